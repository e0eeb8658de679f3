/*
 * Shows one product as a scrolling list. The activity reads the view reference from its launch
 * extras and asks the base class to fetch the product, and processProductPage keeps the returned
 * details and installs a ProductDetailAdapter over them. When the adapter builds the buy row it
 * calls back into updateViewForDetails, which fills the price button, the optional compare button
 * and the saved state. The saved toggle works through ProductService callbacks that re-enter
 * updateSavedUI, and isProductSaved holds the state that the next click acts on. Launch extras
 * also pick which options menu is shown.
 */
package com.prilato.shop.activity.landing;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.datatypes.service.Reference;
import com.prilato.service.OcterNetworkCallback;
import com.prilato.service.ProductService;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.util.DataUtils;
import com.prilato.util.LogUtils;

/**
 * Controller containing the view of a Product. The list shows the product images followed by
 * the buy details, provided by a {@link ProductDetailAdapter}.
 */
public class Product extends OcterShopActivity implements ProductDetailHost {

    private static final String TAG = Product.class.getSimpleName();
    private ListView mProductDetailList;
    private String mViewReference;
    /**
     * Both menu flags default to true when the extra is absent, but they stay false when the
     * intent carries no extras at all.
     */
    private boolean mShowSearch;
    private boolean mShowSaved;
    /**
     * Launch root value, returned unchanged by getRoot; it is 0 when not supplied.
     */
    private int mRoot;
    /**
     * Set by processProductPage and read by updateViewForDetails and beginCompare, so both depend
     * on the details having arrived first.
     */
    private Reference mReference;
    private ProductService productService;

    private String productUuid;
    /**
     * Saved state as last applied by updateSavedUI; the click listener reads it at click time to
     * choose between removing and adding.
     */
    private boolean isProductSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate >>>");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product);
        productService = getProductService();

