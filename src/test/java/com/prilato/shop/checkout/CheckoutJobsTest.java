/*
 * Robolectric tests drive checkout from the Product screen against the stub SERVER. They go
 * through attribute pagers, personal details, delivery address, delivery option, payment details
 * and summary to Done, and then check the JSON order the server recorded. New customers fill in
 * every screen. Returning customers, whose profile Main stores after sign-in, land on Summary and
 * edit single steps from there. Each screen comes from the one before through next. Helpers type
 * into fields the way a user does, check error and Next-button rules, pick spinner and pager
 * items, and use the "Is product enabled for checkout" analytics hit as the sign that the product
 * page is ready.
 */
package com.prilato.shop.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilato.JobTestBase;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.shop.activity.checkout.AttributesSelection;
import com.prilato.shop.activity.checkout.DeliveryAddress;
import com.prilato.shop.activity.checkout.DeliveryOption;
import com.prilato.shop.activity.checkout.Done;
import com.prilato.shop.activity.checkout.PaymentDetails;
import com.prilato.shop.activity.checkout.PersonalDetails;
import com.prilato.shop.activity.checkout.Summary;
import com.prilato.shop.activity.landing.Main;
import com.prilato.shop.activity.landing.Product;
import com.prilato.ui.dialog.DialogTag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs J16-J18 from the product page against the stub server, and the checkout branches they rest on. */
public class CheckoutJobsTest extends JobTestBase {

