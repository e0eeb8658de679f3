/*
 * Drives a sign-in form with email and password fields and a sign-in button that is enabled only
 * while both fields hold text. The button state is recomputed on resume and after each edit. This
 * fragment is the text watcher for both fields and the editor listener for the password field.
 * Those hooks are attached in onStart and removed in onStop, which also hides the soft keyboard,
 * so the callbacks only run while the fragment is started. A click on the password request link
 * opens a forgot-password dialog through the hosting activity, seeded with the typed email.
 */
package com.prilato.login.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.prilato.OcterActivity;
import com.prilato.R;
import com.prilato.login.fragment.dialog.ForgotPasswordDialogFragment;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.ui.fragment.TopFragment;
import com.prilato.ui.input.NoSpacesInputFilter;
import com.prilato.util.BundleBuilder;
import com.prilato.util.LogUtils;

public class SignInFragment extends TopFragment implements OnEditorActionListener, TextWatcher{

    private static final String TAG = SignInFragment.class.getSimpleName();

    /**
     * Factory with no arguments; the fragment needs no bundle because all its state lives in its
     * views.
     */
    public static SignInFragment newInstance() {
        SignInFragment fragment = new SignInFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView >>>");
        View v = inflater.inflate(R.layout.sign_in, container, false);

        TextView passwordRequestTextView = (TextView) v.findViewById(R.id.password_request);
        // OR-ing the underline flag into the current paint flags keeps any flags the layout
        // already set, such as anti-aliasing.
        passwordRequestTextView.setPaintFlags( passwordRequestTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        LogUtils.d(TAG, "<<< onCreateView");
        return v;
    }

    @Override
    public void onStart() {
        LogUtils.d(TAG, "onStart >>>");
        super.onStart();
        // onStart runs after onCreateView, so getView() is non-null here; email gets the initial
        // focus and the text watcher.
        EditText email = (EditText) getView().findViewById(R.id.email_edit_text_sign_in);
        email.requestFocus();
        email.addTextChangedListener(this);
        // setFilters replaces the field's whole filter array, so any filters the layout declared
        // for this field are dropped in favour of this one.
        email.setFilters(new InputFilter[]{new NoSpacesInputFilter()});

        EditText password = (EditText) getView().findViewById(R.id.password_edit_text_sign_in);
        // Only the password field gets this fragment as editor listener, which is why
        // onEditorAction handles just that id.
        password.setOnEditorActionListener(this);
        password.addTextChangedListener(this);
        password.setFilters(new InputFilter[]{new NoSpacesInputFilter()});
        LogUtils.d(TAG, "<<< onStart");
    }

    @Override
    public void onResume() {
        LogUtils.d(TAG, "onResume >>>");
        super.onResume();
        // Recomputes the button each time the fragment resumes, so it matches whatever text the
        // fields hold at that moment rather than waiting for the next edit.
        validateFields();
        LogUtils.d(TAG, "<<< onResume");
    }

    @Override
    public void onStop() {
        LogUtils.d(TAG, "onStop >>>");
        // Mirrors onStart with the same listener instance, so a stopped fragment gets no callbacks
        // from these fields.
        EditText email = (EditText) getView().findViewById(R.id.email_edit_text_sign_in);
        email.removeTextChangedListener(this);

        EditText password = (EditText) getView().findViewById(R.id.password_edit_text_sign_in);
        password.removeTextChangedListener(this);
        password.setOnEditorActionListener(null);

        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden while the view still has its window token, before super.onStop.
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        super.onStop();
        LogUtils.d(TAG, "<<< onStop");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.password_edit_text_sign_in:
                if (actionId == EditorInfo.IME_ACTION_DONE
                        && ((EditText) getView().findViewById(R.id.email_edit_text_sign_in)).getText().toString().length() > 0
                        && ((EditText) getView().findViewById(R.id.password_edit_text_sign_in)).getText().toString().length() > 0) {
                    getView().findViewById(R.id.do_sign_in_button).performClick();
                }
                else if (actionId == EditorInfo.IME_ACTION_DONE
                        && ((EditText) getView().findViewById(R.id.password_edit_text_sign_in)).getText().toString().length() > 0){
                    getView().findViewById(R.id.email_edit_text_sign_in).requestFocus();
                }
                break;
        }
        // Returning true consumes every editor action on the field, including Done with both
        // fields empty, so the keyboard's default handling never runs.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        LogUtils.d(TAG, "afterTextChanged >>>");
        // The same watcher serves both fields and the Editable does not name its view, so the
        // focused view is used to tell which field changed; with nothing focused no check runs.
        EditText editText = (EditText) getActivity().getCurrentFocus();
        if (editText != null) {
            switch (editText.getId()) {
                case R.id.email_edit_text_sign_in:
                case R.id.password_edit_text_sign_in:
                    validateFields();
                    break;
            }
        }
        LogUtils.d(TAG, "<<< afterTextChanged");
    }

    private void validateFields() {
        LogUtils.d(TAG, "validateFields >>>");
        // Only emptiness is checked here; there is no format check on the email or the password.
        boolean enableSignInButton = ((EditText) getView().findViewById(R.id.email_edit_text_sign_in)).getText().toString().length() > 0
                                  && ((EditText) getView().findViewById(R.id.password_edit_text_sign_in)).getText().toString().length() > 0;

        changeStateSignInButton(enableSignInButton);
        LogUtils.d(TAG, "<<< validateFields");
    }

    private void changeStateSignInButton(boolean enableState) {
        LogUtils.d(TAG, "changeStateSignInButton >>>");
        getView().findViewById(R.id.do_sign_in_button).setEnabled(enableState);
        LogUtils.d(TAG, "<<< changeStateSignInButton");
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(TAG, "onClick >>>");
        // Only the password request id is handled; clicks from any other view fall through and
        // just log.
        switch (v.getId()) {
            case R.id.password_request:
                LogUtils.d(TAG, "onClick: password_request");
                showForgotPasswordDialog();
                break;
        }
        LogUtils.d(TAG, "<<< onClick");
    }

    private void showForgotPasswordDialog() {
        LogUtils.d(TAG, "showForgotPasswordDialog >>>");
        // The current email text, which may be empty, is handed to the forgot-password dialog.
        String userEmailInput = ((EditText)getView().findViewById(R.id.email_edit_text_sign_in)).getText().toString();
        ((OcterActivity)getActivity()).displayDialog(DialogTag.FORGOT_PASSWORD,
                                                    new BundleBuilder()
                                                        .putString(ForgotPasswordDialogFragment.Arguments.EMAIL_PARAM, userEmailInput)
                                                            .build());
        LogUtils.d(TAG, "<<< showForgotPasswordDialog");
    }

}
