/*
 * Last checkout screen: it shows the ordered product's image and tells the user to expect a
 * confirmation email from the retailer, both taken from intent extras. Its button reopens the
 * product screen for the stored reference and closes this one, and back is ignored so the finished
 * checkout cannot be stepped back into.
 */
package com.prilato.shop.activity.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.shop.activity.landing.Product;
import com.prilato.util.LogUtils;

public class Done extends OcterShopActivity implements View.OnClickListener {
    private static final String TAG = Done.class.getSimpleName();

    private String mProductHRef;
    private String mProductRetailer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate >>>");
        super.onCreate(savedInstanceState);
        // The layout is set first because getIntelFromExtras loads the image into one of its
        // views, and setText needs mProductRetailer from the extras.
        setContentView(R.layout.checkout_done);
        getIntelFromExtras();
        setText();
        LogUtils.d(TAG, "<<< onCreate");
    }

    private void setText() {
        ((TextView) findViewById(R.id.done_wait_for_email_text_view)).setText("Look out for an email from " + mProductRetailer + " confirming your order details");
    }

    /**
     * This will get the intel from the Extras
     */
    private void getIntelFromExtras() {
        LogUtils.d(TAG, "getIntelFromExtras >>>");
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Defaults apply only when the bundle exists but lacks a key; the retailer falls back
            // to the phrase "the retailer" so the message still reads as a sentence.
            mProductHRef = extras.getString("com.prilato.extra.VIEW_REFERENCE", "");
            String productImage = extras.getString("com.prilato.extra.PRODUCT_DRAWABLE", "");
            mProductRetailer = extras.getString("com.prilato.extra.PRODUCT_RETAILER", "the retailer");

            OcterApplication.loadImage(this, OcterApplication.ImageHolder.PRODUCT_SUMMARY, findViewById(R.id.summary_product_image_view), productImage, null);
        }
        LogUtils.d(TAG, "<<< getIntelFromExtras");
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(TAG, "onClick >>> " + v);
        switch (v.getId()) {
            case R.id.checkout_done_next_button:
                LogUtils.d(TAG, "onClick checkout_done_next_button");
                final Intent productIntent = new Intent(getApplicationContext(), Product.class);
                productIntent.putExtra("com.prilato.extra.VIEW_REFERENCE", mProductHRef);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing product screen in the task to the
                // front and removes the activities above it, instead of stacking a new copy.
                productIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(productIntent);
                exitActivity();
                break;
        }
        LogUtils.d(TAG, "<<< onClick");
    }

    /**
     * Back is ignored, so leaving goes only through the next button.
     */
    @Override
    public void onBackPressed() {
    }

    private void exitActivity() {
        finish();
        // Zero resources turn off the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getRoot() {
        return -1;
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
        return NavigationLevel.CHECKOUT_DONE;
    }
}
