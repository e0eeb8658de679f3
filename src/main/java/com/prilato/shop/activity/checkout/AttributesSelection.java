/*
 * Builds the checkout screen where a shopper picks one value per product attribute, then routes
 * the order onward. The order and its valid product combinations arrive as JSON in intent extras
 * and are parsed before the layout is built, because the layout reads the returning-customer and
 * from-summary flags and the saved attributes. Each attribute gets a swipeable pager whose page
 * changes write into a shared list of selections by slot and re-run the availability check against
 * the valid products. The done button accepts only an available combination, stores the attributes
 * and matching stock reference on the order, and opens the summary, delivery option or personal
 * details screen.
 */
package com.prilato.shop.activity.checkout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilato.OcterActivity;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.data.provider.CheckoutAPI;
import com.prilato.datatypes.order.Attribute;
import com.prilato.datatypes.order.ClientProfile;
import com.prilato.datatypes.product.ProductAttribute;
import com.prilato.datatypes.service.Entity;
import com.prilato.datatypes.service.Label;
import com.prilato.datatypes.service.Reference;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.ui.adapter.ProductAttributesAdaptor;
import com.prilato.ui.datatypes.checkout.OcterOrder;
import com.prilato.ui.datatypes.checkout.ProductAttributes;
import com.prilato.ui.datatypes.checkout.UserDeliveryOption;
import com.prilato.ui.datatypes.checkout.ValidProduct;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.ui.view.ZoomOutPageTransformer;
import com.prilato.util.DataUtils;
import com.prilato.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AttributesSelection extends OcterShopActivity {


    /********************************************
     *                CONSTANTS                 *
     ********************************************/

    private static final String TAG = AttributesSelection.class.getSimpleName();

    /**
     * Number of blank pages appended after the real values of a multi-value attribute; the 4 used
     * in onPageSelected is this count plus one, which makes values.size() - 4 the index of the
     * last real value.
     */
    private static final int DUMMY_ATTRIBUTES = 3;


    /********************************************
     *                FIELDS                    *
     ********************************************/

    private ArrayList<Attribute> mAttributes;

    /**
     * Its displayed text doubles as the availability state: the done button compares it with the
     * product_available string rather than validating again.
     */
    private TextView mValidationTextView;

    /**
     * Stock combinations from the order that the current selection is checked against; stays null
     * when no order extra was given.
     */
    private ArrayList<ValidProduct> mValidProducts;


    /**
     * Order passed between checkout screens as JSON; it gains the attributes, the stock reference
     * and possibly a delivery option before being sent on.
     */
    private OcterOrder mOrder;

    private boolean mReturningCustomer;

    /**
     * When true the user came from the summary: back is ignored, the up arrow is not shown, the
     * button reads Done and a valid selection returns to the summary.
     */
    private boolean mFromSummary;

    /**
     * Starts empty and is replaced by the order's labels; it supplies attribute titles only on the
     * returning-customer and from-summary path.
     */
    private List<Label> mLabels = new ArrayList<>();


    /******************************************
     * BASE ACTIVITY METHODS
     ******************************************/

    @Override
    public NavigationLevel getNavigationLevel() {
        return NavigationLevel.ATTRIBUTES_SELECTION;
    }

    @Override
    protected String getViewReference() {
        return null;
    }

    @Override
    protected int getRoot() {
        return -1;
    }


    @Override
    protected boolean hasMoreThanOneEight() {
        return false;
    }


    /******************************************
     * ACTIVITY METHODS
     ******************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate >>>");
        super.onCreate(savedInstanceState);
        // Must run before the layout is built, since getLayoutView reads the flags, order and
        // labels set here; mAttributes is likewise created before setContentView because each
        // attribute pager adds its own slot to it.
        getIntelFromExtras();
        mAttributes = new ArrayList<>();
        setContentView(getLayoutView());
        LogUtils.d(TAG, "<<< onCreate");
    }

    private void getIntelFromExtras() {
        LogUtils.d(TAG, "getIntelFromExtras >>>");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without an order extra, mOrder and mValidProducts stay null and the returning flag
            // keeps its default.
            if (extras.getString("com.prilato.extra.ORDER") != null) {

                mOrder = new Gson().fromJson(extras.getString("com.prilato.extra.ORDER"), OcterOrder.class);
                mReturningCustomer = extras.getBoolean("com.prilato.extra.RETURNING_CUSTOMER", false);
                mValidProducts = mOrder.getValidProducts();
                mFromSummary = extras.getBoolean("com.prilato.extra.FROM_SUMMARY", false);
                mLabels = mOrder.getLabels();

            }
        }
        // FROM_SUMMARY is read again so the up arrow is decided even when no order extra was
        // passed.
        if (extras != null && extras.getBoolean("com.prilato.extra.FROM_SUMMARY", false)) {

            mFromSummary = true;

        } else {

            // Show the up navigation in the action bar
            setUpActionBar();

        }
        LogUtils.d(TAG, "<<< getIntelFromExtras");
    }




    @Override
    public void onBackPressed() {

        // From the summary, back does nothing, so the user leaves only through the done button,
        // which returns to the summary.
        if (!mFromSummary)
            super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_just_sign_out, menu);

        return true;
    }


    private void setUpActionBar() {
        LogUtils.d(TAG, "setUpActionBar >>>");

        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);

        LogUtils.d(TAG, "<<< setUpActionBar");
    }

    /******************************************
     * CREATING NEW UI
     ******************************************/

    private View getLayoutView() {
        RelativeLayout mainLayout = getAttributesRelativeLayout();
        ScrollView scrollLayout = getScrollLayout();
        LinearLayout attributesLayout = getAttributesLayout();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // Attribute keys and their possible values come from a separate extra, not from the
            // order.
            ProductAttributes productAttributes = new Gson()
                    .fromJson(extras.getString("com.prilato.extra.ATTRIBUTES_PROPERTIES"), ProductAttributes.class);

            List<ProductAttribute> listOfProductAttributes = productAttributes.getProductAttributes();

            if (listOfProductAttributes != null) {
                int numberOfAttributes = listOfProductAttributes.size();
                // Returning customers and edits from the summary preselect the values saved on the
                // order, matching saved attributes to product attributes by key.
                if ((mReturningCustomer) || (mFromSummary)) {

                    List<String> allKeys = new ArrayList<>();
                    List<String> myKeys = new ArrayList<>();

                    String valueSelected = null;

                    if ((listOfProductAttributes != null) & (listOfProductAttributes.size() > 0)) {
                        for (int i = 0; i < numberOfAttributes; i++) {

                            allKeys.add(listOfProductAttributes.get(i).getKey());

                        }
                        if (mOrder != null && mOrder.getAttributesList() != null)
                            for (int i = 0; i < mOrder.getAttributesList().size(); i++) {

                                myKeys.add(mOrder.getAttributesList().get(i).getItem_key());

                            }
                    }

                    // Example: product keys [size, colour] and saved attributes [colour=Blue] give
                    // myKeys [colour]; size gets null and colour gets Blue from index 0 of myKeys.
                    // If the order has no saved attributes, valueSelected stays null for every
                    // pager.
                    for (int i = 0; i < numberOfAttributes; i++) {
                        attributesLayout.addView(getDividerView());

                        if (mOrder.getAttributesList() != null && mOrder.getAttributesList().size() >= 1) {


                            if (myKeys.contains(allKeys.get(i))) {

                                valueSelected = mOrder.getAttributesList().get(myKeys.indexOf(allKeys.get(i))).getValue();
                            } else {

                                valueSelected = null;

                            }
                        }

                        // This path titles each attribute with its label from the order's labels,
                        // while the new-customer path uses the label carried on the product
                        // attribute.
                        attributesLayout.addView(getAttributeLayout(listOfProductAttributes.get(i).getKey(),
                                DataUtils.getKeyLabel(mLabels, listOfProductAttributes.get(i).getKey()),
                                listOfProductAttributes.get(i).getValues(), valueSelected));
                    }

                } else {

                    for (int i = 0; i < numberOfAttributes; i++) {
                        attributesLayout.addView(getDividerView());
                        attributesLayout.addView(getAttributeLayout(listOfProductAttributes.get(i).getKey(),
                                listOfProductAttributes.get(i).getLabel(),
                                listOfProductAttributes.get(i).getValues(), null));
                    }
                }


            }
        }

        // Add the product validation to the attributes layout
        attributesLayout.addView(getProductValidationView());

        // Add the attributes layout to the scroll layout
        scrollLayout.addView(attributesLayout);

        // Add everything to the main layout
        mainLayout.addView(scrollLayout);

        // Add the done button to the main layout
        mainLayout.addView(getDoneButton());

        return mainLayout;

    }

    private View getDoneButton() {
        View view = getLayoutInflater().inflate(R.layout.product_attributes_done_button, null);

        Button done = (Button) view.findViewById(R.id.attributes_selections_done_button);

        // Done when editing from the summary, Next otherwise.
        done.setText(mFromSummary?getString(R.string.done):getString(R.string.next));

        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Proceeds only when the validator shows the available text; in any other state
                // the validator is shaken instead.
                if (mValidationTextView.getText().equals(getString(R.string.product_available))) {

                    // Insert attributes into the order object
                    List<com.prilato.ui.datatypes.checkout.ProductAttribute> attributeList = new ArrayList<>();

                    // Copies the selections in pager order into the order's attribute type;
                    // single-value attributes are included because their value was added to
                    // mAttributes when their pager was built.
                    for (Attribute attribute : mAttributes) {
                        attributeList.add(new com.prilato.ui.datatypes.checkout.ProductAttribute(attribute.getItemKey(), attribute.getValue()));
                    }
                    mOrder.setAttributesList(attributeList);

                    ArrayList<ValidProduct> validProducts = mOrder.getValidProducts();
                    // Every valid product whose attributes match the selection sets the stock
                    // reference, so with several matches the last one in the list is kept.
                    for (ValidProduct product : validProducts) {

                        if (DataUtils.matchingAttributes(product.getAttributes(), attributeList)) {
                            LogUtils.d(TAG, "matchingAttributes >>> product stockRefId: " + product.getStockRefId());
                            mOrder.setStockRefId(product.getStockRefId());
                        }
                    }


                    // Returning customers not editing from the summary may skip the delivery
                    // choice: delivery options for the chosen stock reference are fetched and
                    // compared with the delivery code from their saved profile.
                    if (mReturningCustomer && (!mFromSummary)) {

                        displayDialog(DialogTag.PLEASE_WAIT);

                        // The customer profile comes from the JSON stored in shared preferences.
                        ClientProfile clientProfile = DataUtils.getUserFromJson(SharedPrefs.getInstance(getApplicationContext()).getCustomerProfileInJson());


                        final String deliveryCodePreference = clientProfile.getHistory().getShipping().getDeliveryCode();


                        // The call number and start time go to requestCompleted in both callbacks,
                        // so the request is recorded as finished whether it succeeds or fails.
                        final int thisCallNumber = setUpCallNumber();
                        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (getDeliveryOptions)");
                        final long startTime = System.currentTimeMillis();

                        // Retrofit runs the request asynchronously with a low cache level and the
                        // user's token; the please-wait dialog covers the screen until a callback
                        // arrives.
                        OcterApplication.getRestAdapter(getOcterEndPoint(getApplicationContext(), OcterActivity.OcterEndpoints.OCTER_CHECKOUT), OcterApplication.CacheType.LOW,
                                getUserToken()).create(CheckoutAPI.class)
                                .getDeliveryDetails(mOrder.getStockRefId(), new Callback<Reference>() {

                                    @Override
                                    public void success(Reference deliveryReference, Response response) {

                                        LogUtils.d(TAG, "-- getDeliveryOptions success");
                                        requestCompleted("getDeliveryOptions", thisCallNumber, startTime, "Get delivery options");
                                        hideDialog(DialogTag.PLEASE_WAIT);


                                        // Each returned entity becomes a delivery option holding a
                                        // formatted estimated date, a price description, its name,
                                        // its code and the raw price.
                                        ArrayList<UserDeliveryOption> deliveryOptions = new ArrayList<UserDeliveryOption>();

                                        for (Entity entity : deliveryReference.getEntities()) {


                                            LogUtils.d(TAG, "getDeliveryOptions Delivery getEstimatedDate: " + getEstimatedDate(entity.getEstimatedDay().getDate()));
                                            LogUtils.d(TAG, "getDeliveryOptions Delivery getPrice: " + getPriceDescription(entity.getPrice()));
                                            LogUtils.d(TAG, "getDeliveryOptions Delivery getTitle: " + entity.getName());
                                            LogUtils.d(TAG, "getDeliveryOptions Delivery details: " + entity.getCode());
                                            LogUtils.d(TAG, "getDeliveryOptions --------------------");

                                            deliveryOptions.add(new UserDeliveryOption(
                                                            getEstimatedDate(entity.getEstimatedDay().getDate()),
                                                            getPriceDescription(entity.getPrice()),
                                                    entity.getName(),entity.getCode(), entity.getPrice())
                                            );

                                        }


                                        boolean isMatched = false;

                                        // Look for the customer's preferred delivery option among the available ones
                                        for (UserDeliveryOption deliveryOption : deliveryOptions) {

                                            // Codes compare case-insensitively and the first match
                                            // wins; for example a preference of std matches an
                                            // option coded STD.
                                            if (deliveryOption.getCode().equalsIgnoreCase(deliveryCodePreference)) {

                                                mOrder.setDeliveryOption(deliveryOption);
                                                isMatched = true;
                                                break;
                                            }
                                        }

                                        // A match lets the order go straight to the summary with
                                        // the delivery already set; otherwise the delivery choice
                                        // screen opens. Both receive the order JSON and the
                                        // returning-customer flag.
                                        if (isMatched) {

                                            // The preferred delivery option is available, go straight to the summary

                                            Intent launchNextScreen = new Intent(getApplicationContext(), Summary.class);

                                            launchNextScreen.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
                                            launchNextScreen.putExtra("com.prilato.extra.RETURNING_CUSTOMER", true);

                                            startActivity(launchNextScreen);

                                        } else {

                                            // Let the user choose a delivery option

                                            Intent launchNextScreen = new Intent(getApplicationContext(), DeliveryOption.class);

                                            launchNextScreen.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
                                            launchNextScreen.putExtra("com.prilato.extra.RETURNING_CUSTOMER", true);

                                            startActivity(launchNextScreen);
                                        }

                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // On failure the dialog is hidden and the user stays on
                                        // this screen without moving on.
                                        LogUtils.d(TAG, "-- getDeliveryOptions failure: " + error + " : " + error.getUrl());
                                        requestCompleted("getDeliveryOptions", thisCallNumber, startTime, "Get delivery options");
                                        hideDialog(DialogTag.PLEASE_WAIT);
                                    }
                                });


                    } else if (mFromSummary) {

                        // Coming back from the summary, return to it
                        Intent launchNextScreen = new Intent(getApplicationContext(), Summary.class);


                        launchNextScreen.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));
                        launchNextScreen.putExtra("com.prilato.extra.RETURNING_CUSTOMER", mReturningCustomer);

                        // CLEAR_TOP brings back the summary already in the task and closes the
                        // activities above it, including this one, instead of stacking a second
                        // summary.
                        launchNextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(launchNextScreen);

                    } else {

                        // New customer, continue to the personal details
                        Intent launchNextScreen = new Intent(getApplicationContext(), PersonalDetails.class);


                        // New customers pass only the order; no returning-customer flag is added.
                        launchNextScreen.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mOrder));


                        startActivity(launchNextScreen);
                    }
                    overridePendingTransition(0, 0);

                } else {
                    // Unavailable combination: shake the validator to draw attention to it.
                    mValidationTextView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_view));
                }
            }
        });

        // The validator starts from the first or preselected values and is re-evaluated when a
        // pager page changes.
        changeStateOfValidator(validateFields());

        return view;
    }

    private View getProductValidationView() {

        View view = getLayoutInflater().inflate(R.layout.product_attributes_validator, null);

        mValidationTextView = (TextView) view.findViewById(R.id.product_attributes_validator_text_view);

        // Provisional state only; getDoneButton recomputes it from the actual selection right
        // afterwards.
        changeStateOfValidator(true);

        return view;
    }

    /**
     * Show whether the selected attributes yield an available product
     *
     * @param valid true if the current attributes yield an available product, false otherwise
     */
    private void changeStateOfValidator(boolean valid) {
        // Validator updates triggered while the attribute pagers are being built run before this
        // text view exists and are skipped.
        if (mValidationTextView != null) {
            mValidationTextView.setText(valid ? getString(R.string.product_available) : getString(R.string.product_unavailable));
            mValidationTextView.setTextColor(valid ? getResources().getColor(R.color.jewel) : Color.RED);
        }
    }


    /**
     * Add dummy values so we can virtually scroll over the real values
     *
     * @param list the attributes list
     * @return a virtual values list
     */
    private List<String> addDummyValues(List<String> list) {
        // Appends to the caller's list in place and returns that same list, so the product
        // attribute's own value list grows by three empty strings.
        for (int i = 0; i < DUMMY_ATTRIBUTES; i++) {
            list.add("");
        }
        return list;
    }

    private ScrollView getScrollLayout() {
        ScrollView layout = new ScrollView(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stretches short content to the full height of the scroll view.
        layout.setFillViewport(true);
        return layout;
    }


    private View getAttributeLayout(String key, String title, List<String> properties, String itemSelected) {
        View attributeLayout = getLayoutInflater().inflate(R.layout.product_details_popup, null);
        ViewPager attributeViewPager = (ViewPager) attributeLayout.findViewById(R.id.property_view_pager);

        List<String> values;
        // Only multi-value attributes get blank padding pages; for example [S, M] becomes [S, M,
        // "", "", ""] while [One] stays size 1, which the check below treats as a fixed choice.
        if (properties.size() > 1) {
            values = addDummyValues(properties);
        } else {
            values = properties;
        }

        attributeViewPager.setAdapter(new ProductAttributesAdaptor(values, this));
        attributeViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // If the attribute has just one value then it is an automatic choice
        if (values.size() == 1) {
            // Fixed choice: the only value is stored and touches are consumed so the pager cannot
            // be swiped.
            mAttributes.add(new Attribute(key, values.get(0)));
            attributeViewPager.setOnTouchListener(getDontScrollTouchListener());
        }
        // Otherwise this is a normal attribute which needs to have a proper page change listener
        else {
            // The first value is stored as the default selection; the listener receives this
            // slot's index, mAttributes.size() - 1, so it overwrites only its own entry, and slots
            // follow layout order.
            mAttributes.add(new Attribute(key, values.get(0)));
            attributeViewPager.setOnPageChangeListener(getOnPageChangeListener(attributeViewPager, key, values, mAttributes.size() - 1));
        }
        if (itemSelected != null) {
            // After padding, properties and values are the same list, so the index found here is a
            // page of this pager.
            attributeViewPager.setCurrentItem(properties.indexOf(itemSelected));
        }

        // Initiate the attribute view TextView
        ((TextView) attributeLayout.findViewById(R.id.property_title_text_view)).setText(title + ": ");
        return attributeLayout;
    }

    private View.OnTouchListener getDontScrollTouchListener() {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the pager never receives a swipe.
                return true;
            }
        };
    }

    /**
     * This attribute's view pager {@link android.support.v4.view.ViewPager.OnPageChangeListener}
     *
     * @param attributeViewPager the attribute view pager
     * @param key                the attribute's key
     * @param values             the attribute's values, followed by the dummy values
     * @param i                  current index in {@link #mAttributes}
     * @return a listener that stores the selected value and updates the validator
     */
    private ViewPager.OnPageChangeListener getOnPageChangeListener(final ViewPager attributeViewPager,
                                                                   final String key, final List<String> values, final int i) {
        return new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Add the value to the attributes list
                mAttributes.set(i, new Attribute(key, values.get(position)));

                changeStateOfValidator(validateFields());

                // Keep the selection off the trailing dummy values
                if (position > values.size() - 4) {
                    attributeViewPager.setAdapter(attributeViewPager.getAdapter());
                    attributeViewPager.setCurrentItem(values.size() - 4, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

    }


    private boolean validateFields() {
        // Hands the current selections and the valid products to DataUtils; the boolean it returns
        // drives the validator text.
        return DataUtils.checkForValidProduct(mValidProducts, mAttributes);
    }

    private LinearLayout getAttributesLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private RelativeLayout getAttributesRelativeLayout() {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }


    private View getDividerView() {
        View divider = new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.dusty_grey));
        divider.setLayoutParams(getDividerParams());
        return divider;
    }

    private ViewGroup.LayoutParams getDividerParams() {
        // Full width and one pixel tall, since layout param sizes are in pixels.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }
}
