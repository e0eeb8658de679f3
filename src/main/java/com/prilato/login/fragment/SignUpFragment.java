/*
 * Runs a sign-up form of email, password, date of birth and gender, enabling the sign-up button
 * only while all four are marked valid. mFields and mValidFields are parallel lists built in
 * onAttach: a field's label position in mFields picks its flag in mValidFields. Every validator
 * writes that flag through changeStateOfField, which re-evaluates the button. The email and
 * password error helpers stay hidden until the field carries the can_be_validated tag, which is
 * set on focus loss, editor actions, and date or gender clicks; after that, each edit re-validates
 * live. A valid password moves the user to the date picker and a picked date moves focus to
 * gender. Done on a fully valid form disables the button and starts registration through the
 * Welcome host.
 */
package com.prilato.login.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.prilato.R;
import com.prilato.login.Welcome;
import com.prilato.login.fragment.dialog.DateDialogFragment;
import com.prilato.login.fragment.dialog.DateDialogFragment.OnDateDialogFragmentDateSetListener;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.ui.fragment.TopFragment;
import com.prilato.ui.input.NoSpacesInputFilter;
import com.prilato.util.BundleBuilder;
import com.prilato.util.LogUtils;
import com.prilato.util.ValidatorUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class SignUpFragment extends TopFragment implements OnEditorActionListener,
                                                                 TextWatcher,
                                                                 OnDateDialogFragmentDateSetListener,
                                                                 OnFocusChangeListener{
    private static final String TAG = SignUpFragment.class.getSimpleName();

    /**
     * Birth date handed to the picker dialog; it holds the current date until
     * onDateDialogFragmentDateSet replaces it with the chosen one.
     */
    private Calendar mDobCalendar = Calendar.getInstance();
    /**
     * The user's formatter uses the default locale, the API's a fixed one. A birth date of 5 March
     * 2001 is shown as "05-Mar-2001" in an English locale and always stored as "2001-03-05".
     */
    private final SimpleDateFormat DATE_FORMATTER_FOR_USER = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    private final SimpleDateFormat DATE_FORMATTER_FOR_API = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Validity flags, one per label in mFields at the same index, all false at attach; null until
     * onAttach runs.
     */
    private List<Boolean> mValidFields;
    private List<String> mFields;

    public static SignUpFragment newInstance() {
        SignUpFragment fragment = new SignUpFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtils.d(TAG, "onAttach >>>");
        super.onAttach(activity);
        // Labels come from string resources, which need an attached context, so the list is built
        // after super.onAttach. The indexOf lookups elsewhere rely on the four label strings being
        // distinct.
        mFields =  new ArrayList<String>(Arrays.asList(getString(R.string.field_email),
                                                       getString(R.string.field_password),
                                                       getString(R.string.field_date_of_birth),
                                                       getString(R.string.field_gender)));
        // Reset on every attach, so a re-attached fragment starts with every field invalid and the
        // button disabled once checked.
        mValidFields = new ArrayList<Boolean>(Arrays.asList(false, false, false, false));
        LogUtils.d(TAG, "<<< onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.sign_up, container, false);

        return v;
    }

    @Override
    public void onStart() {
        LogUtils.d(TAG, "onStart >>>");
        super.onStart();
        EditText email = (EditText) getView().findViewById(R.id.email_edit_text_sign_up);
        // Email takes the initial focus and this fragment as editor, focus and text listener;
        // password gets the same three below.
        email.requestFocus();
        email.setOnEditorActionListener(this);
        email.setOnFocusChangeListener(this);
        email.addTextChangedListener(this);
        email.setFilters(new InputFilter[]{new NoSpacesInputFilter()});

        EditText password = (EditText) getView().findViewById(R.id.password_edit_text_sign_up);
        password.setOnEditorActionListener(this);
        password.setOnFocusChangeListener(this);
        password.addTextChangedListener(this);
        password.setFilters(new InputFilter[]{new NoSpacesInputFilter()});

        TextView termsTextView = (TextView) getView().findViewById(R.id.terms_and_conditions);
        // ORs in the underline flag, keeping the terms link's existing paint flags.
        termsTextView.setPaintFlags( termsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        LogUtils.d(TAG, "<<< onStart");
    }
    @Override
    public void onStop() {
        LogUtils.d(TAG, "onStop >>>");
        EditText email = (EditText) getView().findViewById(R.id.email_edit_text_sign_up);
        // Clears all three hooks on both fields so none fire on a stopped fragment, then hides the
        // keyboard while the view still has a window token.
        email.setOnEditorActionListener(null);
        email.setOnFocusChangeListener(null);
        email.removeTextChangedListener(this);

        EditText password = (EditText) getView().findViewById(R.id.password_edit_text_sign_up);
        password.setOnEditorActionListener(null);
        password.setOnFocusChangeListener(null);
        password.removeTextChangedListener(this);

        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        super.onStop();
        LogUtils.d(TAG, "<<< onStop");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Email Next with an invalid address returns true, consuming the action so focus stays
        // put; a valid one falls through to return false, letting the default Next move focus.
        switch (v.getId()) {
            case R.id.email_edit_text_sign_up:
                if ((actionId == EditorInfo.IME_ACTION_NEXT) && (!validateEmail(((EditText) getView().findViewById(R.id.email_edit_text_sign_up)).getText().toString(), true))) {
                    return true;
                }
                break;
            case R.id.password_edit_text_sign_up:
                // Done with an invalid password is consumed. Any other case, a valid Done or
                // another action id, proceeds to the all-fields check without re-validating.
                if ((actionId == EditorInfo.IME_ACTION_DONE) && (!validatePassword(((EditText) getView().findViewById(R.id.password_edit_text_sign_up)).getText().toString(), true))) {
                    return true;
                }
                if(allFieldsValid()){
                    // The button stays disabled until a later changeStateOfField call re-enables
                    // it through checkFields.
                    getView().findViewById(R.id.do_sign_up_button).setEnabled(false);
                    ((Welcome)getActivity()).performRegistration();
                }
                break;
        }
        // False leaves the keyboard's default handling of the action in place.
        return false;
    }

    private void changeStateOfError(View errorTextView, int state) {
        LogUtils.d(TAG, "changeStateOfError >>>");
        errorTextView.setVisibility(state);
        LogUtils.d(TAG, "<<< changeStateOfError");
    }

    private void goToPickDateOfBirth() {
        LogUtils.d(TAG, "goToPickDateOfBirth >>>");
        View dateOfBirth = getView().findViewById(R.id.pick_date_of_birth_option);
        if (dateOfBirth != null) {
            dateOfBirth.requestFocus();
            // Simulates a tap, so the date option's click handling runs as if the user had pressed
            // it.
            dateOfBirth.performClick();
        }
        LogUtils.d(TAG, "<<< goToPickDateOfBirth");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        EditText editText = null;
        // The focused view identifies which field changed because one watcher serves both; a
        // focused non-EditText or no focus skips validation.
        if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus() instanceof EditText){
            editText = (EditText)getActivity().getCurrentFocus();
        }

        // Live validation runs once the focused field is tagged, or when at most one field is
        // still invalid, so the last missing field is checked as it is typed.
        if (editText != null && (editText.getTag(R.id.can_be_validated) != null || isLastField())) {
            String text = editable.toString();
            switch (editText.getId()) {
                case R.id.email_edit_text_sign_up:
                    LogUtils.d(TAG, "validating Email afterTextChanged ");
                    validateEmail(text, false);
                    break;
                case R.id.password_edit_text_sign_up:
                    LogUtils.d(TAG, "validating Password afterTextChanged ");
                    validatePassword(text, false);
            }
        }
    }

    private boolean isLastField() {
        // True when zero or one flag is false. Example: [true,false,true,true] gives index 1 both
        // ways, so true; [false,false,true,true] gives 0 and 1, so false; with no false both are
        // -1, so true.
        return mValidFields.indexOf(false) == mValidFields.lastIndexOf(false);
    }

    /**
     * userInput is true for user actions such as Done or focus loss and false for background
     * re-checks. The validity flag is updated first, whatever happens to the error helper.
     */
    private boolean validatePassword(String text, boolean userInput){
        boolean helperValid = ValidatorUtils.validatePassword(text);
        changeStateOfField(mFields.indexOf(getString(R.string.field_password)), helperValid);
        View helper = getView().findViewById(R.id.sign_up_password_error);
        // An invalid password on a user action with the error already visible shakes the helper
        // instead of re-showing it.
        if (helperValid != true && userInput == true && helper.getVisibility() == View.VISIBLE) {
            helper.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_view));
        } else if (userInput == true || getView().findViewById(R.id.password_edit_text_sign_up).getTag(R.id.can_be_validated) != null) {
            getView().findViewById(R.id.password_edit_text_sign_up).setTag(R.id.can_be_validated, true);
            changeStateOfError(helper, helperValid ? View.GONE : View.VISIBLE);
        }

        // A valid password typed by the user moves straight to the date picker unless a date is
        // already set.
        if (helperValid == true && userInput == true && userPickedDateOfBirth() != true) {
            goToPickDateOfBirth();
        }

        return helperValid;
    }

    private boolean userPickedDateOfBirth() {
        // A date counts as picked once the option's text differs from the placeholder description
        // string that marks an unpicked date.
        return !((TextView)getView().findViewById(R.id.pick_date_of_birth_option)).getText().equals(getString(R.string.sign_up_date_dialog_description));
    }

    private boolean validateEmail(String text, boolean userInput){
        boolean helperValid = ValidatorUtils.validateEmail(text);
        // Updates the email flag before deciding about the helper, so the button reflects the
        // check even when no error is shown.
        changeStateOfField(mFields.indexOf(getString(R.string.field_email)), helperValid);
        View helper = getView().findViewById(R.id.sign_up_email_error);
        // As in the password check, the error is shown or hidden once the field is tagged or the
        // user acted, and the field is tagged.
        if (helperValid != true && userInput == true && helper.getVisibility() == View.VISIBLE) {
            helper.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_view));
        } else if (userInput == true || getView().findViewById(R.id.email_edit_text_sign_up).getTag(R.id.can_be_validated) != null){
            getView().findViewById(R.id.email_edit_text_sign_up).setTag(R.id.can_be_validated, true);
            changeStateOfError(helper, helperValid ? View.GONE : View.VISIBLE);
        }

        return helperValid;
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(TAG, "onClick >>>");
        switch (v.getId()) {
            case R.id.pick_date_of_birth_option:
                LogUtils.d(TAG, "onClick: sigh_up_pick_dob_option");
                // The picker opens first, then any non-blank credentials are re-checked so their
                // errors appear if still invalid.
                showPickDateOfBirth();
                validateCredentialsFields();
                break;
            case R.id.male:
                LogUtils.d(TAG, "onClick: male");
                changeGenderState(v, R.id.male);
                validateCredentialsFields();
                break;
            case R.id.female:
                LogUtils.d(TAG, "onClick: female");
                changeGenderState(v, R.id.female);
                validateCredentialsFields();
                break;
        }
        LogUtils.d(TAG, "<<< onClick");
    }

    private void validateCredentialsFields(){
        LogUtils.d(TAG, "validateCredentialsFields >>>");

        // Blank fields are left untouched; a non-blank one is tagged and validated with userInput
        // false, so its error shows without a shake or the date-picker jump.
        if (StringUtils.isNotBlank(((EditText)getView().findViewById(R.id.email_edit_text_sign_up)).getText().toString())){
            if (getView().findViewById(R.id.email_edit_text_sign_up).getTag(R.id.can_be_validated) == null) {
                getView().findViewById(R.id.email_edit_text_sign_up).setTag(R.id.can_be_validated, true);
            }
            validateEmail(((EditText)getView().findViewById(R.id.email_edit_text_sign_up)).getText().toString(), false);
        }

        if (StringUtils.isNotBlank(((EditText)getView().findViewById(R.id.password_edit_text_sign_up)).getText().toString())){
            if (getView().findViewById(R.id.password_edit_text_sign_up).getTag(R.id.can_be_validated) == null) {
                getView().findViewById(R.id.password_edit_text_sign_up).setTag(R.id.can_be_validated, true);
            }
            validatePassword(((EditText)getView().findViewById(R.id.password_edit_text_sign_up)).getText().toString(), false);
        }
        LogUtils.d(TAG, "<<< validateCredentialsFields");
    }

    private void changeGenderState(View v, int genderId) {
        LogUtils.d(TAG, "changeGenderState >>>");
        ((CheckBox)v).setChecked(true);
        if (getView() != null
                && getView().findViewById((genderId == R.id.male) ? R.id.female : R.id.male)!=null){
            ((CheckBox)getView().findViewById( (genderId != R.id.male) ? R.id.male : R.id.female )).setChecked(false); // Just one
            if (getView() != null && getView().findViewById(R.id.gender_pick) != null) {
                getView().findViewById(R.id.gender_pick).clearFocus();
            }
        }
        // Gender is marked valid on any click of either box, since one box is then always checked.
        changeStateOfField(mFields.indexOf(getString(R.string.field_gender)), true);
        LogUtils.d(TAG, "<<< changeGenderState");
    }

    private void showPickDateOfBirth() {
        LogUtils.d(TAG, "showPickDateOfBirth >>>");
        if (getActivity()!=null) {
            // getSupportFragmentManager requires the host to be a support FragmentActivity.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // The current calendar, which is today until a date is picked, is passed to the dialog.
            DateDialogFragment dateDialogFragment = DateDialogFragment.newInstance(new BundleBuilder().putSerializable(DateDialogFragment.Arguments.DATE_PARAM, mDobCalendar).build());
            if (fm!=null && dateDialogFragment!=null) {
                // The listener is set on the instance, not in the argument bundle, so
                // onDateDialogFragmentDateSet is reached through this reference.
                dateDialogFragment.setDateSetListener(this);
                dateDialogFragment.show(fm, DialogTag.DATE_PICKER_DIALOG.getTag());
            }
        }
        LogUtils.d(TAG, "<<< showPickDateOfBirth");
    }

    @Override
    public void onDateDialogFragmentDateSet(Calendar date) {
        LogUtils.d(TAG, "onDateDialogFragmentDateSet >>> date picked: "+date.getTime());
        // Keeping the picked calendar means reopening the picker starts from the chosen date.
        mDobCalendar = date;
        TextView dateOfBirthTextView = ((TextView)getView().findViewById(R.id.pick_date_of_birth_option));
        dateOfBirthTextView.setText(DATE_FORMATTER_FOR_USER.format(date.getTime()));
        // The text holds the user's format and is what userPickedDateOfBirth compares; the tag
        // holds the fixed API format for whoever builds the request.
        dateOfBirthTextView.setTag(DATE_FORMATTER_FOR_API.format(date.getTime()));

        changeStateOfField(mFields.indexOf(getString(R.string.field_date_of_birth)), true);

        // Focus moves to the gender choice only while neither box is checked.
        if (userTickedGender()!=true)
            getView().findViewById(R.id.gender_pick).requestFocus();
        LogUtils.d(TAG, "<<< onDateDialogFragmentDateSet");
    }

    private boolean userTickedGender() {
        return ((CheckBox)getView().findViewById(R.id.male)).isChecked() || ((CheckBox)getView().findViewById(R.id.female)).isChecked();
    }

    private void changeStateOfField(int index, boolean state) {
        LogUtils.d(TAG, "changeStateOfField >>> index: "+mFields.get(index)+" | state: "+state);
        // index comes from indexOf on the onAttach labels; a label missing from mFields would
        // yield -1 and make get and set throw.
        mValidFields.set(index, state);
        checkFields();
        LogUtils.d(TAG, "<<< changeStateOfField");
    }

    private void checkFields() {
        LogUtils.d(TAG, "checkFields >>>");
        getView().findViewById(R.id.do_sign_up_button).setEnabled(allFieldsValid());
        LogUtils.d(TAG, "<<< checkFields");
    }

    private boolean allFieldsValid() {
        // True only when no flag is false; with four flags, all four must be true.
        return mValidFields.contains(false) != true;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Work happens only when a field loses focus; on leaving the password field its text is
        // masked again.
        if (hasFocus != true) {

            if (view.getId() == R.id.password_edit_text_sign_up)
                ((TextView)view).setTransformationMethod(PasswordTransformationMethod.getInstance());

            boolean needToValidate = (view.getTag(R.id.can_be_validated) != null);

            // The first focus loss with non-empty text tags the field and validates it as user
            // input; later edits are handled live by afterTextChanged, and empty fields stay
            // untagged.
            if (view instanceof EditText && needToValidate != true) {
                String text = ((TextView)view).getEditableText().toString();
                if (text.length() > 0) {
                    view.setTag(R.id.can_be_validated, true);
                    switch (view.getId()) {
                        case R.id.email_edit_text_sign_up:
                            validateEmail(text, true);
                            break;
                        case R.id.password_edit_text_sign_up:
                            validatePassword(text, true);
                            break;
                    }
                }
            }
        }

    }
}