        mProductDetailList = (ListView) findViewById(R.id.product_detail_list);
        setUpActionBar();
        Bundle extras = getIntent().getExtras();
        // Without extras no product is requested and mRoot stays 0.
        if (extras != null) {
            mViewReference = extras.getString("com.prilato.extra.VIEW_REFERENCE", "");
            getProduct(mViewReference, Fetching.NO, null, OcterApplication.CacheType.HIGH, null);
            mRoot = extras.getInt("com.prilato.extra.ROOT", 0);
            mShowSearch = extras.getBoolean("com.prilato.extra.SHOW_SEARCH_OPTION", true);
            mShowSaved = extras.getBoolean("com.prilato.extra.SHOW_SAVED_OPTION", true);
        }
        addUserDetailsToDrawer();
        LogUtils.d(TAG, "<<< onCreate");

    }

    private void shouldDisplayCompare(View view) {
        LogUtils.d(TAG, "shouldDisplayCompare >>>");
        // The compare option is revealed only when the shared preference enables it; otherwise its
        // visibility is left as the layout sets it.
        if (SharedPrefs.getInstance(this).isCompareFeatureEnabled()) {
            LinearLayout compareButton = (LinearLayout) view.findViewById(R.id.product_compare_option);
            compareButton.setVisibility(View.VISIBLE);
            compareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    beginCompare();
                }
            });
        }
        LogUtils.d(TAG, "<<< shouldDisplayCompare");
    }

    private void beginCompare() {
        // Before product details arrive there is no reference, so a tap does nothing.
        if (mReference != null) {
            String compareUrl = mReference.getCompareLink().getHref();
            goToCompare(compareUrl);
        }
    }

    @Override
    protected void onStart() {
        LogUtils.d(TAG, "onStart >>>");
        super.onStart();
        // The analytics session opened here is closed in onStop, bracketing the active and
        // inactive event reports.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        reportActiveEvent();
        LogUtils.d(TAG, "<<< onStart");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtils.d(TAG, "onCreateOptionsMenu >>>");
        int menuLayoutId;
        // Example: search shown and saved hidden gives menu_no_saved, and search hidden gives
        // main_no_search whatever the saved flag is.
        if (mShowSearch & mShowSaved){
            menuLayoutId = R.menu.main_dark;
        } else if (mShowSearch) {
            menuLayoutId = R.menu.menu_no_saved;
        } else {
            menuLayoutId = R.menu.main_no_search;
        }
        getMenuInflater().inflate(menuLayoutId, menu);
        LogUtils.d(TAG, "<<< onCreateOptionsMenu");
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same exit animation as the up button in onOptionsItemSelected, so both ways out slide
        // the page away upward.
        overridePendingTransition(R.anim.anim_stay, R.anim.slide_out_up);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemSelected;
        // The up button finishes the activity directly instead of going through onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_stay, R.anim.slide_out_up);
            itemSelected = true;
        } else {
            itemSelected = super.onOptionsItemSelected(item);
        }
        return itemSelected;
    }

    @Override
    protected void onStop() {
        LogUtils.d(TAG, "onStop >>>");
        super.onStop();
        reportInactiveEvent();
        FlurryAgent.onEndSession(this);
        LogUtils.d(TAG, "<<< onStop");
    }

    private void setUpActionBar() {
        LogUtils.d(TAG, "setUpActionBar >>>");

        if (getActionBar() != null) {
            getActionBar().setTitle("");
            getActionBar().setDisplayHomeAsUpEnabled(true);
            // Each lookup is null-checked, so where the home view has no parent or its first child
            // is not an ImageView, the default up icon stays.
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
    public void processProductPage(com.prilato.datatypes.service.View productDetails) {
        // mReference must be set before the adapter is built, because the adapter's buy row calls
        // updateViewForDetails, which reads it.
        productUuid = productDetails.getProductUuid();
        mReference = productDetails;
        mProductDetailList.setAdapter(new ProductDetailAdapter(this, productDetails, this ));

    }

    @Override
    public NavigationLevel getNavigationLevel() {
        return NavigationLevel.PRODUCT;
    }

    @Override
    public int getRoot() {
        return mRoot;
    }

    @Override
    public boolean hasMoreThanOneEight() {
        // A single product page never reports more than one Eight.
        return false;
    }

    @Override
    public String getViewReference() {
        return mViewReference;
    }

    /**
     * Applies a saved state and rearms the toggle. The views are looked up on the activity, and if
     * either is missing nothing changes, including the click listener; the view argument is only
     * passed on to later calls.
     */
    private void updateSavedUI(Boolean favourited, final View view) {
        isProductSaved = favourited;
        final TextView productFavouriteState = (TextView) findViewById(R.id.product_favourite_state);
        final ProgressBar productFavouriteProgress = (ProgressBar) findViewById(R.id.saved_products_progress_bar);

        if (productFavouriteState != null && productFavouriteProgress != null ) {
            productFavouriteState.setText(favourited ? "saved" : "save");
            productFavouriteProgress.setVisibility(View.INVISIBLE);
            productFavouriteState.setVisibility(View.VISIBLE);
            productFavouriteState.setEnabled(true);

            productFavouriteState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress bar replaces the label until a callback calls updateSavedUI
                    // again.
                    productFavouriteProgress.setVisibility(View.VISIBLE);
                    productFavouriteState.setVisibility(View.INVISIBLE);
                    if (isProductSaved){
                        productService.removeProductFromFavourites(productUuid, new OcterNetworkCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean removed) {
                                    // A successful removal (true) leaves the product unsaved,
                                    // while false keeps it saved.
                                    updateSavedUI(!removed, view);
                            }

                            @Override
                            public void onError() {
                                // A failed removal falls back to the state before the click, which
                                // is saved.
                                updateSavedUI(true, view);
                            }
                        });
                    } else {
                        productService.addProductToFavourites(productUuid, new OcterNetworkCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean added) {
                                updateSavedUI(added, view);
                            }

                            @Override
                            public void onError() {
                                // A failed add likewise shows unsaved, the state before the click.
                                updateSavedUI(false, view);
                            }
                        });
                    }
                }
            });
        }
    }

    private void updateSavedState(final View view) {
        // The initial saved state comes from the service; on error updateSavedUI is not called, so
        // this path sets no toggle listener.
        productService.hasUserSavedProduct(productUuid, new OcterNetworkCallback<Boolean>() {
            @Override
            public void onResult(Boolean favourited) {
                updateSavedUI(favourited, view);
            }

            @Override
            public void onError() {
                //if can't determine if user has already favourited, don't show any favourite status
            }
        });
    }

    @Override
    public void updateViewForDetails(View view) {
        Button buyButton = (Button) view.findViewById(R.id.buy_button);
        // The label is the currency symbol followed directly by formatPrice of the amount, with no
        // separator.
        buyButton.setText(mReference.getProperties().getPrice().getCurrency().getSymbol() +
                formatPrice(mReference.getProperties().getPrice().getAmount()));

        // The buy link is chosen by index among the reference's links; without one buyRef is null.
        int buyIndex = getBuyLinkIndex(mReference.getLinks());
        String buyRef = buyIndex < 0 ? null : mReference.getLinks().get(buyIndex).getHref();
        // Passes the buy link, possibly null, and the link found with the option relationship to
        // buyButtonClickListener.
        buyButton.setOnClickListener(buyButtonClickListener(buyRef, DataUtils.getRefFromLinks(mReference.getLinks(), Relationship.OPTION_RELATIONSHIP)));
        // Only stocked products enable the button and trigger the checkout check; otherwise the
        // button keeps its inflated enabled state.
        if (mReference.getProperties().getFlags().isStocked()) {
            buyButton.setEnabled(true);
            checkIfProductIsEnabledForCheckout(productUuid);
        }
        shouldDisplayCompare(view);
        // Runs each time the adapter rebuilds the buy row, so every rebuild issues a fresh
        // saved-state request.
        updateSavedState(view);
    }
}
