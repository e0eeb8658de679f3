/*
 * Shows an Eight page. It reads the view reference from the launch extras, asks the base class to
 * fetch the Eight, and reports its navigation level, root and view reference through the
 * overrides. Whether a next page reference was passed decides both the layout and
 * hasMoreThanOneEight.
 */
package com.prilato.shop.activity.landing;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.prilato.R;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.util.LogUtils;

/**
 * Controller containing a view of an Eight. The layout depends on whether a next page
 * reference has been passed in.
 */
public class Products extends OcterShopActivity {

    private static final String TAG = Products.class.getSimpleName();
    private String mViewReference;
    private int mRoot;
    private boolean mMoreThanOneEight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate >>>");
        super.onCreate(savedInstanceState);
        // Example: extras with a next page reference load main_layout, while no extras or no such
        // reference load eight.
        setContentView(getIntent().getExtras() != null && getIntent().getExtras().getString("com.prilato.extra.NEXT_PAGE_REFERENCE", null) != null? R.layout.main_layout : R.layout.eight);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mViewReference = extras.getString("com.prilato.extra.VIEW_REFERENCE", "");
            getEight(mViewReference, Fetching.NO);
            mRoot = extras.getInt("com.prilato.extra.ROOT", 0);
            // Same condition as the layout choice, so hasMoreThanOneEight is true exactly when
            // main_layout was loaded.
            mMoreThanOneEight = extras.getString("com.prilato.extra.NEXT_PAGE_REFERENCE", null) != null;
        }
        // Unlike the product page, the action bar title is left unchanged here.
        setUpActionBar();
        addUserDetailsToDrawer();
        LogUtils.d(TAG, "<<< onCreate");
    }

    @Override
    protected void onStart() {
        LogUtils.d(TAG, "onStart >>>");
        super.onStart();
        // The analytics session opened here is closed in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        reportActiveEvent();
        LogUtils.d(TAG, "<<< onStart");
    }

    @Override
    protected void onStop() {
        LogUtils.d(TAG, "onStop >>>");
        super.onStop();
        reportInactiveEvent();
        FlurryAgent.onEndSession(this);
        // Clears the inherited mContinueLoading flag once the activity stops.
        mContinueLoading =  false;
        LogUtils.d(TAG, "<<< onStop");
    }

    private void setUpActionBar() {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            // Null checks keep the default up icon where the home view has no parent or its first
            // child is not an ImageView.
            ViewGroup home = findViewById(android.R.id.home) != null ? (ViewGroup) findViewById(android.R.id.home).getParent() : null;
            if (home != null) {
                ImageView upImageView = home.getChildAt(0) instanceof ImageView ? (ImageView) home.getChildAt(0) : null;

                if (upImageView != null) {
                    upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_up_dark));
                }
            }
        }
    }

    @Override
    public NavigationLevel getNavigationLevel() {
        return NavigationLevel.PRODUCTS;
    }

    @Override
    public int getRoot() {
        return mRoot;
    }

    @Override
    public boolean hasMoreThanOneEight() {
        return mMoreThanOneEight;
    }

    @Override
    public String getViewReference() {
        return this.mViewReference;
    }
}
