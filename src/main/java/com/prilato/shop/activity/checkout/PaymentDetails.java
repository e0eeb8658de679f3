/*
 * Runs the checkout screen where a shopper enters card details: card type, expiry month and expiry
 * year spinners, a name, four card-number boxes, a security code, and a billing address form that
 * appears only when its checkbox is unticked. Each validator writes its result into a slot of
 * mValidFields or mAddressValidFields, and checkFields enables the next button only when no slot
 * is false. Error labels appear only after their field carries the can_be_validated tag, which is
 * set on the first blur with text, on a later spinner choice, or by prefilling. The next button
 * copies the inputs into the order, serializes it with Gson and opens Summary. When opened from
 * Summary, the screen is prefilled and the back key is swallowed unless the saved card is reused.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilato.R;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.ui.datatypes.checkout.Card;
import com.prilato.ui.datatypes.checkout.OcterOrder;
import com.prilato.ui.datatypes.checkout.UserAddress;
import com.prilato.ui.datatypes.checkout.UserPaymentDetails;
import com.prilato.util.LogUtils;
import com.prilato.util.ValidatorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The activity is itself the click, text, focus and editor-action listener for every field, so
 * each callback switches on the view id to find out which field fired.
 */
public class PaymentDetails extends OcterShopActivity implements View.OnClickListener, TextWatcher,
    View.OnFocusChangeListener, EditText.OnEditorActionListener {

  private static final String TAG = PaymentDetails.class.getSimpleName();
  /**
   * Position 0 is a prompt and counts as invalid, because the selection handler marks the slot
   * valid only for position > 0. The next button strips spaces and lowercases the chosen entry, so
   * "Visa - Debit" is stored as "visa-debit".
   */
  private static final List<String> TYPES_OF_CARD = new ArrayList<>(Arrays.asList("Card type",
      "Visa - Debit", "Visa - Credit", "Mastercard"));
  /**
   * Position 0 is a prompt, so month n sits at position n. The expiry check relies on this when it
   * compares the position with the zero-based Calendar.MONTH.
   */
  private static final List<String> MONTHS = new ArrayList<>(Arrays.asList("Month", "1", "2", "3",
      "4", "5", "6", "7", "8", "9", "10", "11", "12"));
  /**
   * Static, so it is rebuilt by each onCreate and shared by every instance. It holds the prompt
   * label followed by the current year and the next seven years.
   */
  private static List<String> years;
  /**
   * Deserialized from the ORDER extra. It is sent back to Summary, updated, by the next button.
   */
  private OcterOrder mOrder;
  /**
   * Display names that define the slot order of mValidFields. Slots 0 to 2 are hard-coded for the
   * spinners, and the other slots are looked up by name with indexOf.
   */
  private List<String> mFields;
  private List<String> mAddressFields;
  /**
   * Slot 1, the second address line, starts true and stays true because that line is never
   * checked.
   */
  private List<Boolean> mAddressValidFields;
  /**
   * Slot 6, the billing address, starts true and is set to true again whenever the checkbox is
   * ticked. While the box is unticked, it mirrors whether every address slot is true.
   */
  private List<Boolean> mValidFields;
  /**
   * Set when the FROM_SUMMARY extra is true. It switches the button text, the back-key rule and
   * how Summary is relaunched.
   */
  private boolean mFromSummary;
  private boolean mReturningCustomer;
  /**
   * Set only by the "use existing card" button. It lets onBackPressed close the screen when the
   * screen was opened from Summary.
   */
  private boolean mGoodToGo;
  /**
   * The first onItemSelected callback for each spinner only sets its flag. Only a later callback
   * tags the spinner so that its error can show, which keeps the initial selection from raising an
   * error.
   */
  private boolean mTouchCardType;
  private boolean mTouchMonth;
  private boolean mTouchYear;

  /**
   * The order of steps matters. The years list must exist before its spinner adapter is built. The
   * adapters must exist before getIntelFromExtras prefills them with setSelection and looks up
   * saved values with years.indexOf.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogUtils.d(TAG, "onCreate >>>");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.checkout_payment_details);

    setUpLists();
    setUpSpinners();

    getIntelFromExtras();

    LogUtils.d(TAG, "<<< onCreate");
  }

  /**
   * The returning-customer flag is read only when an order JSON is present. From Summary, the
   * stored order is prefilled into the form and the button reads "done". Otherwise, up navigation
   * is enabled and the soft keyboard is shown, panning the layout.
   */
  private void getIntelFromExtras() {
    LogUtils.d(TAG, "getIntelFromExtras >>>");
    Bundle extras = getIntent().getExtras();
    if (extras != null && extras.getString("com.prilato.extra.ORDER") != null) {
      mOrder = new Gson().fromJson(extras.getString("com.prilato.extra.ORDER"), OcterOrder.class);
      mReturningCustomer = extras.getBoolean("com.prilato.extra.RETURNING_CUSTOMER", false);
    }

    if (extras != null && extras.getBoolean("com.prilato.extra.FROM_SUMMARY", false)) {
      mFromSummary = true;
      addUserDetails(mOrder);
      ((Button) findViewById(R.id.payment_details_next_button)).setText(getString(R.string.done));
    } else {
      setUpActionBar();
      getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }
    LogUtils.d(TAG, "<<< getIntelFromExtras");
  }

  private void setUpSpinners() {
    LogUtils.d(TAG, "setUpSpinners >>>");
    setUpSpinner(R.id.payment_details_type_of_card_spinner, TYPES_OF_CARD);
    setUpSpinner(R.id.payment_details_expiry_month_spinner, MONTHS);
    setUpSpinner(R.id.payment_details_expiry_year_spinner, years);
    LogUtils.d(TAG, "<<< setUpSpinners");
  }

  /**
   * The three lists must stay aligned with the hard-coded slots 0 to 2 used by the spinner handler
   * and checkDetailsSpinners. Slot 6 starts valid, so the initial seven-slot array only blocks the
   * button on slots 0 to 5.
   */
  private void setUpLists() {
    LogUtils.d(TAG, "setUpLists >>>");

    setUpYearsList();
    mFields =
        new ArrayList<>(Arrays.asList(getString(R.string.field_card_type),
            getString(R.string.field_expiry_month), getString(R.string.field_expiry_year),
            getString(R.string.field_name_on_card), getString(R.string.field_card_number),
            getString(R.string.field_security_number), getString(R.string.field_billing_address)));

    mAddressFields = new ArrayList<>(Arrays.asList(getString(R.string.field_billing_address_1),
        getString(R.string.field_billing_address_2), getString(R.string.field_billing_town),
        getString(R.string.field_billing_postcode)));

    mValidFields =
        new ArrayList<>(Arrays.asList(false, false, false, false, false, false, true));
    mAddressValidFields = new ArrayList<>(Arrays.asList(false, true, false, false));

    LogUtils.d(TAG, "<<< setUpLists");
  }

  @Override
  protected int getRoot() {
    return -1;
  }

  @Override
  protected String getViewReference() {
    return null;
  }

  /**
   * Text watchers are attached here and removed in onStop. addTextChangedListener would otherwise
   * register the activity again after each restart, and every edit would then validate more than
   * once.
   */
  @Override
  protected void onStart() {
    LogUtils.d(TAG, "onStart >>>");
    super.onStart();
    setUpEditTexts();
    LogUtils.d(TAG, "<<< onStart");
  }

  @Override
  protected void onStop() {
    LogUtils.d(TAG, "onStop >>>");
    // Listeners are removed before the superclass stops the activity. The can_be_validated tags
    // are left in place, so errors keep showing once the screen is visible again.
    disableEditTexts();
    super.onStop();
    LogUtils.d(TAG, "<<< onStop");
  }

  @Override
  protected boolean hasMoreThanOneEight() {
    return false;
  }

  /**
   * Builds nine entries: the year label, then the current year Y and the years up to Y+7. This
   * puts the current year at position 1, which the month-expiry rule depends on.
   */
  private void setUpYearsList() {
    LogUtils.d(TAG, "setUpYearsList >>>");
    int year = Calendar.getInstance().get(Calendar.YEAR);
    years = new ArrayList<>();
    years.add(getString(R.string.year));

    int HOW_MANY_YEARS_IN_THE_FUTURE = 8;
    for (int i = 0; i < HOW_MANY_YEARS_IN_THE_FUTURE; i++) {
      years.add(String.valueOf(year + i));
    }
    LogUtils.d(TAG, "<<< setUpYearsList");
  }

  /**
   * A returning customer only gets a button labelled with the last four digits, taken from the
   * payment details if present and otherwise from the order. Any other order refills every field
   * from its saved payment details, marks all slots valid and tags every field so errors show at
   * once. The watchers are attached later in onStart, so these setText calls trigger no
   * validation.
   */
  private void addUserDetails(OcterOrder order) {
    LogUtils.d(TAG, "addUserDetails >>>");
    // Tapping the saved-card button sets mGoodToGo before calling onBackPressed, because from
    // Summary the back key is otherwise swallowed.
    if (mReturningCustomer) {
      ((Button) findViewById(R.id.use_existing_card_button)).setText("Use card ***"
          + (order.getUserPaymentDetails() != null ? order.getUserPaymentDetails()
          .getLastFourDigits() : order.getLastFourDigits()));
      findViewById(R.id.use_existing_card_button).setVisibility(View.VISIBLE);

      findViewById(R.id.use_existing_card_button).setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mGoodToGo = true;
              onBackPressed();
            }
          }
      );
    } else {
      ((Spinner) findViewById(R.id.payment_details_type_of_card_spinner))
          .setSelection(TYPES_OF_CARD.indexOf(order.getUserPaymentDetails().getCardTypeUnprocessed
              ()));
      ((Spinner) findViewById(R.id.payment_details_expiry_month_spinner))
          .setSelection(MONTHS.indexOf(order.getUserPaymentDetails().getExpiryMonth()));
      ((Spinner) findViewById(R.id.payment_details_expiry_year_spinner))
          .setSelection(years.indexOf(order.getUserPaymentDetails().getExpiryYear()));
      ((EditText) findViewById(R.id.payment_details_card_name_edit_text)).setText(order
          .getUserPaymentDetails().getNameOnCard());

      ((EditText) findViewById(R.id.payment_details_card_number_edit_text1))
          .setText(order.getUserPaymentDetails().getFirstSetCardNumbers());
      ((EditText) findViewById(R.id.payment_details_card_number_edit_text2))
          .setText(order.getUserPaymentDetails().getSecondSetCardNumbers());
      ((EditText) findViewById(R.id.payment_details_card_number_edit_text3))
          .setText(order.getUserPaymentDetails().getThirdSetCardNumbers());
      ((EditText) findViewById(R.id.payment_details_card_number_edit_text4))
          .setText(order.getUserPaymentDetails().getForthSetCardNumbers());

      ((EditText) findViewById(R.id.payment_details_security_number_edit_text)).setText(order
          .getUserPaymentDetails().getSecurityCode());

      // Enabled directly rather than through checkFields, since every slot is set to true just
      // below.
      findViewById(R.id.payment_details_next_button).setEnabled(true);

      mValidFields =
          new ArrayList<>(Arrays.asList(true, true, true, true, true, true, true));

      // With the tags set, any edit to a prefilled field updates its error label immediately
      // instead of waiting for the field to lose focus.
      findViewById(R.id.payment_details_card_name_edit_text)
          .setTag(R.id.can_be_validated, true);
      findViewById(R.id.payment_details_card_number_edit_text1)
          .setTag(R.id.can_be_validated, true);
      findViewById(R.id.payment_details_card_number_edit_text2)
          .setTag(R.id.can_be_validated, true);
      findViewById(R.id.payment_details_card_number_edit_text3)
          .setTag(R.id.can_be_validated, true);
      findViewById(R.id.payment_details_card_number_edit_text4)
          .setTag(R.id.can_be_validated, true);
      findViewById(R.id.payment_details_security_number_edit_text)
          .setTag(R.id.can_be_validated, true);

      // Tagged spinners show their error from the first selection callback, although the mTouch
      // flags are still false.
      findViewById(R.id.payment_details_type_of_card_spinner)
          .setTag(R.id.can_be_validated, true);
      findViewById(R.id.payment_details_expiry_month_spinner)
          .setTag(R.id.can_be_validated, true);
      findViewById(R.id.payment_details_expiry_year_spinner)
          .setTag(R.id.can_be_validated, true);

      // A billing address typed here has no full name, unlike the delivery address that the
      // ticked box copies. It unticks the box and refills the address fields.
      UserAddress billingAddress = order.getUserPaymentDetails().getUserAddress();
      if (billingAddress != null && billingAddress.getFullName() == null) {
        ((CheckBox) findViewById(R.id.billing_address_checkbox)).setChecked(false);
        ((EditText) findViewById(R.id.billing_address_first_line_edit_text))
            .setText(billingAddress.getLine1());
        ((EditText) findViewById(R.id.billing_address_second_line_edit_text))
            .setText(billingAddress.getLine2());
        ((EditText) findViewById(R.id.billing_address_town_edit_text))
            .setText(billingAddress.getTown());
        ((EditText) findViewById(R.id.billing_address_postcode_edit_text))
            .setText(billingAddress.getPostcode());
        // All four address slots are true because the saved address is being restored as-is.
        // Revealing the layout also attaches the address listeners.
        mAddressValidFields = new ArrayList<>(Arrays.asList(true, true, true, true));
        changeVisibilityStateOfBillingAddressLayout(true);
      }
    }
    LogUtils.d(TAG, "<<< addUserDetails");
  }

  /**
   * In the normal flow, back always works. From Summary, it works only after the saved-card button
   * sets mGoodToGo.
   */
  @Override
  public void onBackPressed() {
    if (!mFromSummary || mGoodToGo) {
      super.onBackPressed();
    }
  }

  private void setUpActionBar() {
    LogUtils.d(TAG, "setUpActionBar >>>");
    if (getActionBar() != null) {
      getActionBar().setDisplayHomeAsUpEnabled(true);
    }
    LogUtils.d(TAG, "<<< setUpActionBar");
  }

  /**
   * Listeners for the billing address fields are attached only while the address layout is
   * visible.
   */
  private void setUpAddressEditTexts() {
    LogUtils.d(TAG, "setUpAddressEditTexts >>>");
    // Each address line gets editor-action, focus and text listeners. Of these editor actions,
    // only the postcode's does anything in onEditorAction.
    EditText firstLine =
        (EditText) findViewById(R.id.billing_address_first_line_edit_text);
    firstLine.setOnEditorActionListener(this);
    firstLine.setOnFocusChangeListener(this);
    firstLine.addTextChangedListener(this);
    EditText secondLine =
        (EditText) findViewById(R.id.billing_address_second_line_edit_text);
    secondLine.setOnEditorActionListener(this);
    secondLine.setOnFocusChangeListener(this);
    secondLine.addTextChangedListener(this);
    EditText town =
        (EditText) findViewById(R.id.billing_address_town_edit_text);
    town.setOnEditorActionListener(this);
    town.setOnFocusChangeListener(this);
    town.addTextChangedListener(this);
    EditText postCode =
        (EditText) findViewById(R.id.billing_address_postcode_edit_text);
    postCode.setOnEditorActionListener(this);
    postCode.setOnFocusChangeListener(this);
    postCode.addTextChangedListener(this);
    LogUtils.d(TAG, "<<< setUpAddressEditTexts");
  }

  /**
   * Detaching while the layout is hidden stops hidden address fields from being validated by focus
   * or text changes.
   */
  private void disableAddressEditTexts() {
    LogUtils.d(TAG, "disableAddressEditTexts >>>");
    EditText firstLine =
        (EditText) findViewById(R.id.billing_address_first_line_edit_text);
    firstLine.setOnEditorActionListener(null);
    firstLine.setOnFocusChangeListener(null);
    firstLine.removeTextChangedListener(this);
    EditText secondLine =
        (EditText) findViewById(R.id.billing_address_second_line_edit_text);
    secondLine.setOnEditorActionListener(null);
    secondLine.setOnFocusChangeListener(null);
    secondLine.removeTextChangedListener(this);
    EditText town =
        (EditText) findViewById(R.id.billing_address_town_edit_text);
    town.setOnEditorActionListener(null);
    town.setOnFocusChangeListener(null);
    town.removeTextChangedListener(this);
    EditText postCode =
        (EditText) findViewById(R.id.billing_address_postcode_edit_text);
    postCode.setOnEditorActionListener(null);
    postCode.setOnFocusChangeListener(null);
    postCode.removeTextChangedListener(this);
    LogUtils.d(TAG, "<<< disableAddressEditTexts");
  }

  /**
   * Card-number boxes 1 to 3 get only a text watcher and are tagged at once, so typing in them
   * always passes the afterTextChanged gate. Box 4, the name and the security code also get focus
   * and editor-action listeners. The address fields are handled separately by
   * setUpAddressEditTexts.
   */
  private void setUpEditTexts() {
    LogUtils.d(TAG, "setUpEditTexts >>>");
    EditText cardName =
        (EditText) findViewById(R.id.payment_details_card_name_edit_text);
    cardName.setOnEditorActionListener(this);
    cardName.setOnFocusChangeListener(this);
    cardName.addTextChangedListener(this);

    ((EditText) findViewById(R.id.payment_details_card_number_edit_text1))
        .addTextChangedListener(this);
    findViewById(R.id.payment_details_card_number_edit_text1)
        .setTag(R.id.can_be_validated, true);
    ((EditText) findViewById(R.id.payment_details_card_number_edit_text2))
        .addTextChangedListener(this);
    findViewById(R.id.payment_details_card_number_edit_text2)
        .setTag(R.id.can_be_validated, true);
    ((EditText) findViewById(R.id.payment_details_card_number_edit_text3))
        .addTextChangedListener(this);
    findViewById(R.id.payment_details_card_number_edit_text3)
        .setTag(R.id.can_be_validated, true);
    EditText lastFourDigits =
        (EditText) findViewById(R.id.payment_details_card_number_edit_text4);
    lastFourDigits.setOnEditorActionListener(this);
    lastFourDigits.setOnFocusChangeListener(this);
    lastFourDigits.addTextChangedListener(this);
    EditText securityCode =
        (EditText) findViewById(R.id.payment_details_security_number_edit_text);
    securityCode.setOnEditorActionListener(this);
    securityCode.setOnFocusChangeListener(this);
    securityCode.addTextChangedListener(this);
    LogUtils.d(TAG, "<<< setUpEditTexts");
  }

  /**
   * Mirrors setUpEditTexts: listeners set to null and watchers removed. Tags set earlier are not
   * cleared.
   */
  private void disableEditTexts() {
    LogUtils.d(TAG, "disableEditTexts >>>");
    EditText cardName =
        (EditText) findViewById(R.id.payment_details_card_name_edit_text);
    cardName.setOnEditorActionListener(null);
    cardName.setOnFocusChangeListener(null);
    cardName.removeTextChangedListener(this);

    ((EditText) findViewById(R.id.payment_details_card_number_edit_text1))
        .removeTextChangedListener(this);
    ((EditText) findViewById(R.id.payment_details_card_number_edit_text2))
        .removeTextChangedListener(this);
    ((EditText) findViewById(R.id.payment_details_card_number_edit_text3))
        .removeTextChangedListener(this);

    EditText lastFourDigits =
        (EditText) findViewById(R.id.payment_details_card_number_edit_text4);
    lastFourDigits.setOnEditorActionListener(null);
    lastFourDigits.setOnFocusChangeListener(null);
    lastFourDigits.removeTextChangedListener(this);
    EditText securityCode =
        (EditText) findViewById(R.id.payment_details_security_number_edit_text);
    securityCode.setOnEditorActionListener(null);
    securityCode.setOnFocusChangeListener(null);
    securityCode.removeTextChangedListener(this);
    LogUtils.d(TAG, "<<< disableEditTexts");
  }

  /**
   * Binds the list to the spinner with the platform's simple layouts. The listener captures
   * spinner_id to know which slot to set: 0 for card type, 1 for month, 2 for year.
   */
  private void setUpSpinner(final int spinner_id, List<String> list) {
    ArrayAdapter<String> spinnerAdaptor =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
    spinnerAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    ((Spinner) findViewById(spinner_id))
        .setAdapter(spinnerAdaptor);
    ((Spinner) findViewById(spinner_id)).setOnItemSelectedListener(new AdapterView
        .OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (spinner_id) {
          case R.id.payment_details_type_of_card_spinner:
            // Marks the slot valid for any choice except the prompt at position 0.
            mValidFields.set(0, (position > 0));
            checkFields();
            // The first callback for each spinner only flips its flag. From the second callback
            // on, the spinner is tagged once so its error label may appear.
            if (!mTouchCardType) {
              mTouchCardType = true;
            } else {
              if (findViewById(R.id.payment_details_type_of_card_spinner)
                  .getTag(R.id.can_be_validated) == null) {
                findViewById(R.id.payment_details_type_of_card_spinner)
                    .setTag(R.id.can_be_validated, true);
              }
            }
            break;
          case R.id.payment_details_expiry_month_spinner:
            mValidFields.set(1, (position > 0));
            checkFields();
            if (!mTouchMonth) {
              mTouchMonth = true;
            } else {
              if (findViewById(R.id.payment_details_expiry_month_spinner)
                  .getTag(R.id.can_be_validated) == null) {
                findViewById(R.id.payment_details_expiry_month_spinner)
                    .setTag(R.id.can_be_validated, true);
              }
            }
            break;
          case R.id.payment_details_expiry_year_spinner:
            mValidFields.set(2, (position > 0));
            checkFields();
            if (!mTouchYear) {
              mTouchYear = true;
            } else {
              if (findViewById(R.id.payment_details_expiry_year_spinner)
                  .getTag(R.id.can_be_validated) == null) {
                findViewById(R.id.payment_details_expiry_year_spinner)
                    .setTag(R.id.can_be_validated, true);
              }
            }
            break;
          default:
            break;
        }
        // In the current year (years position 1) a month before the current one has expired.
        mValidFields.set(1, ((Spinner) findViewById(R.id.payment_details_expiry_month_spinner))
            .getSelectedItemPosition() > (((Spinner) findViewById(R.id.payment_details_expiry_year_spinner))
            .getSelectedItemPosition() == 1 ? Calendar.getInstance().get(Calendar.MONTH) : 0));
        // This runs after the switch, so the month slot is recomputed whichever spinner changed,
        // overriding the value set above. For example, when Calendar.MONTH is 3 and the year is at
        // position 1, the month position must exceed 3, meaning month "4" or later. For any other
        // year, only the prompt is rejected.
        checkFields();
        // Any spinner change re-runs the spinner errors and every text check, without shaking.
        checkDetailsSpinners();
        checkEditTexts();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    // onFocusChange acts only on EditText, so registering it on a spinner has no effect there.
    findViewById(spinner_id).setOnFocusChangeListener(this);
  }

  /**
   * The billing address is re-checked only while the checkbox is unticked, because its fields are
   * then visible. Each validator still shows its error only if its field is tagged.
   */
  private void checkEditTexts() {
    LogUtils.d(TAG, "checkEditTexts >>> ");

    validateCardNumber(getCardNumber(), false);
    validateCardName(((EditText) findViewById(R.id.payment_details_card_name_edit_text))
        .getText().toString(), false);
    validateSecurityNumber(((EditText) findViewById(R.id.payment_details_security_number_edit_text))
        .getText().toString(), false);
    if (!((CheckBox) findViewById(R.id.billing_address_checkbox)).isChecked()) {
      validateAddressFirstLineName(((EditText) findViewById(R.id.billing_address_first_line_edit_text))
          .getText().toString(), false);
      validateAddressSecondLineName();
      validateTown(((EditText) findViewById(R.id.billing_address_town_edit_text))
          .getText().toString(), false);
      validatePostCode(((EditText) findViewById(R.id.billing_address_postcode_edit_text))
          .getText().toString(), false);
    }

    LogUtils.d(TAG, "<<< checkEditTexts");
  }

  /**
   * The view ids handled are the checkbox and the next button. Any other view falls through with
   * no effect.
   */
  @Override
  public void onClick(View v) {
    LogUtils.d(TAG, "onClick >>> " + v);
    switch (v.getId()) {
      // Ticked means the delivery address is used, so the form hides and slot 6 becomes true.
      // Unticked reveals the form and copies the address result into slot 6. For example, address
      // slots [false, true, false, false] contain a false, so slot 6 becomes false and the button
      // is disabled.
      case R.id.billing_address_checkbox:
        boolean checked = ((CheckBox) v).isChecked();
        changeVisibilityStateOfBillingAddressLayout(!checked);
        if (!checked) {
          changeStateOfField(mFields.indexOf(getString(R.string.field_billing_address))
              , checkBillingAddressFields());
        } else {
          changeStateOfField(mFields.indexOf(getString(R.string.field_billing_address))
              , true);
        }
        break;
      case R.id.payment_details_next_button:
        // For example, "Mastercard" becomes "mastercard". Reading index 0, the prompt, is
        // prevented only by slots 0 to 2, which keep the button disabled at that position.
        String cardType =
            TYPES_OF_CARD.get(((Spinner) findViewById(R.id.payment_details_type_of_card_spinner))
                .getSelectedItemPosition()).replace(" ", "").toLowerCase();
        // Joins the list strings with a slash: month position 3 gives "3", then "/", then the
        // chosen year string.
        String expireDate =
            MONTHS.get(((Spinner) findViewById(R.id.payment_details_expiry_month_spinner))
                .getSelectedItemPosition()) + "/" + years.get(
                ((Spinner) findViewById(R.id.payment_details_expiry_year_spinner))
                    .getSelectedItemPosition());
        String cardNumber = getCardNumber();
        String nameOnCard =
            ((EditText) findViewById(R.id.payment_details_card_name_edit_text))
                .getText().toString();
        String securityCode =
            ((EditText) findViewById(R.id.payment_details_security_number_edit_text))
                .getText().toString();
        UserPaymentDetails userPaymentDetails = new UserPaymentDetails();
        userPaymentDetails.setCardType(cardType);
        userPaymentDetails.setCardTypeUnprocessed(TYPES_OF_CARD.get(((Spinner) findViewById(R.id
            .payment_details_type_of_card_spinner))
            .getSelectedItemPosition()));
        userPaymentDetails.setExpiryMonth(MONTHS.get(((Spinner) findViewById(R.id
            .payment_details_expiry_month_spinner))
            .getSelectedItemPosition()));
        userPaymentDetails.setExpiryYear(years.get(((Spinner) findViewById(R.id
            .payment_details_expiry_year_spinner))
            .getSelectedItemPosition()));
        userPaymentDetails.setExpires(expireDate);
        userPaymentDetails.setNameOnCard(nameOnCard);
        userPaymentDetails.setCardNumber(cardNumber);
        userPaymentDetails.setFirstSetCardNumbers(((EditText) findViewById(R.id
            .payment_details_card_number_edit_text1)).getText().toString());
        userPaymentDetails.setSecondSetCardNumbers(((EditText) findViewById(R.id
            .payment_details_card_number_edit_text2)).getText().toString());
        userPaymentDetails.setThirdSetCardNumbers(((EditText) findViewById(R.id
            .payment_details_card_number_edit_text3)).getText().toString());
        userPaymentDetails.setForthSetCardNumbers(((EditText) findViewById(R.id
            .payment_details_card_number_edit_text4)).getText().toString());
        userPaymentDetails.setSecurityCode(securityCode);
        // A ticked box reuses the order's delivery address object. Otherwise, a new address is
        // built from the four typed lines with the country fixed to "United Kingdom".
        userPaymentDetails
            .setUserAddress(((CheckBox) findViewById(R.id.billing_address_checkbox)).isChecked() ?
                mOrder
                    .getUserDeliveryAddress() :
                new UserAddress(((EditText) findViewById(R
                    .id.billing_address_first_line_edit_text)).getText()
                    .toString(), ((EditText) findViewById(R
                    .id.billing_address_second_line_edit_text)).getText()
                    .toString(), ((EditText) findViewById(R
                    .id.billing_address_town_edit_text)).getText()
                    .toString(), ((EditText) findViewById(R
                    .id.billing_address_postcode_edit_text)).getText()
                    .toString(), "United Kingdom"));
        // The order carries the inputs twice: the full UserPaymentDetails, used to refill this
        // form, and a Card built from the four processed values.
        mOrder.setUserPaymentDetails(userPaymentDetails);

        mOrder.setCard(new Card(cardType, nameOnCard, cardNumber, expireDate));

        Intent launchNextScreen;
        // Both branches open Summary. From Summary, FLAG_ACTIVITY_CLEAR_TOP brings an existing
        // Summary forward and closes the activities above it, and this screen also finishes
        // itself.
        if (mFromSummary) {
          launchNextScreen = new Intent(getApplicationContext(), Summary.class);
          launchNextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
          launchNextScreen = new Intent(getApplicationContext(), Summary.class);
        }
        launchNextScreen.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
        launchNextScreen.putExtra("com.prilato.extra.RETURNING_CUSTOMER", mReturningCustomer);
        startActivity(launchNextScreen);
        // Passing 0 for both animations turns off the transition animation.
        overridePendingTransition(0, 0);
        if (mFromSummary) {
          finish();
        }
        break;
      default:
        break;
    }

    LogUtils.d(TAG, "<<< onClick");
  }

  /**
   * True only when none of the four address slots is false.
   */
  private boolean checkBillingAddressFields() {
    LogUtils.d(TAG, "checkBillingAddressFields");
    return !mAddressValidFields.contains(false);
  }

  /**
   * Joins the four boxes with no separator. Boxes of 4, 4, 4 and 4 digits give 16 characters, but
   * so would 3, 5, 4 and 4, since only the total length is checked.
   */
  private String getCardNumber() {
    return ((EditText) findViewById(R.id.payment_details_card_number_edit_text1)).getText()
        .toString()
        + ((EditText) findViewById(R.id.payment_details_card_number_edit_text2)).getText()
        .toString()
        + ((EditText) findViewById(R.id.payment_details_card_number_edit_text3)).getText()
        .toString()
        + ((EditText) findViewById(R.id.payment_details_card_number_edit_text4)).getText()
        .toString();
  }

  /**
   * A true argument slides the address form in and attaches its listeners. A false argument slides
   * it out and detaches them.
   */
  private void changeVisibilityStateOfBillingAddressLayout(boolean isNotChecked) {
    findViewById(R.id.billing_address_layout).setVisibility(isNotChecked ? View.VISIBLE : View
        .GONE);
    findViewById(R.id.billing_address_layout).startAnimation(AnimationUtils.loadAnimation
        (getApplicationContext(),
            isNotChecked ? R.anim.slide_up : R.anim.slide_down));
    if (isNotChecked) {
      setUpAddressEditTexts();
    } else {
      disableAddressEditTexts();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main_just_sign_out, menu);
    return true;
  }

  @Override
  public NavigationLevel getNavigationLevel() {
    return NavigationLevel.PAYMENT_DETAILS;
  }

  /**
   * Only afterTextChanged is used. The other two TextWatcher callbacks are intentionally empty.
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  /**
   * The Editable does not say which field changed, so the focused EditText is used to decide. A
   * change to an unfocused field, such as a programmatic setText, is therefore not validated here.
   */
  @Override
  public void afterTextChanged(Editable e) {
    LogUtils.d(TAG, "validating afterTextChanged ");
    EditText focussedText = null;

    if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
      focussedText = (EditText) getCurrentFocus();
    }
    if (focussedText != null) {
      // A field passes the gate if it is tagged, if at most one slot is still false, or if it is
      // card box 4. For example, with slots [true, true, true, true, false, true, true],
      // isLastField is true, so even an untagged field is validated live.
      if (focussedText.getTag(R.id.can_be_validated) != null || isLastField()
          || focussedText.getId() == R.id.payment_details_card_number_edit_text4) {
        String text = e.toString();
        switch (focussedText.getId()) {
          case R.id.payment_details_card_name_edit_text:
            LogUtils.d(TAG, "validating card name afterTextChanged ");
            validateCardName(text, false);
            break;
          case R.id.payment_details_card_number_edit_text1:
            LogUtils.d(TAG, "validating card number 1 afterTextChanged ");
            // Moves focus to the next box once four characters are typed. The full number is then
            // re-validated from all four boxes.
            if (text.length() == 4) {
              findViewById(R.id.payment_details_card_number_edit_text2).requestFocus();
            }
            validateCardNumber(getCardNumber(), false);
            break;
          case R.id.payment_details_card_number_edit_text2:
            LogUtils.d(TAG, "validating card number 2 afterTextChanged ");
            if (text.length() == 4) {
              findViewById(R.id.payment_details_card_number_edit_text3).requestFocus();
            }
            validateCardNumber(getCardNumber(), false);
            break;
          case R.id.payment_details_card_number_edit_text3:
            LogUtils.d(TAG, "validating card number 3 afterTextChanged ");
            if (text.length() == 4) {
              findViewById(R.id.payment_details_card_number_edit_text4).requestFocus();
            }
            validateCardNumber(getCardNumber(), false);
            break;
          case R.id.payment_details_card_number_edit_text4:
            LogUtils.d(TAG, "validating card number4 afterTextChanged ");
            // Focus jumps to the security code only when the joined number has 16 characters.
            if (validateCardNumber(getCardNumber(), false)) {
              findViewById(R.id.payment_details_security_number_edit_text).requestFocus();
            }
            break;
          case R.id.payment_details_security_number_edit_text:
            LogUtils.d(TAG, "validating security number afterTextChanged ");
            validateSecurityNumber(text, false);
            break;
          case R.id.billing_address_first_line_edit_text:
            LogUtils.d(TAG, "validating first line afterTextChanged ");
            validateAddressFirstLineName(text, false);
            break;
          case R.id.billing_address_second_line_edit_text:
            LogUtils.d(TAG, "validating second line afterTextChanged ");
            validateAddressSecondLineName();
            break;
          case R.id.billing_address_town_edit_text:
            LogUtils.d(TAG, "validating town afterTextChanged ");
            validateTown(text, false);
            break;
          case R.id.billing_address_postcode_edit_text:
            LogUtils.d(TAG, "validating post code afterTextChanged ");
            validatePostCode(text, false);
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * Acts only when a field loses focus. The first time an untagged EditText loses focus with text,
   * it is tagged and validated. Tagged fields are then handled by afterTextChanged. Leaving a
   * field empty keeps it untagged, so skipping a field raises no error.
   */
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      boolean canBeValidated = v.getTag(R.id.can_be_validated) != null;
      if (v instanceof EditText && !canBeValidated) {
        String text = ((TextView) v).getEditableText().toString();
        if (text.length() > 0) {
          v.setTag(R.id.can_be_validated, true);
          switch (v.getId()) {
            case R.id.payment_details_card_name_edit_text:
              LogUtils.d(TAG, "validating Card name onFocusChange ");
              // Card-number validation runs here too, but its error label depends only on box 4's
              // tag.
              validateCardNumber(getCardNumber(), false);
              validateCardName(text, false);
              break;
            case R.id.payment_details_card_number_edit_text1:
            case R.id.payment_details_card_number_edit_text2:
            case R.id.payment_details_card_number_edit_text3:
            case R.id.payment_details_card_number_edit_text4:
              LogUtils.d(TAG, "validating card number onFocusChange ");
              validateCardNumber(getCardNumber(), false);
              break;
            case R.id.payment_details_security_number_edit_text:
              LogUtils.d(TAG, "validating security number onFocusChange ");
              validateCardNumber(getCardNumber(), false);
              validateSecurityNumber(text, false);
              break;
            case R.id.billing_address_first_line_edit_text:
              LogUtils.d(TAG, "validating first line afterTextChanged ");
              validateAddressFirstLineName(text, false);
              break;
            case R.id.billing_address_second_line_edit_text:
              LogUtils.d(TAG, "validating second line afterTextChanged ");
              validateAddressSecondLineName();
              break;
            case R.id.billing_address_town_edit_text:
              LogUtils.d(TAG, "validating town afterTextChanged ");
              validateTown(text, false);
              break;
            case R.id.billing_address_postcode_edit_text:
              LogUtils.d(TAG, "validating postcode afterTextChanged ");
              validatePostCode(text, false);
              break;
            default:
              break;
          }
        }
      }
    }
  }

  /**
   * Requires at least six trimmed characters and a pass from ValidatorUtils. Updating the address
   * slot also recomputes slot 6 and the button. The label shakes only when isToShake is true, the
   * input is invalid and the label is already visible. Otherwise, the label is shown or hidden
   * once the field is tagged.
   */
  private boolean validateAddressFirstLineName(String line, boolean isToShake) {
    boolean isValid = line.trim().length() > 5 && ValidatorUtils.validateAddressLine(line);
    changeStateOfAddressField(mAddressFields.indexOf(getString(R.string.field_billing_address_1))
        , isValid);
    View errorView = findViewById(R.id.billing_address_first_line_error);
    if (!isValid && isToShake && errorView.getVisibility() == View.VISIBLE) {
      errorView
          .startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
    } else if (findViewById(R.id.billing_address_first_line_edit_text).getTag
        (R.id.can_be_validated) != null) {
      changeStateOfError(errorView, isValid ? View.GONE : View.VISIBLE);
    }
    return isValid;
  }

  /**
   * Always returns true and never touches its slot, which stays at its initial true.
   */
  private boolean validateAddressSecondLineName() {
    //always valid so far
    boolean isValid = true;
    return isValid;
  }

  private boolean validateTown(String town, boolean isToShake) {
    // Requires at least three trimmed characters and a pass from ValidatorUtils.
    boolean isValid = town.trim().length() > 2 && ValidatorUtils.validateTown(town);
    changeStateOfAddressField(mAddressFields.indexOf(getString(R.string.field_billing_town)),
        isValid);
    View errorView = findViewById(R.id.billing_address_town_error);
    if (!isValid && isToShake && errorView.getVisibility() == View.VISIBLE) {
      errorView
          .startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
    } else if (findViewById(R.id.billing_address_town_edit_text).getTag
        (R.id.can_be_validated) != null) {
      changeStateOfError(errorView, isValid ? View.GONE : View.VISIBLE);
    }
    return isValid;
  }

  private boolean validatePostCode(String postcode, boolean isToShake) {
    // The input is uppercased first, so a lowercase entry is judged by its uppercase form.
    boolean isValid = ValidatorUtils.validatePostCode(postcode.toUpperCase());
    changeStateOfAddressField(mAddressFields.indexOf(getString(R.string.field_billing_postcode)),
        isValid);
    View errorView = findViewById(R.id.billing_address_postcode_error);
    if (!isValid && isToShake && errorView.getVisibility() == View.VISIBLE) {
      errorView
          .startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
    } else if (findViewById(R.id.billing_address_postcode_edit_text).getTag
        (R.id.can_be_validated) != null) {
      changeStateOfError(errorView, isValid ? View.GONE : View.VISIBLE);
    }
    return isValid;
  }

  /**
   * The card-type error depends only on its own tag. The month and year share one error label,
   * which needs both spinners tagged and is hidden only when slots 1 and 2 are both true.
   */
  private void checkDetailsSpinners() {
    LogUtils.d(TAG, "checkDetailsSpinners >>>");
    if (findViewById(R.id.payment_details_type_of_card_spinner)
        .getTag(R.id.can_be_validated)
        != null) {
      LogUtils.d(TAG, "checkDetailsSpinners >>> all can be validated ");
      View errorText = findViewById(R.id.payment_details_card_type_error);
      changeStateOfError(errorText, mValidFields.get(0) ?
          View.GONE : View.VISIBLE);
    }
    if (findViewById(R.id.payment_details_expiry_month_spinner)
        .getTag(R.id.can_be_validated)
        != null
        && findViewById(R.id.payment_details_expiry_year_spinner)
        .getTag(R.id.can_be_validated)
        != null) {
      LogUtils.d(TAG, "checkDetailsSpinners >>> all can be validated ");
      View errorText = findViewById(R.id.payment_details_card_details_error);
      changeStateOfError(errorText, mValidFields.get(1) && mValidFields.get(2) ?
          View.GONE : View.VISIBLE);
    }
    LogUtils.d(TAG, "<<< checkDetailsSpinners");
  }

  private void changeStateOfError(View errorView, int visibility) {
    LogUtils.d(TAG, "changeStateOfError >>>");
    errorView.setVisibility(visibility);
    LogUtils.d(TAG, "<<< changeStateOfError");
  }

  /**
   * Compares the first and last index of false. The two are equal when exactly one slot is false,
   * or when none is (both are -1).
   */
  private boolean isLastField() {
    return mValidFields.indexOf(false) == mValidFields.lastIndexOf(false);
  }

  /**
   * pos comes from mFields.indexOf, so it must name an existing field. A -1 would make mFields.get
   * throw before the slot is set.
   */
  private void changeStateOfField(int pos, boolean state) {
    LogUtils.d(TAG, "changeStateOfField >>> index: " + mFields.get(pos) + " | state: " + state);
    mValidFields.set(pos, state);
    checkFields();
    LogUtils.d(TAG, "<<< changeStateOfField");
  }

  /**
   * Writes the address slot, then derives slot 6 from all four address slots, which also
   * re-evaluates the button.
   */
  private void changeStateOfAddressField(int pos, boolean state) {
    LogUtils.d(TAG,
        "changeStateOfAddressField >>> index: " + mAddressFields.get(pos) + " | state: " + state);
    mAddressValidFields.set(pos, state);
    changeStateOfField(mFields.indexOf(getString(R.string.field_billing_address))
        , checkBillingAddressFields());
    checkFields();
    LogUtils.d(TAG, "<<< changeStateOfAddressField");
  }

  /**
   * Logs every slot, then returns true only when no slot is false.
   */
  private boolean allFieldsValid() {
    for (int i = 0; i < mValidFields.size(); i++) {
      LogUtils.d(TAG, "allFieldsValid >>> field: " + mFields.get(i) + " | state: "
          + String.valueOf(mValidFields.get(i)));
    }
    return !mValidFields.contains(false);
  }

  /**
   * This is how every validator gates the next button.
   */
  private void checkFields() {
    LogUtils.d(TAG, "checkFields >>>");
    findViewById(R.id.payment_details_next_button).setEnabled(allFieldsValid());
    LogUtils.d(TAG, "<<< checkFields");
  }

  /**
   * Requires at least five trimmed characters, a non-blank value and a pass from
   * ValidatorUtils.validateFullName.
   */
  private boolean validateCardName(String name, boolean isToShake) {
    boolean isValid = name.trim().length() > 4 && ValidatorUtils.validateFullName(name)
        && StringUtils.isNotBlank(name);
    changeStateOfField(mFields.indexOf(getString(R.string.field_name_on_card)), isValid);
    View errorView = findViewById(R.id.payment_details_card_name_error);
    if (!isValid && isToShake && errorView.getVisibility() == View.VISIBLE) {
      errorView
          .startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
    } else if (findViewById(R.id.payment_details_card_name_edit_text).getTag
        (R.id.can_be_validated) != null) {
      changeStateOfError(errorView, isValid ? View.GONE : View.VISIBLE);
    }
    return isValid;
  }

  /**
   * Only the trimmed length is checked, so exactly 16 characters passes. The error label waits for
   * box 4's tag, since boxes 1 to 3 are tagged from the start.
   */
  private boolean validateCardNumber(String number, boolean isToShake) {
    boolean isValid = number.trim().length() == 16;
    changeStateOfField(mFields.indexOf(getString(R.string.field_card_number)), isValid);
    View errorView = findViewById(R.id.payment_details_card_number_error);
    if (!isValid && isToShake && errorView.getVisibility() == View.VISIBLE) {
      errorView
          .startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
    } else if (findViewById(R.id.payment_details_card_number_edit_text4).getTag
        (R.id.can_be_validated) != null) {
      changeStateOfError(errorView, isValid ? View.GONE : View.VISIBLE);
    }
    return isValid;
  }

  private boolean validateSecurityNumber(String number, boolean isToShake) {
    // Accepts three or four trimmed characters. Only the length is checked here.
    boolean isValid = number.trim().length() == 3 || number.trim().length() == 4;
    changeStateOfField(mFields.indexOf(getString(R.string.field_security_number)), isValid);
    View errorView = findViewById(R.id.payment_details_security_number_error);
    if (!isValid && isToShake && errorView.getVisibility() == View.VISIBLE) {
      errorView
          .startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_view));
    } else if (findViewById(R.id.payment_details_security_number_edit_text).getTag
        (R.id.can_be_validated) != null) {
      changeStateOfError(errorView, isValid ? View.GONE : View.VISIBLE);
    }
    return isValid;
  }

  /**
   * Only the security code and postcode consume the editor action, returning true. They click next
   * when every slot is valid. The other fields return false, so the default editor handling goes
   * ahead.
   */
  @Override
  public boolean onEditorAction(TextView v, int id, KeyEvent event) {
    boolean result = false;
    switch (v.getId()) {
      case R.id.payment_details_security_number_edit_text:
      case R.id.billing_address_postcode_edit_text:
        result = true;
        if (allFieldsValid()) {
          findViewById(R.id.payment_details_next_button).performClick();
        }
        break;
      default:
        break;
    }
    return result;
  }
}
