package com.prilato.shop.activity.navigation;

import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.datatypes.service.Reference;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.util.LogUtils;

/**
 * Activity that displays a descendant level of the category navigation.
 */
public class DescendantLevel extends OcterShopActivity {
    
    // log tag
    private final static String TAG = DescendantLevel.class.getSimpleName();
    
    private int mRoot;
    
    //reference of the page to display, with relative or absolute url
    private String mViewReference;

    private boolean mIsRoot;

    private boolean mMoreThanOneEight;

    /**
     * Life cycle method. Called when the activity is created
     *
     * @param savedInstanceState The bundle containing information about the saved state of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate >>>");
    
        super.onCreate(savedInstanceState);
    
        Bundle extras = getIntent().getExtras();
    
        if (extras != null) {
            //get data of current navigation state of category activity.
            mViewReference = extras.getString("com.prilato.extra.VIEW_REFERENCE", "");
            
            //given the reference, parse and request a reference Object
            getEight(mViewReference, Fetching.NO);
    
            mRoot = extras.getInt("com.prilato.extra.ROOT", 0);
    
            // True whenever the next-page extra is present, even as an empty string; only its
            // absence counts as a single page.
            mMoreThanOneEight = extras.getString("com.prilato.extra.NEXT_PAGE_REFERENCE", null) != null;
    
            mIsRoot = extras.getBoolean("com.prilato.extra.IS_ROOT");

            mIsStoresTopLevel = extras.getBoolean("com.prilato.extra.IS_STORES");

            mIsStoresFirstChild = extras.getBoolean("com.prilato.extra.IS_STORES_CHILD");
            
            // Category pages get category_eight; root and stores top-level pages get eight.
            // Without extras both flags keep their false defaults, so the category layout below
            // matches them.
            if (!mIsRoot && !mIsStoresTopLevel) {
                setContentView(R.layout.category_eight);
            } else {
                setContentView(R.layout.eight);
            }
        } else {
            setContentView(R.layout.category_eight);
        }

        addUserDetailsToDrawer();

        setUpActionBar();
    
        LogUtils.d(TAG, "<<< onCreate");
    }
    
    @Override
    protected void onStart() {
        LogUtils.d(TAG, "onStart >>>");
    
        super.onStart();
    
        //start Flurry session
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    
        reportActiveEvent();
    
        LogUtils.d(TAG, "<<< onStart");
    }
    
    @Override
    protected void onStop() {
        LogUtils.d(TAG, "onStop >>>");
    
        // Teardown runs in reverse of onStart: the event is reported and the session ended before
        // super.onStop.
        reportInactiveEvent();
    
        //stop Flurry session
        FlurryAgent.onEndSession(this);
    
        super.onStop();
    
        LogUtils.d(TAG, "<<< onStop");
    }

    /**
     * This method will set the correct colour of the up and home buttons in the action bar.
     */
    private void setUpActionBar() {
        LogUtils.d(TAG, "setUpActionBar >>>");
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            if (getNavigationLevel() == NavigationLevel.FIRST_DESCENDANT_LEVEL && mRoot == OcterApplication.ID_CARDS[7]) {
                //use the dark up caret
                ViewGroup home = findViewById(android.R.id.home) != null ? (ViewGroup) findViewById(android.R.id.home).getParent() : null;

                if (home != null) {
                    ImageView upImageView = home.getChildAt(0) instanceof ImageView ? (ImageView) home.getChildAt(0) : null;
                    if (upImageView != null) {
                        upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_up_dark));
                    }
                }
            } else {
                if (!mIsRoot && !mIsStoresTopLevel) {
                    //make the divider category specific by specifying an xml drawable as it has a child
                    //its image will not be scaled
                    LayerDrawable ld = (LayerDrawable) getResources().getDrawable(R.drawable.category_action_bar_divider);
                    getActionBar().setBackgroundDrawable(ld);
            
                    //set the text colour to white
                    int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
                    // The title view has a platform-internal id, so it is looked up by name in the
                    // android package at runtime.
                    TextView abTitle = (TextView) findViewById(titleId);
                    if (abTitle != null)
                        abTitle.setTextColor(getResources().getColor(R.color.white));
                } else {
                    //make the divider category specific by specifying an xml drawable as it has a child
                    //its image will not be scaled
                    LayerDrawable ld = (LayerDrawable) getResources().getDrawable(R.drawable.action_bar_divider);
                    getActionBar().setBackgroundDrawable(ld);
            
                    //set the text colour to black
                    int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
                    TextView abTitle = (TextView) findViewById(titleId);
                    if (abTitle != null)
                        abTitle.setTextColor(Color.BLACK);
                }
        
                ViewGroup home = findViewById(android.R.id.home) != null ? (ViewGroup) findViewById(android.R.id.home).getParent() : null;
        
                //either light or dark up carets
                if (home != null) {
                    ImageView upImageView = home.getChildAt(0) instanceof ImageView ? (ImageView) home.getChildAt(0) : null;
            
                    // Light caret for category pages and dark for root pages. A stores top-level
                    // page that is not root matches neither branch and keeps its current caret.
                    if (upImageView != null && !mIsStoresTopLevel && !mIsRoot) {
                        upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_up_light));
                    } else if (upImageView != null && (!mIsStoresTopLevel || mIsRoot)) {
                        upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_up_dark));
                    }
                }
            }
        }
        LogUtils.d(TAG, "<<< setUpActionBar");
    }

    /**
     * Inflate the options menu.
     *
     * @param menu The options menu.
     *
     * @return success, true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtils.d(TAG, "onCreateOptionsMenu >>>");

        if (getActionBar() != null) {
            // Menu colour follows the same root and stores flags as the action bar styling.
            if (!mIsRoot && !mIsStoresTopLevel) {
                getMenuInflater().inflate(R.menu.main_light, menu);
            } else {
                getMenuInflater().inflate(R.menu.main_dark, menu);
            }
        }

        LogUtils.d(TAG, "<<< onCreateOptionsMenu");
        return true;
    }

    @Override
    protected void processEight(Reference eight, Fetching fetching) {
        super.processEight(eight, fetching);
        // The loaded reference overrides the root flag from the intent extra, and eight must be
        // non-null. The layout chosen in onCreate is not switched to match.
        mIsRoot = eight.isProductList();
        // Rebuilds the options menu so the light or dark variant follows the new root flag, then
        // re-applies the action bar colours and caret.
        invalidateOptionsMenu();
        setUpActionBar();
    }

    @Override
    public NavigationLevel getNavigationLevel() {
        return NavigationLevel.CATEGORY;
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
        return mViewReference;
    }

    public boolean isStoresPage() {
        return mIsStoresTopLevel;
    }

    public boolean isStoresSubChild() {
        return mIsStoresFirstChild;
    }
}
