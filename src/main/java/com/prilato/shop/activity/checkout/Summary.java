/*
 * Shows the last checkout step and places the order. The screen rebuilds an order from JSON in the
 * launching intent, adds the delivery price to the product price to get the final price, and fills
 * the summary views from that order. Tapping a section reopens the matching earlier screen,
 * passing the order back as JSON with FROM_SUMMARY and RETURNING_CUSTOMER flags. Placing an order
 * takes two calls: addOrderOnAPI creates the order and returns its id in a Location header, then
 * placeOrderOnRetailer charges it with a security code and success opens Done. Returning customers
 * first enter the security code in a dialog, whose callback starts the same two calls.
 */
package com.prilato.shop.activity.checkout;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilato.OcterActivity;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.data.provider.ApiPath;
import com.prilato.data.provider.CheckoutAPI;
import com.prilato.datatypes.product.Price;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.shop.activity.landing.Product;
import com.prilato.shop.dialog.SecurityCodeDialogFragment;
import com.prilato.ui.datatypes.checkout.OcterOrder;
import com.prilato.ui.datatypes.checkout.ProductAttributes;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.util.BundleBuilder;
import com.prilato.util.LogUtils;

import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpStatus;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

/**
 * {@link Summary} is the final activity in the checkout process (after {@link DeliveryAddress}, {@link DeliveryOption}
 * and {@link PaymentDetails}). Shows data entered so far and allows to place the full {@link OcterOrder}
 * <br/>
 * Can move to:
 * <ul>
 * <li>back to {@link Product}</li>
 * <li>{@link PaymentDetails}</li>
 * <li>{@link DeliveryAddress}</li>
 * <li>{@link DeliveryOption}</li>
 * <li>{@link AttributesSelection}</li>
 * <li>{@link Done}, once the order is placed</li>
 * </ul>
 * <p/>
 * <br/>
 * Passed extras, which have to know:
 * <ul>
 * <li>{@link OcterOrder}</li>
 * </ul>
 */