    /**
     * shirt-04 is not enabled for in-app checkout, so Buy shows the retailer's page in a dialog
     * instead of starting a checkout screen.
     */
    @Test
    public void productNotEnabledForCheckoutOpensTheRetailersBuyPage() {
        signInAs("token-ben", "user-ben");
        final Product product = open("shirt-04");
        product.findViewById(R.id.buy_button).performClick();
        final Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web.isShowing());
        // The dialog's WebView must have loaded the stub's /buy URL for this product.
        assertEquals(SERVER.baseUrl() + "/buy/shirt-04", shadowOf((WebView) web.findViewById(R.id.website_webview)).getLastLoadedUrl());
        assertNull(shadowOf(product).getNextStartedActivity());
    }

    @Test
    public void newCustomerChecksOutInApp() {
        signInAs("token-ben", "user-ben");
        // Ben has no stored profile, so Buy leads to the attribute screen first.
        final AttributesSelection attributes = next(buy("shirt-01"), AttributesSelection.class);
        // Item 1 on each of the two pagers; the order at the end records stock_ref_id
        // shirt-01-m-white.
        pagers(attributes).get(0).setCurrentItem(1, false);
        pagers(attributes).get(1).setCurrentItem(1, false);
        attributes.findViewById(R.id.attributes_selections_done_button).performClick();

        final PersonalDetails personal = next(attributes, PersonalDetails.class);
        final int pdNext = R.id.personal_details_next_button;
        // Each enter call first types bad text and checks the error and the disabled Next, then
        // types good text and checks the error is gone.
        enter(personal, pdNext, R.id.personal_details_first_name_edit_text, R.id.personal_details_first_name_error, "B", "Ben");
        enter(personal, pdNext, R.id.personal_details_surname_edit_text, R.id.personal_details_surname_error, "J", "Jones");
        enter(personal, pdNext, R.id.personal_details_phone_number_edit_text, R.id.personal_details_phone_number_error, "0770", "07700900456");
        enter(personal, pdNext, R.id.personal_details_email_edit_text, R.id.personal_details_sign_up_email_error, "ben@", "ben@example.com");
        personal.findViewById(pdNext).performClick();

        final DeliveryAddress address = next(personal, DeliveryAddress.class);
        final int daNext = R.id.delivery_address_next_button;
        enter(address, daNext, R.id.delivery_address_full_name_edit_text, R.id.delivery_address_full_name_error, "Ben", "Ben Jones");
        enter(address, daNext, R.id.delivery_address_first_line_edit_text, R.id.delivery_address_first_line_error, "1 Elm", "1 Elm Road");
        enter(address, daNext, R.id.delivery_address_town_edit_text, R.id.delivery_address_town_error, "Ba", "Bath");
        enter(address, daNext, R.id.delivery_address_postcode_edit_text, R.id.delivery_address_postcode_error, "BA1", "ba1 1aa");
        address.findViewById(daNext).performClick();

        final DeliveryOption option = next(address, DeliveryOption.class);
        // Next stays disabled until a delivery option has been picked.
        assertFalse(option.findViewById(R.id.delivery_option_next_button).isEnabled());
        final PaymentDetails payment = next(pickOption(option, 1), PaymentDetails.class);
        final int payNext = R.id.payment_details_next_button;
        // Card type position 2 ends up as type visa-credit in the recorded order.
        pick(payment, R.id.payment_details_type_of_card_spinner, 2);
        // Going back to the prompt and picking 2 again checks the card-type error rule.
        pickAgain(payment, R.id.payment_details_type_of_card_spinner, R.id.payment_details_card_type_error, 2);
        // Month position 3 and year position 2 become expiry_date "3/" followed by next year in
        // the order.
        pick(payment, R.id.payment_details_expiry_month_spinner, 3);
        pick(payment, R.id.payment_details_expiry_year_spinner, 2);
        // The expiry month shares the card_details error with the year, so that error id is the
        // one checked.
        pickAgain(payment, R.id.payment_details_expiry_month_spinner, R.id.payment_details_card_details_error, 3);
        enter(payment, payNext, R.id.payment_details_card_name_edit_text, R.id.payment_details_card_name_error, "Ben", "Ben Jones");
        // The four boxes join into the number 4111111111111111 in the order; only the last box is
        // run through enter.
        type(payment, R.id.payment_details_card_number_edit_text1, "4111");
        type(payment, R.id.payment_details_card_number_edit_text2, "1111");
        type(payment, R.id.payment_details_card_number_edit_text3, "1111");
        enter(payment, payNext, R.id.payment_details_card_number_edit_text4, R.id.payment_details_card_number_error, "11", "1111");
        enter(payment, payNext, R.id.payment_details_security_number_edit_text, R.id.payment_details_security_number_error, "12", "123");
        // This tap gives the billing address fields of its own; the reopened payment screen below
        // shows the box unchecked.
        payment.findViewById(R.id.billing_address_checkbox).performClick();
        enter(payment, payNext, R.id.billing_address_first_line_edit_text, R.id.billing_address_first_line_error, "1Elm", "1 Elm Road");
        // The good text fully replaces the bad text and is not appended to it.
        assertEquals("1 Elm Road", text(payment, R.id.billing_address_first_line_edit_text));
        enter(payment, payNext, R.id.billing_address_town_edit_text, R.id.billing_address_town_error, "Ba", "Bath");
        enter(payment, payNext, R.id.billing_address_postcode_edit_text, R.id.billing_address_postcode_error, "BA", "BA11AA");
        payment.findViewById(payNext).performClick();

        // editing the card details from the summary keeps the billing address of its own
        final Summary first = next(payment, Summary.class);
        // Tapping the card block on the summary reopens PaymentDetails with the values already
        // entered.
        first.findViewById(R.id.summary_card_details_layout).performClick();
        final PaymentDetails card = next(first, PaymentDetails.class);
        assertFalse(((CheckBox) card.findViewById(R.id.billing_address_checkbox)).isChecked());
        assertEquals("1 Elm Road", text(card, R.id.billing_address_first_line_edit_text));
        card.findViewById(payNext).performClick();
        // The ORDER extra carries the billing line under userPaymentDetails.userAddress, which
        // shows the separate address survived the round trip.
        assertEquals("1 Elm Road", new JsonParser().parse(shadowOf(card).peekNextStartedActivity().getStringExtra("com.prilato.extra.ORDER"))
                .getAsJsonObject().getAsJsonObject("userPaymentDetails").getAsJsonObject("userAddress").get("line1").getAsString());

        // a new customer who edits the attributes from the summary is still a new customer
        final Summary second = next(card, Summary.class);
        second.findViewById(R.id.checkout_summary_product_attributes_layout).performClick();
        final AttributesSelection edit = next(second, AttributesSelection.class);
        edit.findViewById(R.id.attributes_selections_done_button).performClick();
        final Summary summary = next(edit, Summary.class);
        // The price includes the delivery option picked earlier; the returning-customer test
        // reaches the same £41.95 after picking option 1.
        assertEquals("£41.95", text(summary, R.id.summary_price_text_view));
        summary.findViewById(R.id.summary_next_button).performClick();
        // The processing dialog is found by its fragment tag right after the tap.
        assertNotNull(dialog(summary, DialogTag.PROCESSING_ORDER_DIALOG));
        // Done is reached only after the order answer, and its text names the retailer from the
        // stub.
        assertTrue(text(next(awaitStart(summary), Done.class), R.id.done_wait_for_email_text_view).contains("Northwind"));

        final JsonObject order = SERVER.orders().get(0);
        assertEquals("paid", order.get("status").getAsString());
        // A new customer's request carries card and user_details blocks, which the
        // returning-customer request lacks. Title and country are filled in without being typed,
        // and the postcode keeps the lower case it was typed in.
        assertEquals(new JsonParser().parse("{uuid:'shirt-01',stock_ref_id:'shirt-01-m-white',price:{amount:35.0,currency:{symbol:'£'}},"
                + "delivery:'NXT',title:'Mr',first_name:'Ben',last_name:'Jones',terms:'yes',"
                + "address:{title:'Mr',full_name:'Ben Jones',line1:'1 Elm Road',line2:'',town:'Bath',postcode:'ba1 1aa',country:'United Kingdom'},"
                + "card:{type:'visa-credit',cardholder_name:'Ben Jones',number:'4111111111111111',expiry_date:'3/" + (Calendar.getInstance().get(Calendar.YEAR) + 1) + "'},"
                + "user_details:{title:'Mr',first_name:'Ben',last_name:'Jones',phone_number:'07700900456',email:'ben@example.com'}}"),
                order.get("request"));
    }

    @Test
    public void returningCustomerGoesStraightToSummaryEditsEachStepAndPaysWithTheSecurityCode() {
        // With a stored profile, Buy skips every form and opens Summary.
        signInWithStoredProfile();
        Summary summary = next(buy("shirt-01"), Summary.class);
        // M, the postcode and the card's last four digits all come from the stored profile.
        assertEquals("M", text(summary, R.id.first_attribute_value_text_view));
        assertEquals("£38.95", text(summary, R.id.summary_price_text_view));
        assertEquals("BS1 4DJ", text(summary, R.id.first_value_delivery_address_text_view));
        assertEquals("4242", text(summary, R.id.first_value_card_details_text_view));

        summary.findViewById(R.id.checkout_summary_product_attributes_layout).performClick();
        final AttributesSelection attributes = next(summary, AttributesSelection.class);
        // Item 2 on the first pager is L; the order then records shirt-01-l-blue.
        pagers(attributes).get(0).setCurrentItem(2, false);
        attributes.findViewById(R.id.attributes_selections_done_button).performClick();
        summary = next(attributes, Summary.class);
        assertEquals("L", text(summary, R.id.first_attribute_value_text_view));

        summary.findViewById(R.id.summary_delivery_option_layout).performClick();
        summary = next(pickOption(next(summary, DeliveryOption.class), 1), Summary.class);
        // Picking option 1 raises the price from £38.95 to £41.95.
        assertEquals("£41.95", text(summary, R.id.summary_price_text_view));

        summary.findViewById(R.id.summary_delivery_address_layout).performClick();
        final DeliveryAddress address = next(summary, DeliveryAddress.class);
        // Only the postcode changes; the other address lines stay from the profile, as the order
        // shows.
        type(address, R.id.delivery_address_postcode_edit_text, "BS2 0AA");
        address.findViewById(R.id.delivery_address_next_button).performClick();
        summary = next(address, Summary.class);
        assertEquals("BS2 0AA", text(summary, R.id.first_value_delivery_address_text_view));

        summary.findViewById(R.id.summary_card_details_layout).performClick();
        final PaymentDetails payment = next(summary, PaymentDetails.class);
        // Using the existing card closes PaymentDetails, so the same Summary instance stays in use
        // below.
        payment.findViewById(R.id.use_existing_card_button).performClick();
        assertTrue(payment.isFinishing());

        summary.findViewById(R.id.summary_next_button).performClick();
        // A returning customer with a stored card is asked for the security code before the order
        // is sent.
        final AlertDialog code = (AlertDialog) dialog(summary, DialogTag.SECURITY_CODE).getDialog();
        ((EditText) code.findViewById(R.id.enter_security_code_text_view)).setText("12");
        code.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // A two-digit code shows the error, and no order reaches the server.
        assertEquals(View.VISIBLE, code.findViewById(R.id.enter_security_code_error).getVisibility());
        assertTrue(SERVER.orders().isEmpty());
        ((EditText) code.findViewById(R.id.enter_security_code_text_view)).setText("737");
        code.getButton(Dialog.BUTTON_POSITIVE).performClick();
        next(awaitStart(summary), Done.class);

        final JsonObject order = SERVER.orders().get(0);
        assertEquals("paid", order.get("status").getAsString());
        // The request has no card or user_details block, unlike the new-customer order.
        assertEquals(new JsonParser().parse("{uuid:'shirt-01',stock_ref_id:'shirt-01-l-blue',price:{amount:35.0,currency:{symbol:'£'}},"
                + "address:{title:'Ms',full_name:'Anna Smith',line1:'12 Elm Street',line2:'Flat 3',town:'Bristol',postcode:'BS2 0AA',"
                + "country:'United Kingdom'},delivery:'NXT',title:'Ms',first_name:'Anna',last_name:'Smith',terms:'yes'}"),
                order.get("request"));
    }

    @Test
    public void returningCustomerWhoseSavedChoicesNoLongerMatchPicksThemAgainAndStaysReturning() {
        // Each pair replaces every match in the profile JSON: "M" becomes "XL" and "STD" becomes
        // "EXP", so the saved choices no longer match.
        signInWithStoredProfile("\"M\"", "\"XL\"", "\"STD\"", "\"EXP\"");
        // The saved size no longer matches, so Buy opens the attribute screen instead of Summary.
        final AttributesSelection attributes = next(buy("shirt-01"), AttributesSelection.class);
        attributes.findViewById(R.id.attributes_selections_done_button).performClick();
        // Personal details and address are skipped; after attributes the flow goes to the delivery
        // options, where option 0 is picked.
        final PaymentDetails payment = next(pickOption(next(awaitStart(attributes), DeliveryOption.class), 0), PaymentDetails.class);
        pick(payment, R.id.payment_details_type_of_card_spinner, 3);
        pick(payment, R.id.payment_details_expiry_month_spinner, 12);
        pick(payment, R.id.payment_details_expiry_year_spinner, 1);
        type(payment, R.id.payment_details_card_name_edit_text, "Anna Smith");
        for (final int box : new int[] {R.id.payment_details_card_number_edit_text1, R.id.payment_details_card_number_edit_text2,
                R.id.payment_details_card_number_edit_text3, R.id.payment_details_card_number_edit_text4}) {
            type(payment, box, "5555");
        }
        type(payment, R.id.payment_details_security_number_edit_text, "321");
        payment.findViewById(R.id.payment_details_next_button).performClick();
        final Summary summary = next(payment, Summary.class);
        // With no saved match, the first pager stays on its first item, S.
        assertEquals("S", text(summary, R.id.first_attribute_value_text_view));
        summary.findViewById(R.id.summary_next_button).performClick();
        // The security-code dialog instead of a direct submit shows the customer is still treated
        // as returning.
        assertNotNull(dialog(summary, DialogTag.SECURITY_CODE));
    }

    @Test
    public void preselectedValuesThatNoVariantHasShowUnavailableUntilTheUserPicksOne() {
        // saved "m" matches M-White ignoring case, but the pager finds no "m" and shows S with White, which is not sold
        signInWithStoredProfile("\"M\"", "\"m\"", "\"Blue\"", "\"White\"");
        // The saved values match a variant ignoring case, so Buy still goes straight to Summary.
        final Summary summary = next(buy("shirt-01"), Summary.class);
        summary.findViewById(R.id.checkout_summary_product_attributes_layout).performClick();
        final AttributesSelection attributes = next(summary, AttributesSelection.class);
        assertEquals(attributes.getString(R.string.product_unavailable), text(attributes, R.id.product_attributes_validator_text_view));
        attributes.findViewById(R.id.attributes_selections_done_button).performClick();
        // While the pagers show a combination that is not sold, Done starts nothing.
        assertNull(shadowOf(attributes).getNextStartedActivity());
        pagers(attributes).get(0).setCurrentItem(1, false);
        attributes.findViewById(R.id.attributes_selections_done_button).performClick();
        assertEquals("M", text(next(attributes, Summary.class), R.id.first_attribute_value_text_view));
    }

    @Test
    public void anOrderCreatedWithoutALocationHidesTheProcessingDialog() {
        signInWithStoredProfile();
        // The stub answers the order creation without a Location header.
        SERVER.omitHeader("Location");
        final Summary summary = next(buy("shirt-01"), Summary.class);
        summary.findViewById(R.id.summary_next_button).performClick();
        final AlertDialog code = (AlertDialog) dialog(summary, DialogTag.SECURITY_CODE).getDialog();
        ((EditText) code.findViewById(R.id.enter_security_code_text_view)).setText("737");
        code.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertNotNull(dialog(summary, DialogTag.PROCESSING_ORDER_DIALOG));
        // The dialog disappears, yet the order is recorded once and no Done screen starts.
        await("processing dialog hidden", () -> dialog(summary, DialogTag.PROCESSING_ORDER_DIALOG) == null);
        assertEquals(1, SERVER.orders().size());
        assertNull(shadowOf(summary).getNextStartedActivity());
    }

    @Test
    public void pleaseWaitIsHiddenWhenTheOptionsOrDeliveryRequestFails() {
        signInAs("token-ben", "user-ben");
        // The stub refuses the options request that a new customer's Buy makes.
        SERVER.refuse("/product/shirt-01/options-new");
        final Product product = open("shirt-01");
        product.findViewById(R.id.buy_button).performClick();
        // Please-wait is shown right after the tap and must be gone once the failure arrives.
        assertNotNull(dialog(product, DialogTag.PLEASE_WAIT));
        await("please wait hidden after the options failed", () -> dialog(product, DialogTag.PLEASE_WAIT) == null);
        assertEquals(product.getString(R.string.something_went_wrong_error), ShadowToast.getTextOfLatestToast());

        // A returning customer's Buy goes through the delivery request, so the second half refuses
        // that path, given as a regex.
        signInWithStoredProfile();
        // Resetting the toasts keeps the toast from the first half from passing the second check.
        ShadowToast.reset();
        SERVER.refuse("/checkout/delivery/.*");
        final Product returning = open("shirt-01");
        returning.findViewById(R.id.buy_button).performClick();
        assertNotNull(dialog(returning, DialogTag.PLEASE_WAIT));
        await("please wait hidden after the delivery failed", () -> dialog(returning, DialogTag.PLEASE_WAIT) == null);
        // The string is looked up through the first activity, which shares the same resources.
        assertEquals(product.getString(R.string.something_went_wrong_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(product).getNextStartedActivity());
        assertNull(shadowOf(returning).getNextStartedActivity());
    }

    /** Signs anna in and lets Main store her customer profile, as the app does after a sign-in; then each pair of texts is replaced in it. */
    private static void signInWithStoredProfile(final String... changes) {
        // Setting up Main makes the app fetch and store anna's customer profile.
        signInAs("token-anna", "user-anna");
        Robolectric.buildActivity(Main.class).setup();
        final SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        await("customer profile", () -> prefs.getCustomerProfileInJson() != null);
        // Arguments are read in pairs; an odd count fails at the missing partner.
        for (int i = 0; i < changes.length; i += 2) {
            // String.replace matches literal text and replaces every occurrence, quotes included.
            prefs.setCustomerProfile(prefs.getCustomerProfileInJson().replace(changes[i], changes[i + 1]));
        }
    }

    /** Types text into a field and leaves it, as a user does. */
    private static void type(final Activity activity, final int field, final String text) {
        final EditText editText = (EditText) activity.findViewById(field);
        // Focus is gained and then cleared around setText, so checks run on focus change see the
        // field entered and left.
        editText.requestFocus();
        // The shadow's current focus is set as well, so the activity reports the field as focused.
        shadowOf(activity).setCurrentFocus(editText);
        editText.setText(text);
        editText.clearFocus();
    }

    /** Bad text shows the field's error and keeps Next disabled; good text hides the error. */
    private static void enter(final Activity activity, final int next, final int field, final int error,
                              final String bad, final String good) {
        type(activity, field, bad);
        assertEquals(View.VISIBLE, activity.findViewById(error).getVisibility());
        assertFalse(activity.findViewById(next).isEnabled());
        type(activity, field, good);
        // GONE, not INVISIBLE, is what the screens use for a hidden error.
        assertEquals(View.GONE, activity.findViewById(error).getVisibility());
    }

    private static void pick(final Activity activity, final int spinner, final int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Spinner selection callbacks run on the main looper, so it is idled before any assertion
        // reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Going back to the spinner's prompt shows its error and keeps Next disabled; a choice hides the error. */
    private static void pickAgain(final Activity activity, final int spinner, final int error, final int position) {
        // Position 0 is the spinner's prompt, which counts as no choice.
        pick(activity, spinner, 0);
        assertEquals(View.VISIBLE, activity.findViewById(error).getVisibility());
        // The Next id is fixed, so this helper only fits PaymentDetails.
        assertFalse(activity.findViewById(R.id.payment_details_next_button).isEnabled());
        pick(activity, spinner, position);
        assertEquals(View.GONE, activity.findViewById(error).getVisibility());
    }

    /** Waits for the delivery options (Standard, Next day, Click and collect), picks one and taps Next. */
    private static DeliveryOption pickOption(final DeliveryOption option, final int index) {
        final ViewGroup options = (ViewGroup) option.findViewById(R.id.delivery_options_layout);
        // Six children means three options, each followed by one more view, so option i sits at
        // child 2*i; index 1 gives child 2.
        await("delivery options", () -> options.getChildCount() == 6);
        options.getChildAt(2 * index).findViewById(R.id.delivery_option_pick).performClick();
        option.findViewById(R.id.delivery_option_next_button).performClick();
        return option;
    }

    private static String text(final Activity activity, final int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static DialogFragment dialog(final FragmentActivity activity, final DialogTag tag) {
        // Gives null when no dialog with that tag is attached, which the awaits treat as hidden.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag.getTag());
    }

    private static <T extends Activity> T awaitStart(final T activity) {
        // peekNextStartedActivity leaves the intent in place, so next can still read it
        // afterwards.
        await(activity.getClass().getSimpleName() + " starting the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    /** The product page as the app opens it, once the /enabled answer has arrived. */
    private static Product open(final String uuid) {
        // Clearing earlier hits stops a previous open from satisfying the wait below.
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).clearSentHits();
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Product.class)
                .putExtra("com.prilato.extra.VIEW_REFERENCE", SERVER.baseUrl() + "/product/" + uuid);
        final Product product = Robolectric.buildActivity(Product.class, intent).setup().get();
        final ListView details = (ListView) product.findViewById(R.id.product_detail_list);
        // Rows appear only after the product loads; scrolling to the last row brings the Buy row
        // into the list.
        await("product page", () -> details.getCount() > 0);
        details.setSelection(details.getCount() - 1);
        // The checkout-enabled analytics hit shows the /enabled answer has been handled, so Buy
        // now acts on it.
        await("checkout answer", () -> GoogleAnalytics.getInstance(product).getSentHits().stream()
                .anyMatch(hit -> "Is product enabled for checkout".equals(hit.get("label"))));
        return product;
    }

    /** Taps Buy on the product page and waits for the next checkout screen. */
    private static Product buy(final String uuid) {
        final Product product = open(uuid);
        product.findViewById(R.id.buy_button).performClick();
        // Returns once Product has started its next screen, so callers can take it with next.
        return awaitStart(product);
    }

    private static List<ViewPager> pagers(final Activity activity) {
        // The search starts from the decor view, so it covers the whole window.
        return pagers(activity.getWindow().getDecorView(), new ArrayList<ViewPager>());
    }

    private static List<ViewPager> pagers(final View view, final List<ViewPager> found) {
        // The search does not go into a pager's children, and it walks depth-first, so index 0 and
        // 1 follow layout order.
        if (view instanceof ViewPager) {
            found.add((ViewPager) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pagers(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
