/*
 * Collects and validates a UK delivery address during checkout, then passes the updated order on
 * as JSON. onCreate builds the title spinner and the parallel field-label and validity lists
 * before reading the intent extras. The extras decide whether the form is refilled from the order
 * being edited from the summary screen or from the saved customer profile. Listeners attached in
 * onStart and removed in onStop drive validation: a field is checked when it loses focus with
 * text, or while being typed in if it is the only field still invalid, and from then on at every
 * edit. Each check updates the validity list that enables the next button, which copies the form
 * into the order and starts the delivery option screen or the summary.
 */
package com.prilato.shop.activity.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.datatypes.order.Address;
import com.prilato.datatypes.order.ClientProfile;
import com.prilato.datatypes.order.Receiver;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.ui.datatypes.checkout.OcterOrder;
import com.prilato.ui.datatypes.checkout.UserAddress;
import com.prilato.util.LogUtils;
import com.prilato.util.ValidatorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeliveryAddress extends OcterShopActivity implements View.OnClickListener, TextWatcher,
        View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private static final String TAG = DeliveryAddress.class.getSimpleName();

    /**
     * The spinner adapter is built on this list, so a spinner position is an index here: prefill
     * turns a stored title into a position with indexOf, and onClick turns the selection back into
     * a title with get.
     */
    private static final List<String> TITLES = new ArrayList<String>(Arrays.asList("Mr", "Mrs",
            "Miss", "Ms"));

    /**
     * Order parsed from the ORDER extra's JSON; onClick sets its delivery address and full name
     * and hands it on as JSON again. It stays null when that extra is absent.
     */
    private OcterOrder mOrder;
    /**
     * Read from the extras and passed on unchanged to whichever screen comes next.
     */
    private boolean mReturningCustomer;
    /**
     * Set when the screen is opened from the summary to edit an address; it switches the prefill
     * source, the button label, the back key behaviour and the next screen.
     */
    private boolean mFromSummary;
    private List<String> mFields;
    /**
     * One flag per field in the same order as mFields; the next button is enabled only while none
     * of them is false.
     */
    private List<Boolean> mValidFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate >>>");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout_delivery_adress);
        // The adapter has to be in place before the prefill below selects a title position on the
        // spinner.
        setUpSpinner();
        // Must run before the extras are read: the summary path replaces mValidFields with all
        // true, and building the lists afterwards would reset those flags.
        setUpLists();
        getIntelFromExtras();
        LogUtils.d(TAG, "<<< onCreate");
    }

    /**
     * Reads the order and the returning flag, then picks one of two prefill paths. The
     * FROM_SUMMARY check is a separate if rather than an else branch, and its path relies on the
     * mOrder set by the first block.
     */
    private void getIntelFromExtras() {
        LogUtils.d(TAG, "setUpLists >>>");
        Bundle bundle = getIntent().getExtras();
        // Both the bundle and the ORDER string must be present; otherwise mOrder stays null and
        // mReturningCustomer keeps its default false.
        if ((bundle != null) && (bundle.getString("com.prilato.extra.ORDER") != null)) {
            mOrder = new Gson().fromJson(bundle.getString("com.prilato.extra.ORDER"), OcterOrder.class);
            mReturningCustomer = bundle.getBoolean("com.prilato.extra.RETURNING_CUSTOMER", false);
        }if ((bundle != null) && bundle.getBoolean("com.prilato.extra.FROM_SUMMARY", false)) {
            mFromSummary = true;
            // Refills every field from the address stored in the order and marks all five valid
            // without running the validators.
            addUserDetails(mOrder);
            Button button = (Button) findViewById(R.id.delivery_address_next_button);
            // On this path the button returns to the summary instead of moving forward, hence the
            // done label.
            button.setText(getString(R.string.done));
        }else {
            setUpActionBar();
            addUserDetails();
            // Opens the soft keyboard on entry and pans the window instead of resizing it, so the
            // focused field stays in view; this only happens on the forward path.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        LogUtils.d(TAG, "<<< setUpLists");
    }

    private void setUpLists() {
        LogUtils.d(TAG, "setUpLists >>>");
        mFields = new ArrayList<String>(Arrays.asList(getString(R.string.field_full_name),
                getString(R.string.address_line_1),
                getString(R.string.address_line_2),
                getString(R.string.town),
                getString(R.string.postcode)));
        mValidFields = new ArrayList<Boolean>(Arrays.asList(false, false, true, false, false));
        LogUtils.d(TAG, "<<< setUpLists");
    }

    @Override
    protected void onStart() {
        LogUtils.d(TAG, "onStart >>>");
        super.onStart();
        // Listeners are attached here and not in onCreate, so the setText calls made by the
        // prefill during onCreate neither fire afterTextChanged nor tag any field.
        setUpEditTexts();
        LogUtils.d(TAG, "<<< onStart");
    }

    @Override
    protected void onStop() {
        LogUtils.d(TAG, "onStop >>>");
        // Removes what onStart attached. addTextChangedListener adds to a list instead of
        // replacing, so without this each stop and restart would add another watcher and run every
        // validation once more per edit.
        disableEditTexts();
        super.onStop();
        LogUtils.d(TAG, "<<< onStop");
    }

    /**
     * Registers this activity as editor-action, focus and text listener on all five fields;
     * because one watcher serves them all, afterTextChanged has to work out the edited field from
     * the current focus.
     */
    private void setUpEditTexts(){
        LogUtils.d(TAG, "setUpEditTexts >>>");
        EditText editText = (EditText) findViewById(R.id.delivery_address_full_name_edit_text);
        editText.setOnEditorActionListener(this);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);

        editText = (EditText) findViewById(R.id.delivery_address_first_line_edit_text);
        editText.setOnEditorActionListener(this);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);

        editText = (EditText) findViewById(R.id.delivery_address_second_line_edit_text);
        editText.setOnEditorActionListener(this);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);

        editText = (EditText) findViewById(R.id.delivery_address_town_edit_text);
        editText.setOnEditorActionListener(this);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);

        editText = (EditText) findViewById(R.id.delivery_address_postcode_edit_text);
        editText.setOnEditorActionListener(this);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);
        LogUtils.d(TAG, "<<< setUpEditTexts");
    }

    /**
     * Undoes setUpEditTexts field by field: the action and focus listeners are cleared by setting
     * null, and the watcher is removed by reference to this activity.
     */
    private void disableEditTexts(){
        LogUtils.d(TAG, "disableEditTexts >>>");
        EditText editText = (EditText) findViewById(R.id.delivery_address_full_name_edit_text);
        editText.setOnEditorActionListener(null);
        editText.setOnFocusChangeListener(null);
        editText.removeTextChangedListener(this);

        editText = (EditText) findViewById(R.id.delivery_address_first_line_edit_text);
        editText.setOnEditorActionListener(null);
        editText.setOnFocusChangeListener(null);
        editText.removeTextChangedListener(this);


        editText = (EditText) findViewById(R.id.delivery_address_second_line_edit_text);
        editText.setOnEditorActionListener(null);
        editText.setOnFocusChangeListener(null);
        editText.removeTextChangedListener(this);

        editText = (EditText) findViewById(R.id.delivery_address_town_edit_text);
        editText.setOnEditorActionListener(null);
        editText.setOnFocusChangeListener(null);
        editText.removeTextChangedListener(this);

        editText = (EditText) findViewById(R.id.delivery_address_postcode_edit_text);
        editText.setOnEditorActionListener(null);
        editText.setOnFocusChangeListener(null);
        editText.removeTextChangedListener(this);
        LogUtils.d(TAG, "<<< disableEditTexts");
    }

    /**
     * Prefill for the summary path, taken from the delivery address already held in the order
     * rather than from the saved profile.
     */
    private void addUserDetails(OcterOrder order) {
        LogUtils.d(TAG, "addUserDetails >>>");
        Spinner spinner = (Spinner) findViewById(R.id.delivery_address_title_spinner);
        // The title is the one stored with the delivery address.
        spinner.setSelection(TITLES.indexOf(order.getUserDeliveryAddress().getTitle()));
        EditText editText = (EditText) findViewById(R.id.delivery_address_full_name_edit_text);
        editText.setText(order.getUserDeliveryAddress().getFullName());
        editText = (EditText) findViewById(R.id.delivery_address_first_line_edit_text);
        editText.setText(order.getUserDeliveryAddress().getLine1());
        editText = (EditText) findViewById(R.id.delivery_address_second_line_edit_text);
        editText.setText(order.getUserDeliveryAddress().getLine2());
        editText = (EditText) findViewById(R.id.delivery_address_town_edit_text);
        editText.setText(order.getUserDeliveryAddress().getTown());
        editText = (EditText) findViewById(R.id.delivery_address_postcode_edit_text);
        editText.setText(order.getUserDeliveryAddress().getPostcode());
        // Because the values are written without validation, the button is enabled and the flags
        // set to true directly.
        findViewById(R.id.delivery_address_next_button).setEnabled(true);
        mValidFields = new ArrayList<Boolean>(Arrays.asList(true, true, true, true, true));
        // Tagging every field can_be_validated makes later edits validate live and show or hide
        // the error view at once, instead of waiting for a first focus loss.
        findViewById(R.id.delivery_address_full_name_edit_text).setTag(R.id.can_be_validated, true);
        findViewById(R.id.delivery_address_first_line_edit_text).setTag(R.id.can_be_validated, true);
        findViewById(R.id.delivery_address_second_line_edit_text).setTag(R.id.can_be_validated, true);
        findViewById(R.id.delivery_address_town_edit_text).setTag(R.id.can_be_validated, true);
        findViewById(R.id.delivery_address_postcode_edit_text).setTag(R.id.can_be_validated, true);
        LogUtils.d(TAG, "<<< addUserDetails");
    }

    private void setUpActionBar(){
        LogUtils.d(TAG, "setUpActionBar >>>");
        // getActionBar returns null when the window has no action bar, so the up arrow is only
        // enabled when one exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        LogUtils.d(TAG, "<<< setUpActionBar");
    }


    private void setUpSpinner() {
        LogUtils.d(TAG, "setUpSpinner >>>");
        final ArrayAdapter<String> titleAdaptor = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, TITLES);
        titleAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner = (Spinner) findViewById(R.id.delivery_address_title_spinner);
        spinner.setAdapter(titleAdaptor);
        LogUtils.d(TAG, "<<< setUpSpinner");
    }

    @Override
    public void onBackPressed(){
        // While editing from the summary the back key is ignored, so the user leaves only through
        // the done button, which writes the edited address into the order.
        if(!mFromSummary){
            super.onBackPressed();
        }
    }

    /**
     * Prefills from the customer profile kept as JSON in SharedPrefs, using the receiver from its
     * history. Each field is written only when its value is non-null, and no flags or tags change
     * here, so prefilled fields count as invalid until a focus loss or an edit validates them.
     */
    private void addUserDetails() {
        LogUtils.d(TAG, "addUserDetails >>>");
        String profile = SharedPrefs.getInstance(getApplicationContext()).getCustomerProfileInJson();
        if(profile != null)  {
            ClientProfile user = new Gson().fromJson(SharedPrefs.getInstance(getApplicationContext()).getCustomerProfileInJson(), ClientProfile.class);
            Receiver receiver = user.getHistory().getReceiver();
            // The address is only looked up on a non-null receiver, so a missing receiver leaves
            // both null and skips all prefilling.
            Address address = receiver != null ? receiver.getAddress() : null;
            if (receiver != null) {
                EditText editText;
                LogUtils.d(TAG, "user details ---");
                LogUtils.d(TAG, "user details receiver title: " + receiver.getTitle());
                LogUtils.d(TAG, "user details receiver first name: " + receiver.getFirstName());
                LogUtils.d(TAG, "user details receiver surname: " + receiver.getLastName());
                if(address != null) {
                    LogUtils.d(TAG, "user details receiver address line 1: " + address.getLine1());
                    LogUtils.d(TAG, "user details receiver address line 2: " + address.getLine2());
                    LogUtils.d(TAG, "user details receiver address town: " + address.getTown());
                    LogUtils.d(TAG, "user details receiver address postcode: " + address.getPostcode());
                }

                if(receiver.getTitle() != null) {
                    Spinner spinner = (Spinner) findViewById(R.id.delivery_address_title_spinner);
                    // A title missing from TITLES makes indexOf return -1, so only the four listed
                    // titles select a matching entry.
                    spinner.setSelection(TITLES.indexOf(receiver.getTitle()));
                }

                // The full name is the first and last name joined by one space, and it is set only
                // when both parts are present.
                if(receiver.getFirstName() != null && receiver.getLastName() != null){
                    editText = (EditText) findViewById(R.id.delivery_address_full_name_edit_text);
                    editText.setText(receiver.getFirstName() + " " + receiver.getLastName());
                }


                // Each address part is checked on its own, so a partial address still fills the
                // fields it has.
                if(address != null) {
                    if(address.getLine1() != null) {
                        editText = (EditText) findViewById(R.id.delivery_address_first_line_edit_text);
                        editText.setText(address.getLine1());
                    }

                    if(address.getLine2() != null) {
                        editText = (EditText) findViewById(R.id.delivery_address_second_line_edit_text);
                        editText.setText(address.getLine2());
                    }


                    if(address.getTown() != null) {
                        editText = (EditText) findViewById(R.id.delivery_address_town_edit_text);
                        editText.setText(address.getTown());
                    }

                    if(address.getPostcode() != null) {
                        editText = (EditText) findViewById(R.id.delivery_address_postcode_edit_text);
                        editText.setText(address.getPostcode());
                    }

                }
            }else {
                LogUtils.d(TAG, "user details user is null");
            }
        }else {
            LogUtils.d(TAG, "user details SharedPrefs user is null");
        }
        LogUtils.d(TAG, "<<< addUserDetails");
    }

    @Override
    public void onClick(View view) {
        LogUtils.d(TAG, "onClick >>> " + view);
        switch (view.getId()){
            // Only the next button is handled; any other view reaching this listener falls to the
            // default branch and does nothing.
            case R.id.delivery_address_next_button:
                Intent intent;
                if(mFromSummary) {
                    intent = new Intent(this.getApplicationContext(), Summary.class);
                    // CLEAR_TOP brings back an existing summary activity in the task and closes
                    // the screens above it, rather than stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }else {
                    intent = new Intent(this.getApplicationContext(), DeliveryOption.class);
                }
                // The address is built from the current text of each field; whether the fields
                // passed validation is gated only by the button's enabled state.
                UserAddress deliveryAddress = new UserAddress();
                Spinner spinner = (Spinner) findViewById(R.id.delivery_address_title_spinner);
                // The selected position maps back to a title through TITLES, e.g. position 2 gives
                // Miss.
                deliveryAddress.setTitle(TITLES.get(spinner.getSelectedItemPosition()));
                EditText editText = (EditText) findViewById(R.id.delivery_address_full_name_edit_text);
                deliveryAddress.setFullName(editText.getText().toString());
                editText = (EditText) findViewById(R.id.delivery_address_first_line_edit_text);
                deliveryAddress.setLine1(editText.getText().toString());
                editText = (EditText) findViewById(R.id.delivery_address_second_line_edit_text);
                deliveryAddress.setLine2(editText.getText().toString());
                editText = (EditText) findViewById(R.id.delivery_address_town_edit_text);
                deliveryAddress.setTown(editText.getText().toString());
                editText = (EditText) findViewById(R.id.delivery_address_postcode_edit_text);
                deliveryAddress.setPostcode(editText.getText().toString());
                // The form has no country field, so the country is always set to United Kingdom.
                deliveryAddress.setCountry("United Kingdom");
                mOrder.setUserDeliveryAddress(deliveryAddress);
                EditText fullName = (EditText) findViewById(R.id.delivery_address_full_name_edit_text);
                // The full name is stored on the order as well as inside the address copy.
                mOrder.setFullName(fullName.getText().toString());
                // The order goes on as JSON text, the same form in which it arrived through the
                // extras.
                intent.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
                intent.putExtra("com.prilato.extra.RETURNING_CUSTOMER", mReturningCustomer);
                startActivity(intent);
                // Passing 0 for both the enter and exit animation turns the transition animation
                // off.
                overridePendingTransition(0, 0);
                // From the summary this screen finishes so it is not left beneath the summary; on
                // the forward path it stays in the back stack.
                if(mFromSummary) {
                    finish();
                }
                break;
            default: break;
        }
        LogUtils.d(TAG, "<<< onClick");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_just_sign_out, menu);
        return true;
    }

    @Override
    public OcterShopActivity.NavigationLevel getNavigationLevel() {
        return OcterShopActivity.NavigationLevel.DELIVERY_ADDRESS;
    }

    /**
     * Hooks required by OcterShopActivity; this screen returns null, -1 and false for them.
     */
    @Override
    protected String getViewReference() {return null;}

    @Override
    protected int getRoot() {return -1;}

    @Override
    protected boolean hasMoreThanOneEight() {return false;}

    /**
     * Valid when the trimmed name is longer than four characters and ValidatorUtils accepts it,
     * e.g. five characters after trimming pass the length check and four fail. The flag is written
     * first, which also refreshes the button; the error view then changes only if the field is
     * tagged can_be_validated, so untagged fields update their flag without showing anything.
     */
    private boolean validateFullName(String fullName, boolean forOnFocusChange){
        boolean valid = (fullName.trim().length() > 4) && ValidatorUtils.validateFullName(fullName);
        changeStateOfField(mFields.indexOf(getString(R.string.field_full_name)), valid);
        View view = findViewById(R.id.delivery_address_full_name_error);
        // The shake is only for a focus-change check whose error is already visible; in every
        // other case the error view is shown or hidden to match the result.
        if(!valid && forOnFocusChange && (view.getVisibility() == View.VISIBLE)){
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
        }else {
            if(findViewById(R.id.delivery_address_full_name_edit_text).getTag(R.id.can_be_validated) != null) {
                changeStateOfError(view, valid ? View.GONE : View.VISIBLE);
            }
        }
        return valid;
    }

    /**
     * Same flow as validateFullName but needs more than five trimmed characters, e.g. six pass the
     * length check and five fail, before the address-line validator decides.
     */
    private boolean validateAddressFirstLineName(String firstLine, boolean forOnFocusChange){
        boolean valid = (firstLine.trim().length() > 5) && ValidatorUtils.validateAddressLine(firstLine);
        changeStateOfField(mFields.indexOf(getString(R.string.address_line_1)), valid);
        View view = findViewById(R.id.delivery_address_first_line_error);
        if(!valid && forOnFocusChange && (view.getVisibility() == View.VISIBLE)){
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
        } else {
            if(findViewById(R.id.delivery_address_first_line_edit_text).getTag(R.id.can_be_validated) != null) {
                changeStateOfError(view, valid ? View.GONE : View.VISIBLE);
            }
        }
        return valid;
    }

    // The second address line is optional, so any value is accepted
    private boolean validateAddressSecondLineName(String secondLine){
        return true;
    }

    /**
     * Town needs more than two trimmed characters, so a three-letter town passes the length check
     * and ValidatorUtils then decides; flag and error handling match the other validators.
     */
    private boolean validateTown(String town, boolean forOnFocusChange){
        boolean valid = (town.trim().length() > 2) && ValidatorUtils.validateTown(town);
        changeStateOfField(mFields.indexOf(getString(R.string.town)), valid);
        View view = findViewById(R.id.delivery_address_town_error);
        if(!valid && forOnFocusChange && (view.getVisibility() == View.VISIBLE)){
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
        } else {
            if(findViewById(R.id.delivery_address_town_edit_text).getTag(R.id.can_be_validated) != null) {
                changeStateOfError(view, valid ? View.GONE : View.VISIBLE);
            }
        }
        return valid;
    }

    /**
     * No length check here; the text is upper-cased first, so a postcode typed in lower case is
     * judged the same as in upper case.
     */
    private boolean validatePostCode(String postCode, boolean forOnFocusChange){
        boolean valid = ValidatorUtils.validatePostCode(postCode.toUpperCase());
        changeStateOfField(mFields.indexOf(getString(R.string.postcode)), valid);
        View view = findViewById(R.id.delivery_address_postcode_error);
        if(!valid && forOnFocusChange && (view.getVisibility() == View.VISIBLE)){
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
        } else {
            if(findViewById(R.id.delivery_address_postcode_edit_text).getTag(R.id.can_be_validated) != null) {
                changeStateOfError(view, valid ? View.GONE : View.VISIBLE);
            }
        }
        return valid;
    }

    /**
     * Only applies the visibility; whether a field may show its error at all is decided by the
     * caller's tag check.
     */
    private void changeStateOfError(View view, int state){
        LogUtils.d(TAG, "changeStateOfError >>>");
        view.setVisibility(state);
        LogUtils.d(TAG, "<<< changeStateOfError");
    }

    // True when at most one field is still invalid
    private boolean isLastField(){
        // Example: flags true, false, true, true, false give indexOf 1 and lastIndexOf 4, so
        // false; with only slot 3 false both give 3; with no false both give -1, so true.
        return  mValidFields.indexOf(false) == mValidFields.lastIndexOf(false);
    }

    /**
     * field is an index into both lists, obtained from the label in mFields; every change ends by
     * recomputing the button state.
     */
    private void changeStateOfField(int field, boolean valid){
        LogUtils.d(TAG, "changeStateOfField >>> index: " + mFields.get(field) + " | state: " + valid);
        mValidFields.set(field, valid);
        checkFields();
        LogUtils.d(TAG, "<<< changeStateOfField");
    }

    private boolean allFieldsValid(){
        return !mValidFields.contains(false);
    }

    private void checkFields(){
        LogUtils.d(TAG, "checkFields >>>");
        // The button is enabled exactly when no flag is false, and disabled again as soon as any
        // field fails.
        findViewById(R.id.delivery_address_next_button).setEnabled(allFieldsValid());
        LogUtils.d(TAG, "<<< checkFields");
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean validate = false;
        switch(textView.getId()) {
            case R.id.delivery_address_postcode_edit_text:
                if(allFieldsValid()){
                    findViewById(R.id.delivery_address_next_button).performClick();
                }
                validate = true;
                break;
            default: break;
        }
        return validate;
    }

    @Override
    public void onFocusChange(View view, boolean gainFocus) {
         // Reacts only when focus leaves a field that is not yet tagged; once tagged, a field is
         // validated by afterTextChanged on every edit, so later focus losses do nothing here.
         if((gainFocus == false) && (view.getTag(R.id.can_be_validated) == null)) {
             // focus leaves
             if(view instanceof EditText) {
                 String text = ((TextView) view).getEditableText().toString();
                 // empty fields are not validated when focus leaves
                 if(text.length() > 0) {
                     // The tag is set before validating so that this first check already shows or
                     // hides the field's error view.
                     view.setTag(R.id.can_be_validated, true);
                     switch (view.getId()) {
                         case R.id.delivery_address_full_name_edit_text:
                             LogUtils.d(TAG, "validating full name afterTextChanged");
                             validateFullName(text, false);
                             break;
                         case R.id.delivery_address_first_line_edit_text:
                             LogUtils.d(TAG, "validating address line 1 afterTextChanged");
                             validateAddressFirstLineName(text, false);
                             break;
                         case R.id.delivery_address_second_line_edit_text:
                             LogUtils.d(TAG, "validating address line 2 afterTextChanged");
                             validateAddressSecondLineName(text);
                             break;
                         case R.id.delivery_address_town_edit_text:
                             LogUtils.d(TAG, "validating town afterTextChanged");
                             validateTown(text, false);
                             break;
                         case R.id.delivery_address_postcode_edit_text:
                             LogUtils.d(TAG, "validating postcode afterTextChanged");
                             validatePostCode(text, false);
                             break;
                         default:
                             break;
                     }
                 }
             }
         }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The shared watcher's Editable does not say which field changed, so the field is taken
        // from the view that currently has focus.
        EditText editText = null;

        if(getCurrentFocus() != null) {
            if(getCurrentFocus() instanceof EditText) {
                editText = (EditText) getCurrentFocus();
            }
        }

        if(editText != null) { //if current view isn't an edit text then on*TextChange wouldn't make any sense

            // Untagged fields are checked live only while at most one flag is false, so the last
            // field filled can enable the next button while still being typed in; its error view
            // stays hidden until the field is tagged.
            boolean canBeValidated = (editText.getTag(R.id.can_be_validated) != null);
            if(canBeValidated ||  isLastField()) {
                String text = editable.toString();
                switch (editText.getId()) {
                    case R.id.delivery_address_full_name_edit_text:
                        LogUtils.d(TAG, "validating full name afterTextChanged ");
                        validateFullName(text, false);
                        break;
                    case R.id.delivery_address_first_line_edit_text:
                        LogUtils.d(TAG, "validating address line 1 afterTextChanged");
                        validateAddressFirstLineName(text, false);
                        break;
                    case R.id.delivery_address_second_line_edit_text:
                        LogUtils.d(TAG, "validating address line 2 afterTextChanged");
                        validateAddressSecondLineName(text);
                        break;
                    case R.id.delivery_address_town_edit_text:
                        LogUtils.d(TAG, "validating town afterTextChanged");
                        validateTown(text, false);
                        break;
                    case R.id.delivery_address_postcode_edit_text:
                        LogUtils.d(TAG, "validating postcode afterTextChanged");
                        validatePostCode(text, false);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
