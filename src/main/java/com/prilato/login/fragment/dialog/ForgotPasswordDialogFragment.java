/*
 * Asks the user for an email address and requests a password reset for it over the network,
 * keeping the dialog open until the server accepts. onCreateDialog builds the view and prefills
 * the email from the arguments; onStart wires the Done button, and onEditorAction the keyboard's
 * done action, into validateInput. validateInput checks connectivity and the address, shows a wait
 * dialog and calls the reset API; the callbacks hide the wait dialog and either notify the host
 * activity and close, or show an inline error through setErrorMessage. Along that path
 * getActivity() is cast to OcterActivity, Welcome and ForgotPasswordDialogListener, so the host
 * must be all three.
 */
package com.prilato.login.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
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

import com.google.android.gms.analytics.HitBuilders;
import com.prilato.OcterActivity;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.data.provider.AuthenticationAPI;
import com.prilato.login.Welcome;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.ui.input.NoSpacesInputFilter;
import com.prilato.util.LogUtils;
import com.prilato.util.ValidatorUtils;

import org.apache.http.HttpStatus;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordDialogFragment extends DialogFragment implements TextView.OnEditorActionListener {
    private static final String TAG = ForgotPasswordDialogFragment.class.getSimpleName();

    private static final String OCTER_RESET_PASSWORD_ENDPOINT = "https://authentication-api.example/api/user";

    private TextView errorMessageView;
    private EditText forgotPasswordEditText;

    public interface ForgotPasswordDialogListener {
        void onFinishForgotPasswordDialog(String userEmail);
    }

    public static final class Arguments {
        public static final String EMAIL_PARAM = "com.prilato.email";
    }

    /**
     * args must not be null, since onCreateDialog reads from it; EMAIL_PARAM may be absent, which
     * leaves the field empty.
     */
    public static ForgotPasswordDialogFragment newInstance(Bundle args){
        ForgotPasswordDialogFragment forgotPasswordDialogFragment = new ForgotPasswordDialogFragment();
        forgotPasswordDialogFragment.setArguments(args);

        return forgotPasswordDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View forgotPasswordView = getActivity().getLayoutInflater().inflate(R.layout.forgot_password_dialog, null);
        String userEmail = getArguments().getString(Arguments.EMAIL_PARAM);

        forgotPasswordEditText = (EditText) forgotPasswordView.findViewById(R.id.forgot_password_user_email);
        // Focusing this field, together with the visible soft input mode set in onCreateView,
        // opens the keyboard on it.
        forgotPasswordEditText.requestFocus();
        forgotPasswordEditText.setOnEditorActionListener(this);
        forgotPasswordEditText.setFilters(new InputFilter[]{new NoSpacesInputFilter()});

        if (userEmail != null) {
            forgotPasswordEditText.setText(userEmail);
        }

        errorMessageView = (TextView) forgotPasswordView.findViewById(R.id.forgot_password_email_error);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity())
                .setPositiveButton(getString(R.string.done), null);
        alertBuilder.setView(forgotPasswordView);
        return alertBuilder.create();
    }

    @Override
    public void onStart() {
        LogUtils.d(TAG, "onStart >>>");
        super.onStart();
        // super.onStart() shows the dialog, and its buttons exist only after that, so this must
        // come after the super call.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A listener set directly on the button bypasses the dialog's auto-dismiss, so
                    // the dialog stays open while the input is wrong or the request is running.
                    validateInput(forgotPasswordEditText.getText().toString());
                }
            });
        }
        LogUtils.d(TAG, "<<< onStart");
    }

    private void validateInput(String emailProvided) {
        LogUtils.d(TAG, "validateInput >>>");
        // Offline, only a toast is shown and no request is made; an invalid address shows an
        // inline error instead of calling the server.
        if (OcterApplication.userIsConnected(getActivity())) {
            if (ValidatorUtils.validateEmail(emailProvided)) {
                ((OcterActivity) getActivity()).displayDialog(DialogTag.PLEASE_WAIT, null);
                // A new adapter is built for each attempt, using the reset-password endpoint and
                // the token held by the Welcome activity.
                RestAdapter userRestAdapter = OcterApplication.getRestAdapter(OcterActivity.getOcterEndPoint(getActivity(), OcterActivity.OcterEndpoints.OCTER_RESET_PASSWORD), OcterApplication.CacheType.LOW, ((Welcome) getActivity()).getUserToken());
                AuthenticationAPI authenticationAPI = userRestAdapter.create(AuthenticationAPI.class);
                authenticationAPI.resetPassword(emailProvided, new Callback<Void>() {
                    @Override
                    public void success(Void aVoid, Response response) {
                        LogUtils.d(TAG, "-- resetPassword success: " + response.getStatus());
                        // The reply can arrive after the fragment has been removed, when
                        // getActivity() may be null, so the callback stops there.
                        if (!isAdded()) {
                            return;
                        }
                        ((OcterActivity) getActivity()).hideDialog(DialogTag.PLEASE_WAIT);
                        // Only 202 Accepted notifies the host and closes; any other success status
                        // just hides the wait dialog and leaves this dialog open.
                        switch (response.getStatus()) {
                            case HttpStatus.SC_ACCEPTED:
                                LogUtils.d(TAG, "-- resetPassword HttpStatus.SC_ACCEPTED");

                                ForgotPasswordDialogListener activity = (ForgotPasswordDialogListener) getActivity();
                                activity.onFinishForgotPasswordDialog(forgotPasswordEditText.getText().toString());
                                // dismissAllowingStateLoss avoids an exception when the reply
                                // lands after the activity has saved its state.
                                dismissAllowingStateLoss();
                                sendResetPasswordGAEvent("Success");
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogUtils.d(TAG, "-- resetPassword failure: " + error);
                        if (!isAdded()) {
                            return;
                        }
                        ((OcterActivity) getActivity()).hideDialog(DialogTag.PLEASE_WAIT);
                        // Network errors carry no response; treat them as a generic failure
                        int status = error.getResponse() != null ? error.getResponse().getStatus() : 0;
                        // 409 and 404 get their own messages; every other status, including 0 for
                        // no response, falls to the generic error, and each branch records a Fail
                        // event.
                        switch (status) {
                            case HttpStatus.SC_CONFLICT:
                                LogUtils.d(TAG, "-- resetPassword HttpStatus.SC_CONFLICT");
                                sendResetPasswordGAEvent("Fail");
                                setErrorMessage(getActivity().getString(R.string.reset_password_too_soon));
                                break;
                            case HttpStatus.SC_NOT_FOUND:
                                LogUtils.d(TAG, "-- resetPassword HttpStatus.SC_NOT_FOUND");
                                sendResetPasswordGAEvent("Fail");
                                setErrorMessage(getActivity().getString(R.string.reset_password_email_not_found));
                                break;
                            default:
                                sendResetPasswordGAEvent("Fail");
                                setErrorMessage(getActivity().getString(R.string.something_went_wrong_error));
                        }
                    }
                });
            } else {
                setErrorMessage(getActivity().getString(R.string.give_us_valid_email));
            }
        } else {
            ((OcterActivity) getActivity()).showToast(getActivity().getString(R.string.no_network_sign_in_error));
        }
        LogUtils.d(TAG, "<<< validateInput");
    }

    private void setErrorMessage(String errorMessage) {
        LogUtils.d(TAG, "setErrorMessage >>>");
        errorMessageView.setText(errorMessage);

        // The first error makes the view visible; a repeat error while it is already shown plays
        // the shake animation, so the change is noticeable even when the text is the same.
        if (errorMessageView.getVisibility() != View.VISIBLE) {
            errorMessageView.setVisibility(View.VISIBLE);
        } else {
            errorMessageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_view));
        }
        LogUtils.d(TAG, "<<< setErrorMessage");
    }

    private void sendResetPasswordGAEvent(String label) {
        OcterApplication.sendGoogleAnalyticsEvent(new HitBuilders.EventBuilder()
                .setCategory("Welcome screen")
                .setAction("Reset password")
                .setLabel(label));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView >>>");
        // getDialog() is available here because a DialogFragment creates its dialog before its
        // view; the visible state opens the keyboard with the dialog.
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        this.getDialog().setTitle(R.string.your_email);
        LogUtils.d(TAG, "<<< onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean actionDone = false;
        // Only the done action runs validation and returns true to consume the event; other
        // actions return false and get default handling.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            validateInput(textView.getText().toString());
            actionDone = true;
        }

        return actionDone;
    }
}
