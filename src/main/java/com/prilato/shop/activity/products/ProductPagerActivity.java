/*
 * Pages horizontally through products and acts on the product actions that ProductListener
 * defines. onCreate reads the category, entity, offset and best-match extras into fields, then
 * setUpViewPager picks a mode. With a category UUID it loads the category Reference through the
 * reference service and builds the adapter from the result. Without one it builds the adapter
 * straight from the single entity UUID. The listener callbacks retitle the action bar with the
 * current product's store, open CompareActivity, open the product page, or start web checkout,
 * each by passing a URL or reference in an intent extra or call.
 */
package com.prilato.shop.activity.products;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilato.OcterActivity;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.datatypes.CategoryInformation;
import com.prilato.datatypes.service.Reference;
import com.prilato.instrumentation.OcterFlurry;
import com.prilato.service.OcterNetworkCallback;
import com.prilato.service.ReferenceService;
import com.prilato.shop.activity.landing.Product;
import com.prilato.shop.activity.landing.Scan;
import com.prilato.shop.activity.landing.Search;
import com.prilato.shop.activity.navigation.CompareActivity;
import com.prilato.shop.fragment.NavigationDrawerFragment;
import com.prilato.ui.adapter.ProductAdaptor;
import com.prilato.ui.adapter.ReferenceType;
import com.prilato.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ProductPagerActivity extends OcterActivity implements ProductListener, NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener {

    // log tag
    private static final String TAG = ProductPagerActivity.class.getSimpleName();
    
    /**
     * Horizontal paged view management and control.
     */
    private ViewPager productPager;

    /**
     * Allows transactions with the backend to be undertaken.
     */
    private ReferenceService referenceService;

    /**
     * The uuid of the category for a group of products.
     */
    private String categoryUUID;
    
    /**
     * The uuid of the entity to load the details of.
     */
    private String entityUUID;

    /**
     * The offset of the entity to load the details of.
     */
    private int entityOffset;

    /**
     * Used only in the single-entity branch of setUpViewPager, where it is passed to
     * ProductAdaptor; defaults to false when the extra is absent.
     */
    private boolean isBestMatched;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_pager);

        // get the reference service
        referenceService = getReferenceService();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A null category UUID, including when the extra is absent, makes setUpViewPager skip
            // the network load and page from entityUUID instead.
            categoryUUID = extras.getString("com.prilato.extra.CATEGORY_UUID", null);
            entityUUID = extras.getString("com.prilato.extra.ENTITY_UUID", null);
            // -1 marks "no starting page"; setUpViewPager only moves the pager when the value
            // differs from -1, so the pager otherwise opens on its first page.
            entityOffset = extras.getInt("com.prilato.extra.ENTITY_OFFSET", -1);
            isBestMatched = extras.getBoolean("com.prilato.extra.IS_BEST_MATCH", false);
        }

        // Must be assigned before setUpViewPager, which sets the adapter on it, possibly later
        // from a network callback.
        productPager = (ViewPager) findViewById(R.id.product_pager);

        addUserDetailsToDrawer();
        setUpActionBar();
        // Runs after the extras are read and referenceService is set, because the branch it takes
        // and the request it makes depend on both.
        setUpViewPager();
        showHints();
    }

    /**
     * Provide custom handling for the IDs of the items in the action bar.
     *
     * @param item The selected menu item.
     * 
     * @return The result of the superclass handling of the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                LogUtils.d(TAG, "onOptionsItemSelected Click home");

                // Up is recorded twice, as a navigation event and as a timestamped Flurry event,
                // and then handled as a plain back press, so it returns to whichever screen opened
                // this one.
                reportNavigationEvent("Up");

                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                reportFlurryEvent("Up clicked", eventParams);

                super.onBackPressed();
                break;

            case R.id.menu_snap:
                Intent scanIntent = new Intent(getApplicationContext(), Scan.class);
                startActivity(scanIntent);
                // Passing 0 for both animations makes the switch to the scan screen instant.
                overridePendingTransition(0, 0);
            break;

            case R.id.menu_search:
                reportNavigationEvent("Search");

                Map<String, String> searchEventParams = new HashMap<>();
                searchEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                reportFlurryEvent("Search clicked", searchEventParams);

                startActivity(new Intent(getApplicationContext(), Search.class));
                overridePendingTransition(0, 0);
                break;

            default:
        }

        // Every case, handled or not, still falls through to the superclass, so its handling of
        // the same item also runs.
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtils.d(TAG, "onCreateOptionsMenu >>>");

        getMenuInflater().inflate(R.menu.main_dark, menu);

        LogUtils.d(TAG, "<<< onCreateOptionsMenu");

        return true;
    }

    /**
     * Shows the swipe hint dialog once per install. The seen flag is stored right after show(), so
     * the hint is not repeated even if the user dismisses it at once.
     */
    private void showHints() {
        //retrieve bool
        if (!SharedPrefs.getInstance(getApplicationContext()).hasUserSeenProductSwipeHint()) {
            // custom dialog
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_swipe);

            TextView text = (TextView) dialog.findViewById(R.id.message);
            text.setText(R.string.swipe_more_message);

            // Lets back or an outside touch close the hint; there is no explicit button handling
            // here.
            dialog.setCancelable(true);

            dialog.show();
            SharedPrefs.getInstance(getApplicationContext()).setProductSwipeHintSeen(true);
        }


        if (!SharedPrefs.getInstance(getApplicationContext()).hasUserSeenProductDetailsHint()) {
        }
    }

    /**
     * initialises the product fragment adaptor object
     */
    private void setUpViewPager() {
        if (categoryUUID != null) {
            CategoryInformation categoryInformation = new CategoryInformation(categoryUUID, ReferenceType.PRODUCT,  "0");
            // The request is asynchronous; the pager stays without an adapter until onResult runs.
            referenceService.getCategoryReference(categoryInformation, new OcterNetworkCallback<Reference>() {
                @Override
                public void onResult(Reference result) {
                    // The adapter pages over the products in the loaded category reference.
                    ProductAdaptor productAdaptor = new ProductAdaptor(getSupportFragmentManager(), result, getReferenceService(), getProductService());
                    productPager.setAdapter(productAdaptor);
                    productAdaptor.notifyDataSetChanged();

                    // Jumps to the product the user tapped, for example offset 3 opens the fourth
                    // page.
                    if (entityOffset != -1) {
                        productPager.setCurrentItem(entityOffset);
                    }
                }

                @Override
                public void onError() {
                    showToast(getString(R.string.product_loading_error));
                    // The screen closes after the toast because there is nothing to page through
                    // without the category.
                    finish();
                }
            });
        } else {
            // Single-product mode: the adapter receives the entity UUID and best-match flag and
            // does its own loading.
            ProductAdaptor productAdaptor = new ProductAdaptor(getSupportFragmentManager(), entityUUID, getReferenceService(), getProductService(), isBestMatched);
            productPager.setAdapter(productAdaptor);
            productAdaptor.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the action bar.
     */
    private void setUpActionBar() {
        LogUtils.d(TAG, "setUpActionBar >>>");

        if (getActionBar() != null) {
            // The title starts empty and is filled in by onProductChanged with the current
            // product's store name.
            getActionBar().setTitle("");
            getActionBar().setDisplayHomeAsUpEnabled(true);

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
    public void onClick(View v) {
        // Only the sign-out view is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.do_sign_out:
                LogUtils.d(TAG, "onClick do_sign_out");
                reportAppInteractionEvent("Tap sign out");
                displaySignOutDialog();
                break;
        }
    }

    public void onProductChanged(Reference productReference) {
        // Assumes the reference carries properties with a store, whose name becomes the title for
        // the product in view.
        getActionBar().setTitle(productReference.getProperties().getStore().getName());
    }

    public void onCompareSelectedForProduct(String compareUrl) {
        //open the compare results for the given url
        Intent intent = new Intent(getApplicationContext(), CompareActivity.class);
        // The same extra key that CompareActivity reads; that activity takes the second "/"
        // segment of this URL as its comparison identifier.
        intent.putExtra("com.prilato.extra.ROOT_COMPARE_URL", compareUrl);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onProductSelectedForPurchase(Reference productReference) {
        // When the product has no checkout link, null is passed on as the URL.
        showWebCheckout(this, productReference.getCheckoutLink() == null ? null : productReference.getCheckoutLink().getHref());
    }

    public void onProductDetailsSelected(String productUuid) {
        LogUtils.d(TAG, "goToProductMagazinePage >>>");
        Intent intent = new Intent(getApplicationContext(), Product.class);

        // The product page URL is the service-definition endpoint plus "/product/" plus the UUID,
        // for example UUID "p1" gives "<endpoint>/product/p1".
        intent.putExtra("com.prilato.extra.VIEW_REFERENCE", getOcterEndPoint(this, OcterEndpoints.OCTER_SERVICE_DEFINITION) + "/product/" + productUuid);
        intent.putExtra("com.prilato.extra.IS_BEST_MATCH", false);

        LogUtils.d(TAG, "goToProduct page: " + getOcterEndPoint(this, OcterEndpoints.OCTER_SERVICE_DEFINITION) + "/product/" + productUuid);

        startActivity(intent);
        // The product page slides up while this screen stays in place underneath.
        overridePendingTransition(R.anim.slide_in_up, R.anim.anim_stay);

        LogUtils.d(TAG, "<<< goToProductsMagazinePage");
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, NavigationDrawerFragment.DrawerOption option) {
        LogUtils.d(TAG, "onNavigationDrawerItemSelected >>> " + position);
        // Options without a case, and AS_SEEN_IN's logging, are skipped; AS_SEEN_IN navigates to
        // stores without a log line.
        switch (option) {
            case HOME:
                LogUtils.d(TAG, "onNavigationDrawerItemSelected Click HOME");
                goToHome();
                break;
            case SAVED:
                LogUtils.d(TAG, "onNavigationDrawerItemSelected Click SAVED");
                goToSaved();
                break;
            case AS_SEEN_IN:
                goToStores();
                break;
            case DEVELOPMENT_OPTIONS:
                LogUtils.d(TAG, "onNavigationDrawerItemSelected Click DEVELOPMENT_OPTIONS");
                goToDevelopmentOptions();
                break;
            default:
                break;
        }

        LogUtils.d(TAG, "<<< onNavigationDrawerItemSelected");
    }
}
