/*
 * Asks for the card security code and passes it to the hosting activity once it is long enough and
 * the device is connected. The positive button and the keyboard's done action both call
 * validateInput. Because onStart replaces the button's default click handling, the dialog stays
 * open on bad input. Short input shows an inline error that shakes on repeat, and no network shows
 * a toast.
 */
package com.prilato.shop.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilato.OcterActivity;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.ui.input.NoSpacesInputFilter;
import com.prilato.util.LogUtils;

public class SecurityCodeDialogFragment extends DialogFragment implements TextView.OnEditorActionListener {

    private static final String TAG = SecurityCodeDialogFragment.class.getSimpleName();

    /**
     * The hosting activity is expected to implement this; validateInput casts getActivity() to it
     * to deliver the code.
     */
    public interface EnterSecurityCodeDialogListener {
        void onFinishEnterSecurityCodeDialog(String inputText);
    }

    private EditText mSecurityCodeEditText;
    private TextView mErrorMessageView;

    public static SecurityCodeDialogFragment newInstance() {
        return new SecurityCodeDialogFragment();
    }

    @Override
    public void onStart() {
        LogUtils.d(TAG, "onStart >>>");
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (null != dialog) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            // Replacing the button's listener here stops the dialog's default dismissal; dismiss()
            // is called only after a successful hand-off.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateInput(mSecurityCodeEditText.getText().toString());
                }
            });
        }
        LogUtils.d(TAG, "<<< onStart");

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.enter_security_code_dialog, null);
        mSecurityCodeEditText
                = (EditText) view.findViewById(R.id.enter_security_code_text_view);
        // Focus plus the visible soft-input mode set in onCreateView opens the keyboard on this
        // field straight away.
        mSecurityCodeEditText.requestFocus();
        mSecurityCodeEditText.setOnEditorActionListener(this);
        mSecurityCodeEditText.setFilters(new InputFilter[]{new NoSpacesInputFilter()});

        mErrorMessageView
                = (TextView) view.findViewById(R.id.enter_security_code_error);
        // Build the dialog
        AlertDialog.Builder alertBuilder
                = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.ProductAttributesDialog))
                .setPositiveButton(getString(R.string.buy_product), null);
        alertBuilder.setView(view);
        return alertBuilder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView >>>");
        // Runs after onCreateDialog, so getDialog() is already available here.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_VISIBLE);
        getDialog().setTitle(R.string.your_card_security_code);
        LogUtils.d(TAG, "<<< onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the done action; any other action returns false and gets the
        // editor's default handling.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            // Return input text to activity
            validateInput(v.getText().toString());
            return true;
        }
        return false;
    }

    private void validateInput(String numberProvided) {
        LogUtils.d(TAG, "validateInput >>>");
        // At least three characters are required; shorter input only shows the error and keeps the
        // dialog open.
        if (numberProvided.length() > 2) {
            if (OcterApplication.userIsConnected(getActivity())) {
                EnterSecurityCodeDialogListener activity
                        = (EnterSecurityCodeDialogListener) getActivity();// THIS COULD THROW CLASSCASTEXCEPTION
                // Reads the field again rather than using numberProvided; both callers pass this
                // field's text, so the values match.
                activity.onFinishEnterSecurityCodeDialog(mSecurityCodeEditText.getText().toString());
                dismiss();
            }
            else {
                ((OcterActivity) getActivity()).showToast(getActivity().getString(R.string.no_network_sign_in_error));
            }
        } else {
            // Reached only for input that is too short; the connectivity failure uses a toast
            // instead.
            setErrorMessage(getActivity().getString(R.string.give_us_valid_security_code));
        }
        LogUtils.d(TAG, "<<< validateInput");
    }

    private void setErrorMessage(String errorMessage) {
        LogUtils.d(TAG, "setErrorMessage >>>");
        mErrorMessageView.setText(errorMessage);
        // The first error reveals the view, and later errors shake the already visible message so
        // repeated taps are still noticed.
        if (mErrorMessageView.getVisibility() != View.VISIBLE) {
            mErrorMessageView.setVisibility(View.VISIBLE);
        } else {
            mErrorMessageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_view));
        }
        LogUtils.d(TAG, "<<< setErrorMessage");
    }

    protected final DialogTag getDialogTag() {
        return DialogTag.SECURITY_CODE;
    }
}
