/*
 * Names each dialog the app can open, gives each a fixed fragment tag, and builds a new
 * DialogFragment for a given constant. Callers pass a constant and an optional Bundle to
 * findDialogFragmentByTag and can label the result with getTag, so one constant serves both to
 * make a dialog and to tag it.
 */
package com.prilato.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.prilato.login.fragment.dialog.DateDialogFragment;
import com.prilato.login.fragment.dialog.ForgotPasswordDialogFragment;
import com.prilato.shop.dialog.ProcessingOrderDialogFragment;
import com.prilato.shop.dialog.ProductAttributesDialogFragment;
import com.prilato.shop.dialog.SecurityCodeDialogFragment;

public enum DialogTag {

    PLEASE_WAIT, DATE_PICKER_DIALOG, FORGOT_PASSWORD, PRODUCT_DETAILS,
    SECURITY_CODE, PROCESSING_ORDER_DIALOG;

    private static final String TAG_PREFIX = "com.prilato.ui.dialog.";

    private static final String TAG = DialogTag.class.getSimpleName();

    /**
     * Tag for DialogFragment, generated as
     * "com.prilato.ui.dialog." + toString()
     */
    private final String mTag = TAG_PREFIX + toString();

    /**
     * The tag is fixed when the constant is created, e.g. "com.prilato.ui.dialog.PLEASE_WAIT".
     * Renaming a constant changes its tag.
     */
    public final String getTag() {
        return mTag;
    }

    /**
     * Method responsible for creating the appropriate dialog fragment for the given tag
     */
    public static DialogFragment findDialogFragmentByTag(final DialogTag dialogTag, final Bundle bundle) {
        DialogFragment newDialog;

        // PLEASE_WAIT and SECURITY_CODE ignore the bundle; the other four pass it on to their
        // factory. A null dialogTag makes the switch throw NullPointerException.
        switch (dialogTag) {

            case PLEASE_WAIT:
                newDialog = PleaseWaitDialogFragment.newInstance();
                break;
            case DATE_PICKER_DIALOG:
                newDialog = DateDialogFragment.newInstance(bundle);
                break;
            case FORGOT_PASSWORD:
                newDialog = ForgotPasswordDialogFragment.newInstance(bundle);
                break;
            case PRODUCT_DETAILS:
                newDialog = ProductAttributesDialogFragment.newInstance(bundle);
                break;
            case SECURITY_CODE:
                newDialog = SecurityCodeDialogFragment.newInstance();
                break;
            case PROCESSING_ORDER_DIALOG:
                newDialog = ProcessingOrderDialogFragment.newInstance(bundle);
                break;
            // Every current constant has a case, so null here only comes from a constant added
            // without one.
            default:
                newDialog = null;
        }
        return newDialog;
    }
}
