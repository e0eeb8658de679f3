/*
 * Checkout step that lets the shopper choose a delivery method for an order passed in as JSON.
 * onCreate first reads the order and flags from the intent, then asks the checkout service for the
 * delivery options of the order's stock reference. On success each returned entity becomes a
 * UserDeliveryOption and a layout row with a radio button, and the choice is tracked by index in
 * mOptionPicked. The next button writes that option into the order and forwards the serialised
 * order either to payment details or, when opened from the summary, back to the summary.
 */
package com.prilato.shop.activity.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilato.OcterActivity;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.data.provider.CheckoutAPI;
import com.prilato.datatypes.service.Entity;
import com.prilato.datatypes.service.Reference;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.ui.datatypes.checkout.OcterOrder;
import com.prilato.ui.datatypes.checkout.UserDeliveryOption;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeliveryOption extends OcterShopActivity implements View.OnClickListener {

    private static final String TAG = DeliveryOption.class.getSimpleName();
    /**
     * Options built from the latest service response; an index here matches the same index in
     * radioButtons and mOptionPicked. It stays null until a request succeeds.
     */
    private List<UserDeliveryOption> deliveryOptions;
    /**
     * Index into deliveryOptions of the chosen row; it starts at 0 and is set only by picked.
     */
    private int mOptionPicked;
    private OcterOrder mOrder;
    /**
     * The radio button of each row, added in the same loop as the rows, so position i belongs to
     * deliveryOptions entry i.
     */
    private List<View> radioButtons;
    private boolean mReturningCustomer;
    /**
     * True when opened from the summary; then the next button reads as done, back is ignored and
     * the order goes back to the summary.
     */
    private boolean mFromSummary;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate >>>");
        super.onCreate(savedInstanceState);
        // The layout must be set before getIntelFromExtras, which looks up the next button, and
        // mOrder must be read before getDeliveryOptions uses it.
        setContentView(R.layout.checkout_delivery_option);
        getIntelFromExtras();
        getDeliveryOptions();
        LogUtils.d(TAG, "<<< onCreate");
    }

    /**
     * This will get the delivery options
     */
    private void getDeliveryOptions() {
        LogUtils.d(TAG, "getDeliveryOptions >>>");
        // Without a stock reference no request is sent, so no rows are ever shown.
        if (mOrder.getStockRefId() != null) {
            LogUtils.d(TAG, "getDeliveryOptions stock ref id: " + mOrder.getStockRefId());
            displayDialog(DialogTag.PLEASE_WAIT);
            // The call number and start time are handed to requestCompleted in both callbacks, so
            // each started request is closed out whether it succeeds or fails.
            final int thisCallNumber = setUpCallNumber();
            LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (getDeliveryOptions)");
            final long startTime = System.currentTimeMillis();
            OcterApplication.getRestAdapter(getOcterEndPoint(this, OcterActivity.OcterEndpoints.OCTER_CHECKOUT), OcterApplication.CacheType.LOW, getUserToken())
                    .create(CheckoutAPI.class).getDeliveryDetails(mOrder.getStockRefId(), new retrofit.Callback<Reference>() {
                @Override
                public void success(Reference reference, Response response) {
                    LogUtils.d(TAG, "-- getDeliveryOptions success");
                    requestCompleted("getDeliveryOptions", thisCallNumber, startTime, "Get delivery options");
                    hideDialog(DialogTag.PLEASE_WAIT);
                    // A fresh list on each success; each entry keeps the formatted estimated date
                    // and price, the name, the code and the raw price.
                    deliveryOptions = new ArrayList<UserDeliveryOption>();
                    for (final Entity entity : reference.getEntities()) {
                        LogUtils.d(TAG, "getDeliveryOptions Delivery getEstimatedDate: " + getEstimatedDate(entity.getEstimatedDay().getDate()));
                        LogUtils.d(TAG, "getDeliveryOptions Delivery getPrice: " + getPriceDescription(entity.getPrice()));
                        LogUtils.d(TAG, "getDeliveryOptions Delivery getTitle: " + entity.getName());
                        LogUtils.d(TAG, "getDeliveryOptions Delivery details: " + entity.getCode());
                        LogUtils.d(TAG, "getDeliveryOptions --------------------");

                        deliveryOptions.add(new UserDeliveryOption(getEstimatedDate(entity.getEstimatedDay().getDate()), getPriceDescription(entity.getPrice()), entity.getName(), entity.getCode(), entity.getPrice()));
                    }
                    // Rows are built only after the whole list is filled.
                    addContentToOptionsLayout();
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    LogUtils.d(TAG, "-- getDeliveryOptions failure: " + retrofitError + " : " + retrofitError.getUrl());
                    requestCompleted("getDeliveryOptions", thisCallNumber, startTime, "Get delivery options");
                    // On failure the dialog is closed but deliveryOptions is left as it was and no
                    // rows are added.
                    hideDialog(DialogTag.PLEASE_WAIT);
                }
            });
        }
        LogUtils.d(TAG, "<<< retrieveUserInformation");
    }

    /**
     * Add the delivery options to the layout
     */
    private void addContentToOptionsLayout() {
        LogUtils.d(TAG, "addContentToOptionsLayout >>>");
        final LinearLayout optionsLayout = (LinearLayout) findViewById(R.id.delivery_options_layout);
        radioButtons = new ArrayList<View>();
        int i = 0;
        for (final UserDeliveryOption option : deliveryOptions) {
            View optionView = getLayoutInflater().inflate(R.layout.checkout_delivery_option_layout, null);
            ((TextView) optionView.findViewById(R.id.delivery_option_title)).setText(option.getDescription());
            ((TextView) optionView.findViewById(R.id.delivery_option_delivery_estimate)).setText(option.getEstimateDateOfDelivery());
            // The radio button is stored before its listener is bound to the same loop index i, so
            // setClick(i) and radioButtons.get(i) refer to one option.
            radioButtons.add(optionView.findViewById(R.id.delivery_option_pick));
            ((RadioButton) optionView.findViewById(R.id.delivery_option_pick)).setText(option.getPriceDescription());
            optionView.findViewById(R.id.delivery_option_pick).setOnClickListener(setClick(i));
            optionsLayout.addView(optionView);
            // A divider follows every row, the last one included.
            optionsLayout.addView(getDividerView());
            i++;
        }
        // An order that already carries a delivery option has it checked again, which also enables
        // the next button.
        if (mOrder.getDeliveryOption() != null) {
            selectDeliveryOption();
        }
        LogUtils.d(TAG, "<<< addContentToOptionsLayout");
    }

    /**
     * Matches by code rather than by object because the order's option was rebuilt from JSON and
     * is a different instance. If the stored code equals the third entry's code, picked(2) runs;
     * if no code matches, nothing is checked.
     */
    private void selectDeliveryOption() {
        LogUtils.d(TAG, "selectDeliveryOption >>>");
        UserDeliveryOption option = mOrder.getDeliveryOption();
        for (int i = 0; i < deliveryOptions.size(); i++) {
            if (deliveryOptions.get(i).getCode().equals(option.getCode())) {
                picked(i);
                break;
            }
        }
        LogUtils.d(TAG, "<<< selectDeliveryOption");
    }

    /**
     * This sets the on click for the on click radio buttons
     *
     * @param optionNumber the option number
     * @return the on click
     */
    private View.OnClickListener setClick(final int optionNumber) {
        // Captures the row index so each listener selects its own option.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picked(optionNumber);
            }
        };
    }

    /**
     * This is used when a user selects an option
     *
     * @param pick the option pick
     */
    private void picked(final int pick) {
        LogUtils.d(TAG, "picked >>> " + pick);
        mOptionPicked = pick;
        // Each radio button sits in its own inflated row rather than in a shared group, so this
        // loop checks only the picked index and clears the rest by hand.
        for (int i = 0; i < radioButtons.size(); i++) {
            ((RadioButton) radioButtons.get(i)).setChecked(i == pick);
        }
        // The next button is enabled here, once mOptionPicked refers to a chosen option.
        findViewById(R.id.delivery_option_next_button).setEnabled(true);
        LogUtils.d(TAG, "<<< picked");
    }


    private View getDividerView() {
        View divider = new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.dusty_grey));
        divider.setLayoutParams(getDividerParams());
        return divider;
    }

    private ViewGroup.LayoutParams getDividerParams() {
        // Full width and 1 pixel high, since layout parameters are given in pixels.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    /**
     * This will get the intel from the Extras
     */
    private void getIntelFromExtras() {
        LogUtils.d(TAG, "getIntelFromExtras >>>");
        final Bundle extras = getIntent().getExtras();
        // The returning-customer flag is read only when an order is present; otherwise it stays
        // false.
        if (extras != null && extras.getString("com.prilato.extra.ORDER") != null) {
            mOrder = (new Gson()).fromJson(extras.getString("com.prilato.extra.ORDER"), OcterOrder.class);
            mReturningCustomer = extras.getBoolean("com.prilato.extra.RETURNING_CUSTOMER", false);
        }
        // From the summary the next button is relabelled done and up navigation is left off;
        // otherwise the action bar shows the up button.
        if (extras != null && extras.getBoolean("com.prilato.extra.FROM_SUMMARY", false)) {
            mFromSummary = true;
            ((Button) findViewById(R.id.delivery_option_next_button)).setText(getString(R.string.done));
        } else {
            setUpActionBar();
        }
        LogUtils.d(TAG, "<<< getIntelFromExtras");
    }

    @Override
    public void onBackPressed() {
        // When opened from the summary, back does nothing, so the user leaves through the done
        // button.
        if (!mFromSummary) {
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

    @Override
    public void onClick(View v) {
        LogUtils.d(TAG, "onClick >>> " + v);
        switch (v.getId()) {
            case R.id.delivery_option_next_button:
                // Stores the chosen option in the order before the order is serialised below.
                mOrder.setDeliveryOption(deliveryOptions.get(mOptionPicked));

                final Intent launchNextScreen;
                // Both the summary and payment details get the returning-customer flag with the
                // order.
                if (mFromSummary) {
                    launchNextScreen = new Intent(getApplicationContext(), Summary.class);
                } else {
                    launchNextScreen = new Intent(getApplicationContext(), PaymentDetails.class);
                }
                launchNextScreen.putExtra("com.prilato.extra.RETURNING_CUSTOMER", mReturningCustomer);
                launchNextScreen.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
                startActivity(launchNextScreen);
                // Zero resources turn off the transition animation.
                overridePendingTransition(0, 0);
                // Only the summary path finishes this screen, so returning from payment details
                // lands back here.
                if (mFromSummary) {
                    finish();
                }
                break;
        }
        LogUtils.d(TAG, "<<< onClick");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.main_just_sign_out, menu);
        return true;
    }

    @Override
    protected int getRoot() {
        return 0;
    }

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
        return NavigationLevel.DELIVERY_OPTION;
    }
}
