/*
 * Shows the user's saved products in a swipeable list, loading them from the favourites endpoint
 * in pages of eight as the user scrolls. onStart puts a fresh adapter on the list and requests the
 * first page at offset 0. The scroll listener requests each later page once the last loaded row is
 * visible and the previous page came back full. Each response is dropped if the list's adapter has
 * changed since the request; otherwise its entities become SavedProduct rows. Swiping a row
 * removes it locally and on the server, and undo adds it back; mNumberLoads, mIndexLastCall and
 * mNumberRemoved keep paging in step with this and are zeroed in onStop.
 */
package com.prilato.shop.activity.landing;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.prilato.OcterActivity;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.data.provider.ApiPath;
import com.prilato.data.provider.UserAPI;
import com.prilato.datatypes.service.Entity;
import com.prilato.datatypes.service.View;
import com.prilato.instrumentation.OcterFlurry;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.ui.adapter.SavedListViewAdapter;
import com.prilato.ui.datatypes.shop.SavedProduct;
import com.prilato.util.DataUtils;
import com.prilato.util.LogUtils;

import de.timroes.android.listview.EnhancedListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Saved extends OcterShopActivity {

    private static final String TAG = Saved.class.getSimpleName();

    /**
     * Milliseconds the undo overlay stays visible after a swipe, passed to setUndoHideDelay.
     */
    private static final int UNDO_HIDE_OVERLAY = 1500;

    /**
     * Page size, used both as the request limit and as the unit of the offset and of the row-count
     * checks in shouldLoadMoreContent.
     */
    private static final int LIMIT_PER_CALL = 8;

    /**
     * Non-empty pages received since the last start. While it is 0 the first page has not arrived,
     * and this decides which progress bar the callbacks hide.
     */
    private int mNumberLoads = 0;
    /**
     * Page requests sent since the last start; onStart sets it to 1 and each scroll-triggered
     * request adds one.
     */
    private int mIndexLastCall = 0;
    /**
     * Number of rows swiped away and not undone since the last start. The loaded rows are
     * mNumberLoads*LIMIT_PER_CALL less this.
     */
    private int mNumberRemoved = 0;
    /**
     * Set to false once the empty or error layout has replaced the initial progress bar. onStart
     * uses it to hide that layout and show the bar again.
     */
    private boolean mDisplayingLoading = true;

    @Override
    public NavigationLevel getNavigationLevel() {
        return NavigationLevel.SAVED;
    }

    @Override
    public int getRoot() {
        return 0;
    }

    @Override
    public boolean hasMoreThanOneEight() {
        return false;
    }

    @Override
    public String getViewReference() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate >>>");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.saved);
        setUpActionBar();

        addUserDetailsToDrawer();

        LogUtils.d(TAG, "<<< onCreate");
    }

    @Override
    protected void onStart() {
        LogUtils.d(TAG, "onStart >>>");

        super.onStart();

        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        reportActiveEvent();

        // A new adapter is set on every start, so rows from before a stop are dropped and
        // responses still tied to the old adapter are ignored in fetchSavedContent.
        setUpListView();

        // A false flag means an earlier start ended on the empty or error layout; that layout is
        // hidden and the full-screen bar restored before the new first page is requested.
        if(!mDisplayingLoading) {
            findViewById(R.id.no_saved_products_layout).setVisibility(android.view.View.GONE);
            findViewById(R.id.error_retrieving_saved_products_layout).setVisibility(android.view.View.GONE);
            findViewById(R.id.saved_products_progress_bar).setVisibility(android.view.View.VISIBLE);
            mDisplayingLoading = true;
        }

        // At this point we always load the first batch of saved content.
        // Subsequent batches will be loaded when the user scrolls through the whole content of the list view.
        fetchSavedContent(LIMIT_PER_CALL, 0);
        // Counts the first-page request just sent; shouldLoadMoreContent expects the list to hold
        // mIndexLastCall*8 rows, less removals, once every sent page has arrived.
        mIndexLastCall = 1;

        LogUtils.d(TAG, "<<< onStart");
    }

    private void setUpListView() {
        LogUtils.d(TAG, "setUpListView >>>");

        EnhancedListView savedListView = (EnhancedListView) findViewById(R.id.saved_products_list_view);
        savedListView.setAdapter(new SavedListViewAdapter(Saved.this));
        savedListView.setOnItemClickListener(onItemClickListener());
        savedListView.setDismissCallback(dismissCallBack());
        // Only swipes toward the start side dismiss a row, dragging the view with id
        // swiping_layout; dismissCallBack does the removal and supplies the undo.
        savedListView.enableSwipeToDismiss();
        savedListView.setUndoHideDelay(UNDO_HIDE_OVERLAY);
        savedListView.setSwipingLayout(R.id.swiping_layout);
        savedListView.setSwipeDirection(EnhancedListView.SwipeDirection.START);
        savedListView.setOnScrollListener(getOnScrollListener());

        LogUtils.d(TAG, "<<< setUpListView");
    }

    private  AbsListView.OnScrollListener getOnScrollListener() {
        return new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(shouldLoadMoreContent(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    // Raised before the request, so shouldLoadMoreContent's total check fails
                    // until this page arrives and repeated onScroll calls cannot send the same
                    // request twice.
                    mIndexLastCall++;
                    // The offset equals the number of rows loaded so far, because paging continues
                    // only after full pages, less the rows swiped away (already gone on the server).
                    fetchSavedContent(LIMIT_PER_CALL, mNumberLoads*LIMIT_PER_CALL - mNumberRemoved);
                    // The small bottom bar; the callbacks hide it once mNumberLoads is at least 1.
                    findViewById(R.id.saved_products_loading_progress_bar).setVisibility(android.view.View.VISIBLE);
                }
            }
        };
    }

    /**
     * Example: after the first page, loads=1 and calls=1. When the last visible row is row 8 and
     * the list holds 8 rows, page two is requested at offset 8 and calls becomes 2. Until that
     * page arrives the list still holds 8 rows, not 16, so no second request is sent. A page
     * shorter than 8, or an empty page, leaves the total below calls*8, so paging stops until the
     * next start. Rows swiped away are taken off both counts.
     */
    private boolean shouldLoadMoreContent(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The mNumberLoads >= 1 test keeps onScroll calls that fire before the first page has
        // arrived from sending any request.
        return (mNumberLoads >= 1) && (firstVisibleItem + visibleItemCount == mNumberLoads*LIMIT_PER_CALL - mNumberRemoved)
                && (totalItemCount == mIndexLastCall*LIMIT_PER_CALL - mNumberRemoved);
    }

    private void goToProductPage(String productPageRef) {
        LogUtils.d(TAG, "goToProductPage >>>");

        // Opens the Product activity with the row's reference and SHOW_SAVED_OPTION set to false.
        Intent intent = new Intent(Saved.this, Product.class);
        intent.putExtra("com.prilato.extra.VIEW_REFERENCE", productPageRef);
        intent.putExtra("com.prilato.extra.SHOW_SAVED_OPTION", false);
        startActivity(intent);

        LogUtils.d(TAG, "<<< goToProductPage");
    }

    @Override
    protected void onResume() {
        LogUtils.d(TAG, "onResume >>>");

        super.onResume();

        LogUtils.d(TAG, "<<< onResume");
    }

    @Override
    protected void onStop() {
        LogUtils.d(TAG, "onStop >>>");

        // Counters are zeroed here so the next onStart, which sets a new adapter and requests
        // offset 0, pages from scratch.
        resetData();
        reportInactiveEvent();

        FlurryAgent.onEndSession(this);

        super.onStop();

        LogUtils.d(TAG, "<<< onStop");
    }

    private void resetData() {
        LogUtils.d(TAG, "resetData >>>");

        mNumberLoads = 0;
        mIndexLastCall = 0;
        mNumberRemoved = 0;

        LogUtils.d(TAG, "<<< resetData");
    }

    private void setUpActionBar() {
        LogUtils.d(TAG, "setUpActionBar >>>");

        if(getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);

            // Replace the default up indicator with the dark icon.
            ViewGroup home = findViewById(android.R.id.home) != null ? (ViewGroup) findViewById(android.R.id.home).getParent() : null;

            if(home != null) {
                ImageView upImageView = home.getChildAt(0) instanceof ImageView ? (ImageView) home.getChildAt(0) : null;
                if(upImageView != null) {
                    upImageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_up_dark));
                }
            }
        }

        LogUtils.d(TAG, "<<< setUpActionBar");
    }

    private void fetchSavedContent(int limit, int offset) {
        LogUtils.d(TAG, "fetchSavedContent >>>");

        // The call number and start time are handed to requestCompleted in both callbacks, pairing
        // each response with the request that produced it.
        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (fetchSavedContent)");
        final long startTime = System.currentTimeMillis();
        // A response that arrives after a stop and a new start belongs to the old list, so it is dropped.
        final SavedListViewAdapter callAdapter = (SavedListViewAdapter) ((ListView) findViewById(R.id.saved_products_list_view)).getAdapter();

        // Builds a client for the favourites endpoint carrying the user's token, with cache type
        // LOW.
        RestAdapter restAdapter = OcterApplication.getRestAdapter(getOcterEndPoint(this, OcterActivity.OcterEndpoints.OCTER_FAVORITES), OcterApplication.CacheType.LOW, getUserToken());
        UserAPI userAPI = restAdapter.create(UserAPI.class);

        userAPI.getUserFavourites(getUserID(), limit, offset, new Callback<View>() {

            @Override
            public void success(View savedView, Response response) {
                LogUtils.d(TAG, "-- fetchSavedContent success");
                requestCompleted("fetchSavedContent", thisCallNumber, startTime, "Get saved content");
                if(callAdapter != ((ListView) findViewById(R.id.saved_products_list_view)).getAdapter()) {
                    return;
                }

                // The first page hides the full-screen bar; later pages hide only the bottom bar
                // below.
                if(mNumberLoads == 0) {
                    findViewById(R.id.saved_products_progress_bar).setVisibility(android.view.View.GONE);
                }

                if(mNumberLoads >= 1) {
                    findViewById(R.id.saved_products_loading_progress_bar).setVisibility(android.view.View.GONE);
                }

                // Only a non-empty page counts as a load. Example: with 8 rows, request 2 comes
                // back empty, so the total stays 8, not 2*8=16, and no further request is sent
                // until the next start.
                if(savedView.getEntities().size() > 0) {
                    mNumberLoads++;
                    processEntities(savedView.getEntities());
                } else if(mNumberLoads == 0 && mDisplayingLoading) {
                    findViewById(R.id.saved_products_progress_bar).setVisibility(android.view.View.GONE);
                    mDisplayingLoading = false;
                    findViewById(R.id.no_saved_products_layout).setVisibility(android.view.View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.d(TAG, "-- fetchSavedContent failure: " + error);
                requestCompleted("fetchSavedContent", thisCallNumber, startTime, "Get saved content");
                if(callAdapter != ((ListView) findViewById(R.id.saved_products_list_view)).getAdapter()) {
                    return;
                }
                // A failed later page only hides the bottom bar and keeps the rows shown; since
                // mIndexLastCall was already raised, the total stays short and no retry happens
                // until the next start.
                if(mNumberLoads >= 1) {
                    findViewById(R.id.saved_products_loading_progress_bar).setVisibility(android.view.View.GONE);
                }
                // The error layout is shown only for the first page, while mDisplayingLoading is
                // set. Clearing the flag lets onStart restore the progress bar.
                if(mNumberLoads == 0 && mDisplayingLoading) {
                    findViewById(R.id.saved_products_progress_bar).setVisibility(android.view.View.GONE);
                    mDisplayingLoading = false;
                    findViewById(R.id.error_retrieving_saved_products_layout).setVisibility(android.view.View.VISIBLE);
                }
            }

        });

        LogUtils.d(TAG, "<<< fetchSavedContent");
    }

    private void processEntities(List<Entity> entities) {
        LogUtils.d(TAG, "processEntities >>> " + entities.size() + " found");

        // The adapter is read once; if it is null the entities are not added.
        final SavedListViewAdapter savedProductsListViewAdaptor = (SavedListViewAdapter)((ListView) findViewById(R.id.saved_products_list_view)).getAdapter();
        if(savedProductsListViewAdaptor != null) {
            for(Entity entity:entities) {
                SavedProduct savedElement = new SavedProduct();
                // Each entity gives the row its preview image, title, product link and a price
                // made of the currency symbol followed by formatPrice of the amount.
                savedElement.setImageThumbnailUrl(entity.getImages().getPreview());
                savedElement.setProductTitle(entity.getTitle());
                // The product link is picked from the entity's links by PRODUCT_RELATIONSHIP; its
                // last path segment is later the ID used for removal and for the click event.
                String hRef = DataUtils.getRefFromLinks(entity.getLinks(), Relationship.PRODUCT_RELATIONSHIP);
                savedElement.setHRef(new ApiPath(hRef));
                savedElement.setProductPrice(entity.getPrice().getCurrency().getSymbol() + formatPrice(entity.getPrice().getAmount()));
                savedProductsListViewAdaptor.addSavedItem(savedElement);
                ((SavedListViewAdapter)((ListView) findViewById(R.id.saved_products_list_view)).getAdapter()).updateContent();
            }
        }

        LogUtils.d(TAG, "<<< processEntities");
    }

    private AdapterView.OnItemClickListener onItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Reads the product link and title stored as tags on the row view, reports a
                // "Product clicked" event with them and a timestamp, then opens the page at the
                // link's full path.
                Map<String, String> categoryEventParams = new HashMap<String, String>();
                categoryEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                categoryEventParams.put("Product ID", ((ApiPath) view.getTag(R.id.PRODUCT_HREF)).getLastPathSegment());
                categoryEventParams.put("Product name", (String) view.getTag(R.id.PRODUCT_TITLE));
                reportFlurryEvent("Product clicked", categoryEventParams);
                goToProductPage(((ApiPath) view.getTag(R.id.PRODUCT_HREF)).getFullPath());
            }
        };
    }

    private EnhancedListView.OnDismissCallback dismissCallBack() {
        return new EnhancedListView.OnDismissCallback() {
            @Override
            public EnhancedListView.Undoable onDismiss(EnhancedListView listView, final int position) {
                // The item is read before removal so undo can reinsert the same object at the same
                // position.
                final SavedProduct deletedProduct = ((SavedListViewAdapter) ((ListView) findViewById(R.id.saved_products_list_view)).getAdapter()).getItem(position);
                ((SavedListViewAdapter) ((ListView) findViewById(R.id.saved_products_list_view)).getAdapter()).removeSavedItem(position);
                // The next offset drops by one because the server list lost this row too. Example:
                // 16 rows loaded and one removed gives offset 2*8-1=15.
                mNumberRemoved++;

                // The server removal is sent at swipe time, not on discard; undo re-adds the
                // product instead.
                removeProductFromFavourites(deletedProduct.getHRef().getLastPathSegment());
                return new EnhancedListView.Undoable() {
                    @Override
                    public void undo() {
                        ((SavedListViewAdapter) ((ListView) findViewById(R.id.saved_products_list_view)).getAdapter()).insertSavedItem(position, deletedProduct);
                        ((SavedListViewAdapter) ((ListView) findViewById(R.id.saved_products_list_view)).getAdapter()).updateContent();
                        // Undo reverses the count so the offset and the row checks match the list
                        // again.
                        mNumberRemoved--;
                        addProductToFavourites(deletedProduct.getHRef().getLastPathSegment());
                    }

                    @Override
                    public String getTitle() {
                        return getString(R.string.product_removed);
                    }

                    @Override
                    public void discard() {
                    }
                };
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_no_saved, menu);
        // Returning true makes the inflated menu display.
        return true;
    }
}
