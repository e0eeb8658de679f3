package com.prilato.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.prilato.R;

/**
 * Modal "please wait" spinner shown while a request runs. It cannot be cancelled by the user: it
 * goes away only through OcterActivity.hideDialog(DialogTag.PLEASE_WAIT).
 */
public class PleaseWaitDialogFragment extends DialogFragment {

    public static PleaseWaitDialogFragment newInstance() {
        final PleaseWaitDialogFragment pleaseWaitDialogFragment = new PleaseWaitDialogFragment();
        pleaseWaitDialogFragment.setCancelable(false);
        return pleaseWaitDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }
}
