/*
 * Collects the customer's title, names, phone number and email as one checkout step, and passes
 * the order on as JSON. On creation it fills the title and phone-code spinners, then prefills the
 * form. When the screen was opened from the summary, it prefills from the order in the intent.
 * Otherwise it prefills from the customer profile stored in SharedPrefs. One listener object
 * watches all four text fields and keeps a per-field valid flag, and the next button is enabled
 * only when every flag is true. Pressing next writes the form into the order and goes either back
 * to Summary or on to DeliveryAddress.
 */
package com.prilato.shop.activity.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.datatypes.User;
import com.prilato.datatypes.order.ClientProfile;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.ui.datatypes.checkout.OcterOrder;
import com.prilato.ui.datatypes.checkout.UserPersonalDetails;
import com.prilato.ui.input.NoSpacesInputFilter;
import com.prilato.util.LogUtils;
import com.prilato.util.ValidatorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PersonalDetails extends OcterShopActivity implements View.OnClickListener,
		 TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {

	private static final String TAG = PersonalDetails.class.getSimpleName();

	/**
	 * Spinner positions follow this order, so a saved title maps to a position by indexOf, and a
	 * position maps back to a title by get.
	 */
	private static final List<String> TITLES = new ArrayList<>(Arrays.asList("Mr", "Mrs", "Miss", "Ms"));
	/**
	 * Backs the country-code spinner; its selection is not read when the order is built.
	 */
	private static final List<String> PHONE_CODES = new ArrayList<>(Arrays.asList("+44"));
	/**
	 * Field names, kept in the same order as mValidFields, so indexOf on a name gives the index of
	 * that field's flag.
	 */
	private List<String> mFields;
	/**
	 * One validity flag per entry in mFields. All four start false, so the next button stays
	 * disabled until each field has passed validation.
	 */
	private List<Boolean> mValidFields;

	/**
	 * The order being edited. It is parsed from the intent extra and re-serialised into the next
	 * screen's extra.
	 */
	private OcterOrder mOrder;
	private boolean mFromSummary;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate >>>");

		// The spinners get their adapters before the form is prefilled, because prefilling sets a
		// spinner selection.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkout_personal_details);

		setUpSpinner();

		setUpLists();

		getIntelFromExtras();

		LogUtils.d(TAG, "<<< onCreate");
	}

	private void setUpLists() {
		LogUtils.d(TAG, "setUpLists >>>");

		// The order here must match the four flags below, since validators find their flag by
		// looking up a field name's position in this list.
		mFields = new ArrayList<>(Arrays.asList(getString(R.string.field_first_name),
				getString(R.string.field_surname), getString(R.string.field_phone_number),
				getString(R.string.field_email)));

		mValidFields = new ArrayList<>(
				Arrays.asList(false, false, false, false));

		LogUtils.d(TAG, "<<< setUpLists");
	}

	private void getIntelFromExtras() {
		LogUtils.d(TAG, "getIntelFromExtras >>>");

		Bundle bundle = getIntent().getExtras();

		// A missing extra leaves mOrder null.
		if(bundle != null && bundle.getString("com.prilato.extra.ORDER") != null) {
			// We have an order so extract it so we can edit it
			mOrder = new Gson().fromJson(bundle.getString("com.prilato.extra.ORDER"), OcterOrder.class);
		}
		// From the summary, the form is filled from the order and no up button is shown;
		// otherwise, the up button is enabled and the form is filled from the stored profile.
		if(bundle != null && bundle.getBoolean("com.prilato.extra.FROM_SUMMARY", false)) {
			mFromSummary = true;
			addUserDetails(mOrder);

		} else {
			setUpActionBar();
			addUserDetails();
		}

		LogUtils.d(TAG, "<<< getIntelFromExtras");
	}

	@Override
	protected void onStart() {
		LogUtils.d(TAG, "onStart >>>");

		super.onStart();

		// Listeners are attached here, after onCreate has already set the prefilled text, so that
		// text does not trigger afterTextChanged validation.
		setUpEditTexts();

		LogUtils.d(TAG, "<<< onStart");
	}

	@Override
	protected void onStop() {
		LogUtils.d(TAG, "onStop >>>");

		// Removing the watchers on stop keeps each onStart from stacking a second copy of the same
		// TextWatcher on every field.
		disableEditTexts();

		super.onStop();

		LogUtils.d(TAG, "<<< onStop");
	}

	private void setUpEditTexts() {
		LogUtils.d(TAG, "setUpEditTexts >>>");

		EditText editText = ((EditText) findViewById(R.id.personal_details_first_name_edit_text));
		editText.setOnEditorActionListener(this);
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(this);

		editText = ((EditText) findViewById(R.id.personal_details_surname_edit_text));
		editText.setOnEditorActionListener(this);
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(this);

		editText = ((EditText) findViewById(R.id.personal_details_phone_number_edit_text));
		editText.setOnEditorActionListener(this);
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(this);
		// setFilters replaces the field's whole filter array, so any filters declared in the
		// layout are dropped for this field.
		editText.setFilters(new InputFilter[]{ new NoSpacesInputFilter()});

		editText = ((EditText) findViewById(R.id.personal_details_email_edit_text));
		editText.setOnEditorActionListener(this);
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(this);
		editText.setFilters(new InputFilter[]{ new NoSpacesInputFilter()});

		LogUtils.d(TAG, "<<< setUpEditTexts");

	}
	private void disableEditTexts() {
		LogUtils.d(TAG, "disableEditTexts >>>");

		EditText editText = ((EditText) findViewById(R.id.personal_details_first_name_edit_text));
		editText.setOnEditorActionListener(null);
		editText.setOnFocusChangeListener(null);
		editText.removeTextChangedListener(this);

		editText = ((EditText) findViewById(R.id.personal_details_surname_edit_text));
		editText.setOnEditorActionListener(null);
		editText.setOnFocusChangeListener(null);
		editText.removeTextChangedListener(this);

		editText = ((EditText) findViewById(R.id.personal_details_phone_number_edit_text));
		editText.setOnEditorActionListener(null);
		editText.setOnFocusChangeListener(null);
		editText.removeTextChangedListener(this);

		editText = ((EditText) findViewById(R.id.personal_details_email_edit_text));
		editText.setOnEditorActionListener(null);
		editText.setOnFocusChangeListener(null);
		editText.removeTextChangedListener(this);

		LogUtils.d(TAG, "<<< disableEditTexts");

	}

	/**
	 * Copies every part of the order's personal details into the form. The title's position comes
	 * from TITLES.indexOf.
	 */
	private void addUserDetails(OcterOrder order) {
		LogUtils.d(TAG, "addUserDetails >>>");

		((Spinner) findViewById(R.id.personal_details_title_spinner)).setSelection(TITLES.indexOf(order.getUserPersonalDetails().getTitle()));
		((EditText) findViewById(R.id.personal_details_first_name_edit_text)).setText(order.getUserPersonalDetails().getFirst_name());
		((EditText) findViewById(R.id.personal_details_surname_edit_text)).setText(order.getUserPersonalDetails().getLast_name());
		((EditText) findViewById(R.id.personal_details_phone_number_edit_text)).setText(order.getUserPersonalDetails().getPhone_number());
		((EditText) findViewById(R.id.personal_details_email_edit_text)).setText(order.getUserPersonalDetails().getEmail());

		LogUtils.d(TAG, "<<< addUserDetails");
	}

	private void setUpActionBar() {
		LogUtils.d(TAG, "setUpActionBar >>>");

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		LogUtils.d(TAG, "<<< setUpActionBar");
	}
	/**
	 * When the screen was opened from the summary, the back key does nothing, so leaving goes
	 * through the next button, which returns to Summary.
	 */
	@Override
	public void onBackPressed() {
		if (!mFromSummary) {
			super.onBackPressed();
		}
	}

	private void setUpSpinner() {
		LogUtils.d(TAG, "setUpSpinner >>>");

		ArrayAdapter<String> titleAdaptor = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, TITLES);
		titleAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) findViewById(R.id.personal_details_title_spinner)).setAdapter(titleAdaptor);

		ArrayAdapter<String> phoneCodeAdaptor = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, PHONE_CODES);
		phoneCodeAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) findViewById(R.id.personal_details_country_phone_code_spinner)).setAdapter(phoneCodeAdaptor);

		LogUtils.d(TAG, "<<< setUpSpinner");
	}

	private void addUserDetails() {
		LogUtils.d(TAG, "addUserDetails >>>");

		// The stored profile JSON is parsed as a ClientProfile, and the user inside its history
		// fills the form.
		if (SharedPrefs.getInstance(getApplicationContext()).getCustomerProfileInJson() != null) {

			User user = new User(new Gson().fromJson(SharedPrefs.getInstance(getApplicationContext()).getCustomerProfileInJson(),
					ClientProfile.class).getHistory().getUser());
			// Each value is copied only when it is non-null, so missing profile fields leave the
			// layout's own text or selection in place.
			if(user != null) {
				if (user.getTitle() != null) {
					((Spinner) findViewById(R.id.personal_details_title_spinner)).setSelection(TITLES.indexOf(user.getTitle()));
				}
				if (user.getFirstName() != null) {
					((EditText) findViewById(R.id.personal_details_first_name_edit_text)).setText(user.getFirstName());
				}
				if (user.getLastName() != null) {
					((EditText) findViewById(R.id.personal_details_surname_edit_text)).setText(user.getLastName());
				}
				if (user.getPhoneNumber() != null) {
					((EditText) findViewById(R.id.personal_details_phone_number_edit_text)).setText(user.getPhoneNumber());
				}
				if (user.getEmail() != null) {
					((EditText) findViewById(R.id.personal_details_email_edit_text)).setText(user.getEmail());
				}
			} else {
				LogUtils.d(TAG, "user details user is null");
			}
		} else {
			LogUtils.d(TAG, "user details SharedPrefs user is null");
		}

		LogUtils.d(TAG, "<<< addUserDetails");

	}
	@Override
	public void onClick(View v) {
		LogUtils.d(TAG, "onClick >>> " + v);

		switch (v.getId()) {
			case R.id.personal_details_next_button: {

				Intent intent = null;

				UserPersonalDetails personalDetails = new UserPersonalDetails();
				// The title comes from the spinner position mapped through TITLES, so it is always
				// one of the four listed titles.
				personalDetails.setTitle(TITLES.get(((Spinner) findViewById(R.id.personal_details_title_spinner)).getSelectedItemPosition()));
				personalDetails.setFirst_name(((EditText) findViewById(R.id.personal_details_first_name_edit_text)).getText().toString());
				personalDetails.setLast_name(((EditText) findViewById(R.id.personal_details_surname_edit_text)).getText().toString());
				personalDetails.setPhone_number(((EditText) findViewById(R.id.personal_details_phone_number_edit_text)).getText().toString());
				personalDetails.setEmail(((EditText) findViewById(R.id.personal_details_email_edit_text)).getText().toString());

				// The order object is updated in place, then serialised whole into the extra for
				// the next screen.
				mOrder.setUserPersonalDetails(personalDetails);

				if (mFromSummary) {
					intent = new Intent(getApplicationContext(), Summary.class);
					// CLEAR_TOP brings an existing Summary back to the top instead of stacking a
					// new one, and this screen then finishes.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else {
					intent = new Intent(getApplicationContext(), DeliveryAddress.class);
				}

				intent.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
				startActivity(intent);
				// Zero animation resources switch off the transition between the two activities.
				overridePendingTransition(0, 0);
				if (mFromSummary) {
					finish();
				}
				break;
			}
			default:
				break;
		}

		LogUtils.d(TAG, "<<< onClick");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_just_sign_out, menu);
		return true;
	}

	/**
	 * Fixed answers for hooks declared by the base activity.
	 */
	@Override
	protected boolean hasMoreThanOneEight() {
		return false;
	}

	@Override
	protected String getViewReference() {
		return null;
	}

	@Override
	public NavigationLevel getNavigationLevel() {
		return NavigationLevel.PERSONAL_DETAILS;
	}

	@Override
	protected int getRoot() {
		return -1;
	}

	private boolean allFieldsValid() {
		// True only when no flag is false. With [true, true, false, true], contains(false) is
		// true, so this returns false.
		return !mValidFields.contains(false);
	}

	private void checkFields() {
		LogUtils.d(TAG, "checkFields >>>");

		findViewById(R.id.personal_details_next_button).setEnabled(allFieldsValid());

		LogUtils.d(TAG, "<<< checkFields");
	}

	/**
	 * Records one field's result, then re-evaluates the next button's enabled state at once.
	 */
	private void changeStateOfField(int index, boolean state) {
		LogUtils.d(TAG, "changeStateOfField >>> index: " + mFields.get(index) +
				" | state: " + state);

		mValidFields.set(index, state);
		checkFields();

		LogUtils.d(TAG, "<<< changeStateOfField");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* Not Implemented */ }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { /* Not Implemented */ }

	/**
	 * Needs more than one character after trimming and a pass from ValidatorUtils.validateName.
	 * For example, " A " trims to "A", whose length 1 fails. The valid flag is updated whatever
	 * happens with the error view.
	 */
	private boolean validateFirstName(String name, boolean requiresAnimation) {
		boolean isNameValid = name.trim().length() > 1
				&& ValidatorUtils.validateName(name)
				&& StringUtils.isNotBlank(name);

		changeStateOfField(mFields.indexOf(getString(R.string.field_first_name)), isNameValid);

		View view = findViewById(R.id.personal_details_first_name_error);

		// An invalid field whose error is already showing shakes only when animation is requested.
		// Otherwise the error view is shown or hidden, but only once the field has been tagged
		// can_be_validated, so untouched fields show no error.
		if (!isNameValid && requiresAnimation && view.getVisibility() == View.VISIBLE) {
			view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
		}  else if(findViewById(R.id.personal_details_first_name_edit_text).getTag(R.id.can_be_validated) != null) {
			changeStateOfError(view, isNameValid ? View.GONE : View.VISIBLE);
		}
		return isNameValid;
	}

	/**
	 * Same rules as the first name, without the not-blank check.
	 */
	private boolean validateSurname(String name, boolean requiresAnimation) {
		boolean isNameValid = name.trim().length() > 1
				&& ValidatorUtils.validateName(name);

		changeStateOfField(mFields.indexOf(getString(R.string.field_surname)), isNameValid);

		View view = findViewById(R.id.personal_details_surname_error);
		if (!isNameValid && requiresAnimation && view.getVisibility() == View.VISIBLE) {
			view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
		}  else if(findViewById(R.id.personal_details_surname_edit_text).getTag(R.id.can_be_validated) != null) {
			changeStateOfError(view, isNameValid ? View.GONE : View.VISIBLE);
		}
		return isNameValid;
	}

	/**
	 * Validity is decided wholly by ValidatorUtils. The error view follows the same
	 * shake-or-toggle rule as the name fields.
	 */
	private boolean validatePhoneNumber(String number, boolean requiresAnimation) {
		boolean isPhoneNumberValid = ValidatorUtils.validatePhoneNumber(number);

		changeStateOfField(mFields.indexOf(getString(R.string.field_phone_number)), isPhoneNumberValid);

		View view = findViewById(R.id.personal_details_phone_number_error);
		if (!isPhoneNumberValid && requiresAnimation && view.getVisibility() == View.VISIBLE) {
			view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
		} else if(findViewById(R.id.personal_details_phone_number_edit_text).getTag(R.id.can_be_validated) != null) {
			changeStateOfError(view, isPhoneNumberValid ? View.GONE : View.VISIBLE);
		}
		return isPhoneNumberValid;
	}

	/**
	 * Same flow as the phone number, using this field's own error view.
	 */
	private boolean validateEmail(String email, boolean requiresAnimation) {
		boolean isEmailValid = ValidatorUtils.validateEmail(email);

		changeStateOfField(mFields.indexOf(getString(R.string.field_email)), isEmailValid);

		View view = findViewById(R.id.personal_details_sign_up_email_error);
		if (!isEmailValid && requiresAnimation && view.getVisibility() == View.VISIBLE) {
			view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
		}  else if(findViewById(R.id.personal_details_email_edit_text).getTag(R.id.can_be_validated) != null) {
			changeStateOfError(view, isEmailValid ? View.GONE : View.VISIBLE);
		}

		return isEmailValid;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// One watcher serves all four fields, and the Editable does not say which field it belongs
		// to, so the focused EditText is taken to be the one that changed.
		EditText editText = null;
		if (getCurrentFocus() != null && getCurrentFocus() instanceof  EditText) {
			editText = (EditText) getCurrentFocus();
		}
		if (editText != null) {

			boolean hasBeenOpened = editText.getTag(R.id.can_be_validated) != null;
			// Validates on each keystroke once the field has been tagged by losing focus with text
			// in it. Before that, it validates only when at most one field is still invalid, so
			// the last field can enable the button while it is being typed.
			if ((hasBeenOpened || isLastField()) ) {
				String text = s.toString();
				switch (editText.getId()) {
					case R.id.personal_details_first_name_edit_text:
						LogUtils.d(TAG, "validating First name afterTextChanged ");

						validateFirstName(text, false);
						break;
					case R.id.personal_details_surname_edit_text:
						LogUtils.d(TAG, "validating surname afterTextChanged ");

						validateSurname(text, false);
						break;
					case R.id.personal_details_phone_number_edit_text:
						LogUtils.d(TAG, "validating Phone number afterTextChanged ");

						validatePhoneNumber(text, false);
						break;
					case R.id.personal_details_email_edit_text:
						LogUtils.d(TAG, "validating Email afterTextChanged ");

						validateEmail(text, false);
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only a focus loss counts. A field is tagged and validated the first time it loses focus
		// holding some text. An empty field stays untagged, and an already tagged field is not
		// revalidated here, because afterTextChanged handles that.
		if (!hasFocus) {
			boolean canBeValidated = v.getTag(R.id.can_be_validated) != null;
			if ((v instanceof EditText && !canBeValidated)) {
				String text = ((TextView) v).getEditableText().toString();

				if(text.length() > 0) {
					v.setTag(R.id.can_be_validated, true);
					switch (v.getId()) {
						case R.id.personal_details_first_name_edit_text:
							LogUtils.d(TAG, "validating First name onFocusChange ");
							validateFirstName(text, false);
							break;
						case R.id.personal_details_surname_edit_text:
							LogUtils.d(TAG, "validating surname onFocusChange ");

							validateSurname(text, false);

							break;
						case R.id.personal_details_phone_number_edit_text:
							LogUtils.d(TAG, "validating Phone number onFocusChange ");

							validatePhoneNumber(text, false);

							break;
						case R.id.personal_details_email_edit_text:
							LogUtils.d(TAG, "validating Email onFocusChange ");

							validateEmail(text, false);

							break;
						default:
							break;
					}
				}
			}
		}
	}

	/**
	 * The editor action on the email field is always consumed, and it presses next only when all
	 * four flags are true. Actions from other fields return false, so they keep their default
	 * handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
			case R.id.personal_details_email_edit_text:
				if (allFieldsValid() ) {
					findViewById(R.id.personal_details_next_button).performClick();
				}

				return true;
			default:
				return false;
		}
	}

	/**
	 * True when the first and last false flag sit at the same index, that is, exactly one field is
	 * invalid, or none (both indexOf and lastIndexOf return -1). For example, [true, false, true,
	 * true] gives 1 and 1, so true, while [false, false, true, true] gives 0 and 1, so false.
	 */
	private boolean isLastField() {
		return mValidFields.indexOf(false) == mValidFields.lastIndexOf(false);
	}

	private void changeStateOfError(View errorView, int state) {
		LogUtils.d(TAG, "changeStateOfError >>>");

		errorView.setVisibility(state);

		LogUtils.d(TAG, "<<< changeStateOfError");
	}
}