public class Summary extends OcterShopActivity implements View.OnClickListener,
        SecurityCodeDialogFragment.EnterSecurityCodeDialogListener {

    /**
     * Used as the log tag for every LogUtils.d call in this activity.
     */
    private static final String TAG = Summary.class.getSimpleName();

    /**
     * Order rebuilt by Gson in getIntelFromExtras and shared by every method below.
     * updateFinalPrice stores the final price in it, and each outgoing intent turns it back into
     * JSON.
     */
    private OcterOrder mOrder;
    /**
     * Read only when the ORDER extra is present, otherwise it stays false. It decides whether the
     * next button asks for a security code, which payload addOrder sends, and where the security
     * code passed to placeOrder comes from.
     */
    private boolean mReturningCustomer;

    /**
     * Pressed back once to exit to {@link Product}
     */
    private boolean mPressedBackOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate >>>");

        super.onCreate(savedInstanceState);
        // The layout has to be set before addDataToElements, because findViewById returns null for
        // views that are not yet in the content view.
        setContentView(R.layout.checkout_summary);
        setUpActionBar();

        // The order has to be read from the extras before anything else: updateFinalPrice and
        // addDataToElements both dereference mOrder, which stays null if the
        // "com.prilato.extra.ORDER" extra is absent.
        getIntelFromExtras();
        updateFinalPrice();

        addDataToElements();

        LogUtils.d(TAG, "<<< onCreate");
    }

    /**
     * The final price is the product amount plus the delivery option amount, both unboxed from
     * Double, so both must be set. For example, 20.00 plus 4.99 gives a final price of 24.99.
     */
    private void updateFinalPrice() {
        LogUtils.d(TAG, "updateFinalPrice >>>");
        // computing final price
        Price currentPrice = mOrder.getPrice();
        Double currentAmount = currentPrice.getAmount();
        Double total = currentAmount + mOrder.getDeliveryOption().getPrice().getAmount();
        // The total takes the product price's currency. The delivery price's currency is not
        // checked, so both amounts are assumed to share one currency.
        Price newPrice = new Price(total, currentPrice.getCurrency());
        mOrder.setFinalPrice(newPrice);

        LogUtils.d(TAG, "<<< updateFinalPrice");
    }

    /**
     * The ORDER extra is a JSON string that Gson turns into an OcterOrder. The returning-customer
     * flag is read only inside the same check, so an intent with no order leaves both fields at
     * their defaults.
     */
    private void getIntelFromExtras() {
        LogUtils.d(TAG, "getIntelFromExtras >>>");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getting order
            if (extras.getString("com.prilato.extra.ORDER") != null) {
                mOrder = new Gson().fromJson(extras.getString("com.prilato.extra.ORDER"), OcterOrder.class);
                // getting returning customer flag
                mReturningCustomer = extras.getBoolean("com.prilato.extra.RETURNING_CUSTOMER", false);
            }
        }

        LogUtils.d(TAG, "<<< getIntelFromExtras");
    }

    /**
     * Only the first attribute value is shown. If the order has no attributes, the whole
     * attributes block is hidden.
     */
    private void addDataToElements() {
        LogUtils.d(TAG, "addDataToElements >>>");

        OcterApplication.loadImage(this, OcterApplication.ImageHolder.PRODUCT_SUMMARY,
                findViewById(R.id.summary_product_image_view), mOrder.getProductDrawable(),
                findViewById(R.id.default_image));

        // attributes
        if (mOrder.getAttributes().size() > 0) {
            ((TextView) findViewById(R.id.first_attribute_value_text_view))
                    .setText(mOrder.getAttributes().get(0).getValue());
        } else {
            // This layout id is also a click target in onClick, so hiding it also removes the way
            // to reach AttributesSelection from this screen.
            findViewById(R.id.checkout_summary_product_attributes_layout).setVisibility(View.GONE);
        }

        // price
        ((TextView) findViewById(R.id.summary_price_text_view)).setText(getFinalPriceWithSymbol());

        // delivery option
        ((TextView) findViewById(R.id.first_value_delivery_option_text_view)).setText(mOrder.getDeliveryOption().getEstimateDateOfDelivery());
        ((TextView) findViewById(R.id.second_value_delivery_option_text_view)).setText(mOrder.getDeliveryOption().getPriceDescription());

        // address
        ((TextView) findViewById(R.id.first_value_delivery_address_text_view))
                .setText(mOrder.getUserDeliveryAddress().getPostcode());

        // details
        String lastFourDigits;
        // A returning customer who kept the saved card has no payment details, so the digits
        // stored on the order are used. In every other case the digits come from the payment
        // details, which must then be present.
        if (mReturningCustomer && mOrder.getUserPaymentDetails() == null) {
            lastFourDigits = mOrder.getLastFourDigits();
        } else {
            lastFourDigits = mOrder.getUserPaymentDetails().getLastFourDigits();
        }
        ((TextView) findViewById(R.id.first_value_card_details_text_view)).setText(lastFourDigits);

        LogUtils.d(TAG, "<<< addDataToElements");
    }

    /**
     * Puts the currency symbol directly in front of the formatted amount, with no separator. It
     * reads the final price, so it only works after updateFinalPrice has run.
     */
    private String getFinalPriceWithSymbol() {
        LogUtils.d(TAG, "getFinalPriceWithSymbol >>>");

        return mOrder.getFinalPrice().getCurrency().getSymbol() + formatPrice(getFinalPrice());
    }

    /**
     * Logs and returns the amount that updateFinalPrice stored as the order's final price.
     */
    private Double getFinalPrice() {
        LogUtils.d(TAG, "getFinalPrice >>> " + mOrder.getFinalPrice().getAmount());
        return mOrder.getFinalPrice().getAmount();
    }

    /**
     * Setting up the action bar with a white background
     */
    private void setUpActionBar() {
        LogUtils.d(TAG, "setUpActionBar >>>");

        // getActionBar can return null when the theme provides no action bar, so the background is
        // only changed when one exists.
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources()
                    .getColor(android.R.color.white)));
        }

        LogUtils.d(TAG, "<<< setUpActionBar");
    }

    @Override
    protected void onPause() {
        LogUtils.d(TAG, "onPause >>>");

        // Clearing the flag here means that leaving the screen and coming back needs two back
        // presses again before checkout is cancelled.
        mPressedBackOnce = false;
        super.onPause();

        LogUtils.d(TAG, "<<< onPause");
    }

    /**
     * Pressing back once shows a hint, pressing back again closes {@link Summary} and brings
     * {@link Product} to the top of the stack
     */
    @Override
    public void onBackPressed() {
        LogUtils.d(TAG, "onBackPressed >>>");

        if (mPressedBackOnce) {
            // exiting Summary
            Intent goToProduct = new Intent(getApplicationContext(), Product.class);
            // The product href lets Product know which item to show again.
            goToProduct.putExtra("com.prilato.extra.VIEW_REFERENCE", mOrder.getProductHref());
            // If a Product instance is already in the task, the activities above it are removed
            // and it comes to the front instead of a new copy being stacked.
            goToProduct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(goToProduct);

            exitActivity();
        } else {
            showToast(getString(R.string.back_again_to_cancel_checkout));
            mPressedBackOnce = true;
        }

        LogUtils.d(TAG, "<<< onBackPressed");
    }

    /**
     * Closing activity without animation
     */
    private void exitActivity() {
        LogUtils.d(TAG, "exitActivity >>>");

        finish();
        // Called right after finish, so the closing transition runs with no animation.
        overridePendingTransition(0, 0);

        LogUtils.d(TAG, "<<< exitActivity");
    }

    /**
     * Displaying options menu with just the sign out action
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.main_just_sign_out, menu);

        return true;
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(TAG, "onClick >>> " + v);

        // Views whose ids are not listed here fall through the switch and do nothing.
        switch (v.getId()) {
            // Both attribute layout ids lead to the same attribute-selection screen.
            case R.id.checkout_summary_product_attributes_layout:
            case R.id.summary_product_attributes_layout:
                LogUtils.d(TAG, "onClick summary_product_attributes_layout");
                // product attributes
                goToAttributesSelection();
                performOnClickAnimation(v);
                break;

            // A returning customer goes through the security code dialog, which calls
            // onFinishEnterSecurityCodeDialog and then addOrder with the typed code. A first-time
            // customer passes null, because addOrder later takes the code from the payment
            // details.
            case R.id.summary_next_button:
                LogUtils.d(TAG, "onClick summary_next_button");
                // final button that places order
                if (mReturningCustomer) {
                    // asking for the security code
                    showSecurityCodeDialog();
                } else {
                    addOrder(null);
                }
                break;

            // Each edit screen gets the same three extras: the current order as JSON, FROM_SUMMARY
            // set to true, and the returning-customer flag. Summary is not finished here, so it
            // stays on the back stack under the opened screen.
            case R.id.summary_card_details_layout:
                LogUtils.d(TAG, "onClick summary_card_details_layout");
                // payment details
                Intent launchPaymentDetails = new Intent(getApplicationContext(), PaymentDetails.class);
                launchPaymentDetails.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
                launchPaymentDetails.putExtra("com.prilato.extra.FROM_SUMMARY", true);
                launchPaymentDetails.putExtra("com.prilato.extra.RETURNING_CUSTOMER", mReturningCustomer);
                startActivity(launchPaymentDetails);
                overridePendingTransition(0, 0);
                performOnClickAnimation(v);
                break;

            case R.id.summary_delivery_address_layout:
                LogUtils.d(TAG, "onClick summary_delivery_address_layout");
                // delivery address
                Intent launchDeliveryAddress = new Intent(getApplicationContext(), DeliveryAddress.class);
                launchDeliveryAddress.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
                launchDeliveryAddress.putExtra("com.prilato.extra.FROM_SUMMARY", true);
                launchDeliveryAddress.putExtra("com.prilato.extra.RETURNING_CUSTOMER", mReturningCustomer);
                startActivity(launchDeliveryAddress);
                overridePendingTransition(0, 0);
                performOnClickAnimation(v);
                break;

            case R.id.summary_delivery_option_layout:
                LogUtils.d(TAG, "onClick summary_delivery_option_layout");
                // delivery option
                Intent launchDeliveryOption = new Intent(getApplicationContext(), DeliveryOption.class);
                launchDeliveryOption.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
                launchDeliveryOption.putExtra("com.prilato.extra.FROM_SUMMARY", true);
                launchDeliveryOption.putExtra("com.prilato.extra.RETURNING_CUSTOMER", mReturningCustomer);
                startActivity(launchDeliveryOption);
                overridePendingTransition(0, 0);
                performOnClickAnimation(v);
                break;
        }


        LogUtils.d(TAG, "<<< onClick");
    }

    /**
     * Sends the full list of product attributes, wrapped in ProductAttributes and turned into
     * JSON, together with the order and both flags.
     */
    private void goToAttributesSelection() {
        LogUtils.d(TAG, "goToAttributesSelection >>>");

        // launching activity for selecting attributes
        Intent intent = new Intent(getApplicationContext(),
                AttributesSelection.class);
        intent.putExtra("com.prilato.extra.ATTRIBUTES_PROPERTIES", new Gson()
                .toJson(new ProductAttributes(mOrder.getAllProductAttributes())));
        intent.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
        intent.putExtra("com.prilato.extra.RETURNING_CUSTOMER", mReturningCustomer);
        intent.putExtra("com.prilato.extra.FROM_SUMMARY", true);
        startActivity(intent);
        overridePendingTransition(0, 0);

        LogUtils.d(TAG, "<<< goToAttributesSelection");
    }

    /**
     * Packs the same extras as goToAttributesSelection, but shows them in the PRODUCT_DETAILS
     * dialog instead of starting an activity.
     */
    private void launchAttributesDialog() {
        LogUtils.d(TAG, "launchAttributesDialog >>>");

        // pushing intel to the dialog
        BundleBuilder bundleBuilder = new BundleBuilder();
        bundleBuilder.putString("com.prilato.extra.ATTRIBUTES_PROPERTIES", new Gson()
                .toJson(new ProductAttributes(mOrder.getAllProductAttributes())));
        bundleBuilder.putString("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
        bundleBuilder.putBoolean("com.prilato.extra.FROM_SUMMARY", true);
        bundleBuilder.putBoolean("com.prilato.extra.RETURNING_CUSTOMER", mReturningCustomer);

        displayDialog(DialogTag.PRODUCT_DETAILS, bundleBuilder.build());

        LogUtils.d(TAG, "<<< launchAttributesDialog");
    }

    /**
     * First call of the two-step placement. The processing dialog opened here stays up until this
     * call fails or placeOrder finishes. securityCode is the typed code for returning customers
     * and null otherwise.
     */
    private void addOrder(final String securityCode) {
        LogUtils.d(TAG, "addOrder >>>");

        // processing order dialog
        displayDialog(DialogTag.PROCESSING_ORDER_DIALOG, new BundleBuilder()
                .putString("com.prilato.extra.PRODUCT_RETAILER", mOrder.getRetailer()).build());

        // The call number and start time are passed to requestCompleted so the request can be
        // matched and timed in the logs.
        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber addOrder: "
                + thisCallNumber + " started (addOrder): ");
        final long startTime = System.currentTimeMillis();

        // get adapter
        RestAdapter restAdapter = OcterApplication.getRestAdapter(getOcterEndPoint(this, OcterActivity.OcterEndpoints.OCTER_CHECKOUT),
                OcterApplication.CacheType.LOW, getUserToken());

        CheckoutAPI checkoutAPI = restAdapter.create(CheckoutAPI.class);

        // Chooses the payload. A returning customer with no new card sends
        // contentToAPIReturningUser. A returning customer with a new card sends
        // contentToAPIReturningUserWithNewCard. Everyone else sends contentToAPIFirstTimeUser.
        checkoutAPI.addOrderOnAPI(mReturningCustomer
                ? mOrder.getUserPaymentDetails() == null
                ? mOrder.contentToAPIReturningUser() :
                mOrder.contentToAPIReturningUserWithNewCard()
                : mOrder.contentToAPIFirstTimeUser(), new Callback<Void>() {

            @Override
            public void success(Void v, Response response) {
                LogUtils.d(TAG, "-- addOrder success: " + response.getUrl());

                requestCompleted("addOrder", thisCallNumber, startTime, "Add order");

                // Only 201 with a Location header moves on to placeOrder. Anything else hides the
                // dialog and shows a toast, so the order can be tried again.
                if (response.getStatus() == HttpStatus.SC_CREATED) {
                    // refreshing customer profile for next steps
                    getCustomerProfile();

                    // order was created, its id is at the end of the Location header
                    List<Header> headers = response.getHeaders();
                    // The first header named Location ends the search. The early return skips the
                    // failure toast, and the dialog stays open for placeOrder.
                    Iterator<Header> iterator = headers.iterator();
                    while (iterator.hasNext()) {
                        Header header = iterator.next();
                        LogUtils.d(TAG, "addOrder header: " + header.getName() + " : " + header.getValue());
                        // Header names are compared ignoring case, as HTTP defines them.
                        if (header.getName() != null && header.getName().equalsIgnoreCase("Location")) {
                            // The id is the last path segment of the Location value, and that same
                            // segment is passed to placeOrder below.
                            LogUtils.d(TAG, "-- addOrder order id: " + new ApiPath(header.getValue()).getLastPathSegment());

                            // returning customer entered the security code in the dialog
                            if (mReturningCustomer) {
                                // A returning customer's code comes from the dialog, passed
                                // through addOrder. A first-time customer's code is read from the
                                // payment details stored in the order.
                                placeOrder(new ApiPath(header.getValue()).getLastPathSegment(), securityCode);
                            } else {
                                placeOrder(new ApiPath(header.getValue()).getLastPathSegment(),
                                        mOrder.getUserPaymentDetails().getSecurityCode());
                            }
                            return;
                        }
                    }
                }
                // showing toast in case of failure
                hideDialog(DialogTag.PROCESSING_ORDER_DIALOG);
                // Reached when the status is not 201, or when a 201 response has no Location
                // header.
                showToast("Something went wrong!");
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.d(TAG, "-- addOrder failure: " + error + " : " + error.getUrl());

                // Marks the request as done even on failure, so the call number opened above is
                // always closed.
                requestCompleted("addOrder", thisCallNumber, startTime, "Add order");

                long responseTime = System.currentTimeMillis() - startTime;
                LogUtils.d(TAG, "-- callnumber addOrder: "
                        + thisCallNumber + " done in " + responseTime);

                // hiding dialog to "try again"
                hideDialog(DialogTag.PROCESSING_ORDER_DIALOG);

                showToast("Something went very wrong!");
            }
        });

        LogUtils.d(TAG, "<<< addOrder");
    }

    private void showSecurityCodeDialog() {
        displayDialog(DialogTag.SECURITY_CODE);
    }

    /**
     * Second step of placement. It charges the order created by addOrder, using its id and the
     * chosen security code.
     */
    private void placeOrder(String orderId, String securityCode) {
        LogUtils.d(TAG, "placeOrder >>>");

        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber placeOrder: " + thisCallNumber + " started (placeOrder): " + orderId);
        final long startTime = System.currentTimeMillis();

        // get adapter
        RestAdapter restAdapter = OcterApplication.getRestAdapter(getOcterEndPoint(this, OcterActivity.OcterEndpoints.OCTER_CHECKOUT),
                OcterApplication.CacheType.LOW, getUserToken());

        CheckoutAPI checkoutAPI = restAdapter.create(CheckoutAPI.class);

        checkoutAPI.placeOrderOnRetailer(orderId, securityCode, new Callback<Void>() {
            @Override
            public void success(Void v, Response response) {
                LogUtils.d(TAG, "-- placeOrder success: " + response.getUrl());

                // hiding processing order dialog
                hideDialog(DialogTag.PROCESSING_ORDER_DIALOG);

                long responseTime = System.currentTimeMillis() - startTime;
                LogUtils.d(TAG, "-- callnumber placeOrder: "
                        + thisCallNumber + " done in " + responseTime);

                // Called on both the success and failure paths, like requestCompleted in addOrder.
                requestCompleted("placeOrder", thisCallNumber, startTime, "Place order");

                // launching next activity
                Intent launchDone = new Intent(getApplicationContext(), Done.class);
                launchDone.putExtra("com.prilato.extra.VIEW_REFERENCE", mOrder.getProductHref());
                launchDone.putExtra("com.prilato.extra.PRODUCT_DRAWABLE", mOrder.getProductDrawable());
                launchDone.putExtra("com.prilato.extra.PRODUCT_RETAILER", mOrder.getRetailer());
                startActivity(launchDone);
                // Finishing after starting Done takes Summary off the back stack, so pressing back
                // on Done does not return to this screen.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.d(TAG, "-- placeOrder failure: " + error + " : " + error.getUrl());

                // hiding processing order dialog
                hideDialog(DialogTag.PROCESSING_ORDER_DIALOG);

                long responseTime = System.currentTimeMillis() - startTime;
                LogUtils.d(TAG, "-- callnumber placeOrder: "
                        + thisCallNumber + " done in " + responseTime);

                // The order already created by addOrder stays as it is. Pressing the next button
                // again starts over from addOrder.
                requestCompleted("placeOrder", thisCallNumber, startTime, "Place order");

                // failure toast, the order can be tried again
                showToast("Payment failed!");
            }
        });

        LogUtils.d(TAG, "<<< placeOrder");
    }

    @Override
    public void onFinishEnterSecurityCodeDialog(String inputText) {
        LogUtils.d(TAG, "onFinishEnterSecurityCodeDialog >>>");

        addOrder(inputText);

        LogUtils.d(TAG, "<<< onFinishEnterSecurityCodeDialog");
    }

    @Override
    public OcterShopActivity.NavigationLevel getNavigationLevel() {
        // Reports this screen as the summary level of the shop navigation.
        return OcterShopActivity.NavigationLevel.SUMMARY;
    }

    @Override
    protected int getRoot() {
        // Returns -1 for the root, unlike screens that supply a layout id.
        return -1;
    }

    @Override
    protected boolean hasMoreThanOneEight() {
        // Always false for this activity.
        return false;
    }

    @Override
    protected String getViewReference() {
        // Returns null; the product href is still available to this activity through
        // mOrder.getProductHref.
        return null;
    }
}
