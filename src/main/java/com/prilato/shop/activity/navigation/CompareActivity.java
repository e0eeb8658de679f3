/*
 * Displays comparison results. onCreate reads a compare path from the launching intent and uses
 * its second slash-separated segment as the comparison identifier. It then asks the compare
 * service for a Reference. The progress bar is shown before the request and hidden in both the
 * result and the error callback. A successful result is handed to processEight for display.
 */
package com.prilato.shop.activity.navigation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prilato.R;
import com.prilato.data.provider.ApiPath;
import com.prilato.datatypes.CompareInformation;
import com.prilato.datatypes.service.Reference;
import com.prilato.service.OcterNetworkCallback;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.util.LogUtils;

/**
 * Activity that handles the display of Compare results.
 *
 */
public class CompareActivity extends OcterShopActivity {
    // log tag
    private final static String TAG = CompareActivity.class.getSimpleName();

    private ProgressBar progressBar;

    private ApiPath rootPath;

    /**
     * Life cycle method. Called when the activity is created
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eight);

        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        // Visible from the start so the user sees loading until one of the network callbacks hides
        // it.
        progressBar.setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key matches the one ProductPagerActivity sets when it opens this screen; a
            // missing value becomes an empty path.
            rootPath = new ApiPath(extras.getString("com.prilato.extra.ROOT_COMPARE_URL", ""));
        }

        setUpActionBar();

        addUserDetailsToDrawer();

        //retrieve comparison details from ui tier
        String[] apiParse = rootPath.getContent().split("/");
        // Relies on the path containing at least one "/": for content "compare/abc" the split
        // gives ["compare", "abc"] and "abc" becomes the identifier.
        CompareInformation compareInformation = new CompareInformation(apiParse[1], "0");
    
        //get comparison results
        getCompareService().getComparisonReference(compareInformation, new OcterNetworkCallback<Reference>() {
            @Override
            public void onResult(Reference compareReference) {
                processEight(compareReference, Fetching.NO);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                // A failure only hides the bar and logs; nothing is shown to the user.
                LogUtils.d(TAG, "<<< comparison retrieval failed >>>");
            }
        });
    }

    /**
     * Sets up the action bar.
     */
    private void setUpActionBar() {
        LogUtils.d(TAG, "setUpActionBar >>>");
    
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);

            getActionBar().setTitle(getString(R.string.compare_results));

            // The up caret is taken as the first child of the home view's parent; each step is
            // null-checked, so a layout without it is left unchanged.
            ViewGroup home = findViewById(android.R.id.home) != null ? (ViewGroup) findViewById(android.R.id.home).getParent() : null;
    
            if (home != null) {
                ImageView upImageView = home.getChildAt(0) instanceof ImageView ? (ImageView) home.getChildAt(0) : null;

                if (upImageView != null) {
                    upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_up_dark));
                }
            }
        }
    
        LogUtils.d(TAG, "<<< setUpActionBar");
    }

    @Override
    public NavigationLevel getNavigationLevel() {
        return NavigationLevel.SEARCH_RESULTS;
    }

    @Override
    protected int getRoot() {
        //don't care
        return 0;
    }

    @Override
    protected boolean hasMoreThanOneEight() {
        //don't care
        return false;
    }

    @Override
    protected String getViewReference() {
        //don't care
        return null;
    }
}
