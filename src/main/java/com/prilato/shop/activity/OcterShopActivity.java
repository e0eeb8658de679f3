/*
 * Serves as the shared base for the shop screens. It fetches paged "eight" references from the
 * service, loads them into a ViewPager through EightAdaptor, and wires each card's click to
 * analytics and navigation. On a product page it shows the price and buy button, and keeps the
 * favourite toggle in step with the server. Product fields captured by getProduct and
 * processProductPage are later copied into an OcterOrder. The buy path loads product options,
 * matches them against the customer profile stored in SharedPrefs, loads delivery options, and
 * then opens Summary or AttributesSelection. Every network call takes a sequence number from
 * setUpCallNumber and reports its elapsed time through requestCompleted.
 */
package com.prilato.shop.activity;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilato.OcterActivity;
import com.prilato.OcterApplication;
import com.prilato.OcterApplication.CacheType;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.data.provider.ApiPath;
import com.prilato.data.provider.CheckoutAPI;
import com.prilato.data.provider.QueryAPI;
import com.prilato.data.provider.UserAPI;
import com.prilato.datatypes.order.ClientProfile;
import com.prilato.datatypes.order.ProductEnabledForCheckoutResponse;
import com.prilato.datatypes.product.Price;
import com.prilato.datatypes.product.ProductAttribute;
import com.prilato.datatypes.service.Entity;
import com.prilato.datatypes.service.Link;
import com.prilato.datatypes.service.ProductDetails;
import com.prilato.datatypes.service.Properties;
import com.prilato.datatypes.service.Reference;
import com.prilato.datatypes.service.ServiceDefinition;
import com.prilato.instrumentation.OcterFlurry;
import com.prilato.service.OcterNetworkCallback;
import com.prilato.shop.activity.checkout.AttributesSelection;
import com.prilato.shop.activity.checkout.Summary;
import com.prilato.shop.activity.landing.AboutUs;
import com.prilato.shop.activity.landing.Scan;
import com.prilato.shop.activity.landing.SearchResults;
import com.prilato.shop.activity.navigation.CompareActivity;
import com.prilato.shop.activity.navigation.DescendantLevel;
import com.prilato.shop.activity.products.ProductPagerActivity;
import com.prilato.shop.activity.snap.NonProductWeb;
import com.prilato.shop.fragment.NavigationDrawerFragment;
import com.prilato.ui.adapter.EightAdaptor;
import com.prilato.ui.adapter.ReferenceType;
import com.prilato.ui.datatypes.checkout.OcterOrder;
import com.prilato.ui.datatypes.checkout.ProductAttributes;
import com.prilato.ui.datatypes.checkout.UserDeliveryOption;
import com.prilato.ui.datatypes.checkout.ValidProduct;
import com.prilato.ui.datatypes.shop.Card;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.util.BundleBuilder;
import com.prilato.util.DataUtils;
import com.prilato.util.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own pager listener, click handler, drawer callback and eight-selection callback.
 * Subclasses only supply the navigation level, root id, eight count and view reference declared at
 * the end of the class.
 */
public abstract class OcterShopActivity extends OcterActivity implements
                                                              ViewPager.OnPageChangeListener,
                                                              View.OnClickListener,
                                                              NavigationDrawerFragment.NavigationDrawerCallbacks,
                                                              OnEightListener {

    /**
     * Appended to the service-definition endpoint by goToProduct; the refTag "abc" gives endpoint
     * + "/product/abc".
     */
    private static final String OCTER_PRODUCT_PREFIX = "/product/";
    /**
     * Appended to the service-definition endpoint by goToCategory, in the same way as the product
     * prefix.
     */
    private static final String OCTER_CATEGORY_PREFIX = "/category/";
    /**
     * Size of one load of pages. It sets the threshold in onPageSelected, and reportPageSeen fills
     * the row parameters only when it receives exactly this many product ids.
     */
    private static final int NUMBER_EIGHTS_PER_LOAD = 8;
    protected boolean mContinueLoading = true;
    protected boolean mIsStoresFirstChild;
    /**
     * Forwarded to the next screen as the IS_STORES_CHILD extra in goToNextLevel.
     */
    protected boolean mIsStoresTopLevel;
    private static final String TAG = OcterShopActivity.class.getSimpleName();
    /**
     * Set from the reference title in getEight and sent with the back-navigation analytics events.
     */
    private String mCategoryName;
    /**
     * Captured by getProduct or processProductPage and copied into the order by
     * addPropertiesFromProductToOrder.
     */
    private Price mProductPrice;
    /**
     * Recorded only when the screen is at the PRODUCT level, then copied into the order as its
     * product href.
     */
    private String mProductHRef;
    /**
     * Rebuilt on each product-details response. resetProductAttributesValues clears it once the
     * attributes have been serialised for the next screen.
     */
    private List<ProductAttribute> mProductAttributes;
    /**
     * Reference loaded once the pager nears the end of the current load. While it is null,
     * onPageSelected starts no further load.
     */
    private String mFirstEightOfNextLoad;
    /**
     * Last path segment of the loaded eight reference, sent as the category ID in the page-seen
     * and back events.
     */
    private String mCategoryId;
    /**
     * Looked up again and given a new adapter each time setUpProductsViewPager runs. It stays null
     * when the layout has no pager view.
     */
    private ViewPager mProductsViewPager;
    /**
     * Set from the product href's last segment only at the PRODUCT level, and sent with the buy,
     * save and back events.
     */
    private String mProductId;
    private String mProductName;
    /**
     * Order under construction for checkout. It is serialised to JSON when Summary or
     * AttributesSelection is started.
     */
    private OcterOrder mCurrentOrder;
    private String mProductRetailer;
    private String mProductImagePreview;
    /**
     * Stays false until checkIfProductIsEnabledForCheckout succeeds. The buy button reads it to
     * choose between in-app checkout and the web checkout.
     */
    private boolean mEnabledForCheckout;
    /**
     * Next number handed out by setUpCallNumber, starting at 1, so the numbers in the logs pair
     * each request start with its completion.
     */
    private int mCallNumber = 1;
    /**
     * Page indexes already reported, so reportPageSeen sends at most one event per page.
     */
    private final ArrayList<Integer> mPagesSeen = new ArrayList<Integer>();
    private int mEightsLoaded = 0;
    /**
     * Count of loads requested so far. It moves the prefetch threshold in onPageSelected forward
     * by one load of pages each time.
     */
    private int mNumberOfLoads = 1;
    /**
     * One ValidProduct per property in the product-details response. It is matched against the
     * stored profile and copied into the order.
     */
    private ArrayList<ValidProduct> mValidProducts;

    private static final class ActionName {
        public static final String CHECKOUT = "checkout";
    }

    /**
     * Each array lists the rel values a link is tested against with DataUtils.hasRelationship.
     */
    public static final class Relationship {

        public static final String[] EIGHT_RELATIONSHIP       = {"eight", "view"};
        public static final String[] PRODUCT_RELATIONSHIP     = {"product", "view"};
        public static final String[] PREFETCH_RELATIONSHIP    = {"prefetch"};
        public static final String[] STORE_RELATIONSHIP       = {"stores", "page"};
        public static final String[] SELF_RELATIONSHIP        = {"self"};
        public static final String[] NEXT_RELATIONSHIP        = {"right", "next"};
        public static final String[] OPTION_RELATIONSHIP      = {"product-options"};
    }

    /**
     * Chooses what getPageFromApi does with its results. GET_ATTRIBUTES loads product details for
     * checkout; the others load a page and then its subcategory page, and act once per entity.
     */
    protected enum Action {
        GET_EIGHT,
        SET_UP_CLICK,
        GET_PRICE,
        GET_ATTRIBUTES;
    }

    /**
     * NO loads content for the current screen. YES loads content in the background: a prefetch of
     * the next level, or a price label for a card.
     */
    protected enum Fetching {
        YES,
        NO;
    }

    enum AnimationType {
        EXIT,
        ENTER;
    }

    /**
     * Returned by each subclass through getNavigationLevel. It selects which analytics event is
     * sent and which values are captured during loads.
     */
    public enum NavigationLevel {
        TOP,
        CATEGORY,
        FIRST_DESCENDANT_LEVEL,
        SECOND_DESCENDANT_LEVEL,
        THIRD_DESCENDANT_LEVEL,
        FORTH_DESCENDANT_LEVEL,
        FIFTH_DESCENDANT_LEVEL,
        SIXTH_DESCENDANT_LEVEL,
        PRODUCTS,
        PRODUCT,
        STORES,
        SAVED,
        SEARCH,
        SEARCH_RESULTS,
        ABOUT_US,
        ATTRIBUTES_SELECTION,
        PERSONAL_DETAILS,
        DELIVERY_ADDRESS,
        DELIVERY_OPTION,
        PAYMENT_DETAILS,
        SUMMARY,
        CHECKOUT_DONE;
    }

    /**
     * Returning true lets the inflated menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtils.d(TAG, "onCreateOptionsMenu >>>");
        getMenuInflater().inflate(R.menu.main_dark, menu);
        LogUtils.d(TAG, "<<< onCreateOptionsMenu");
        return true;
    }

    /**
     * Shortcut used when no card view, card or entity title applies, as for pager loads and
     * product options.
     */
    private void getPageFromApi(final String viewReference,
                                final Action action,
                                final CacheType cacheType) {
        getPageFromApi(viewReference, action, null, cacheType, null, null);
    }

    /**
     * Runs one of two request chains. GET_ATTRIBUTES loads product details and drives checkout.
     * Any other action loads the page at viewReference, then the page at its subcategories
     * reference; it rebuilds the pager and then handles each entity according to the action. Every
     * failure calls requestCompleted so timing is still reported.
     */
    protected void getPageFromApi(final String viewReference,
                                final Action action,
                                final View cardView,
                                final CacheType cacheType,
                                final Card card,
                                final String entityTitle) {

        LogUtils.d(TAG, "getPageFromApi >>> " + viewReference);
        // ApiPath splits the reference into the endpoint used to build the Retrofit adapter and
        // the content path passed to the API call.
        final ApiPath apiPath       = new ApiPath(viewReference);

        // Captured as final so the asynchronous callbacks can log the same number and time the
        // full request.
        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (getPageFromApi)");
        final long startTime = System.currentTimeMillis();

        if (action == Action.GET_ATTRIBUTES)
        {
            // Product-details branch of the buy flow. getProductAttributes has already shown the
            // please-wait dialog, and every outcome below hides it.
            OcterApplication.getRestAdapter(apiPath.getEndPoint(), cacheType, getUserToken()).create(QueryAPI.class).getProductDetails(apiPath.getContent(), new Callback<ProductDetails>() {
                @Override
                public void success(final ProductDetails productDetails, final Response response) {
                    LogUtils.d(TAG, "-- processAPIResponse ProductDetails success -> properties found: " + productDetails.getProperties().size());

                    requestCompleted("getPageFromApi", thisCallNumber, startTime, "Get page");

                    // Both lists are rebuilt from scratch so nothing from an earlier product
                    // carries over into this order.
                    mProductAttributes = new ArrayList<ProductAttribute>();
                    mValidProducts = new ArrayList<ValidProduct>();
                    for (Properties property : productDetails.getProperties())
                        mValidProducts.add(new ValidProduct(property.getStockRefId(),
                                                            property.getAttributes()));

                    // With no stock entries the attribute list stays empty rather than being
                    // generated.
                    if (mValidProducts.size() > 0)
                        mProductAttributes = DataUtils.generateProductAttributesList(mValidProducts);

                    // Reads the profile JSON stored by getCustomerProfile. A null result is
                    // treated as a new customer and goes to attribute selection.
                    final ClientProfile clientProfile = DataUtils.getUserFromJson(SharedPrefs.getInstance(getApplicationContext()).getCustomerProfileInJson());

                    if (clientProfile != null) {

                        LogUtils.d(TAG, "-- Attributes returning: clientProfile Title: " + clientProfile.getHistory().getUser().getTitle());
                        LogUtils.d(TAG, "-- Attributes returning: clientProfile First name: " + clientProfile.getHistory().getUser().getFirstName());
                        LogUtils.d(TAG, "-- Attributes returning: clientProfile Last name: " + clientProfile.getHistory().getUser().getLastName());
                        LogUtils.d(TAG, "-- Attributes returning: clientProfile Total Attributes: " + clientProfile.getHistory().getAttributes().size());

                        for (com.prilato.datatypes.order.Attribute attribute : clientProfile.getHistory().getAttributes()) {
                            LogUtils.d(TAG, "-- Attributes returning: clientProfile Attribute | " + attribute.getItemKey() + " = " + attribute.getValue());
                        }

                        LogUtils.d(TAG, "-- Attributes returning: clientProfile Delivery code: " + clientProfile.getHistory().getShipping().getDeliveryCode());

                        // The order is built from the profile first; the product fields, the full
                        // attribute list and the labels are then layered on top.
                        mCurrentOrder = OcterOrder.getFromCustomerProfileOrder(clientProfile);
                        addPropertiesFromProductToOrder(mCurrentOrder);
                        mCurrentOrder.setAllProductAttributes(mProductAttributes);
                        mCurrentOrder.setLabels(productDetails.getLabels());

                        // Defaults to the first stock entry. When there are several, the entry is
                        // chosen by the attribute values saved in the profile history.
                        ValidProduct matchedProduct = mValidProducts.get(0);

                        if (mValidProducts.size() > 1) {
                            matchedProduct = DataUtils.getProductByAttributes(clientProfile.getHistory().getAttributes(), mValidProducts);
                        }

                        // instanceof is false for null, so a profile whose saved attributes match
                        // no stock entry falls to the else branch and opens attribute selection as
                        // a returning customer.
                        if (matchedProduct instanceof ValidProduct) {

                            LogUtils.d(TAG, "-- Attributes returning matched stock ref id: " + matchedProduct.getStockRefId());

                            mCurrentOrder.setStockRefId(matchedProduct.getStockRefId());
                            // Pairs each attribute key of the product with the value found for
                            // that key in the profile history. These pairs become the order's
                            // attribute list in goToSummary.
                            final List<com.prilato.ui.datatypes.checkout.ProductAttribute> attributeList = new ArrayList<com.prilato.ui.datatypes.checkout.ProductAttribute>();

                            for (ProductAttribute attribute : mProductAttributes) {
                                attributeList.add(new com.prilato.ui.datatypes.checkout.ProductAttribute(attribute.getKey(),
                                        DataUtils.getValueOfAttribute(clientProfile.getHistory().getAttributes(), attribute.getKey())));
                                LogUtils.d(TAG, "-- Attributes returning value : " + DataUtils.getValueOfAttribute(clientProfile.getHistory().getAttributes(), attribute.getKey()));
                            }
                            // Delivery options are requested from the checkout endpoint for the
                            // matched stock id, before the order can go straight to Summary.
                            final RestAdapter checkoutAdapter = OcterApplication.getRestAdapter(getOcterEndPoint(getApplicationContext(), OcterEndpoints.OCTER_CHECKOUT), CacheType.LOW, getUserToken());
                            final CheckoutAPI checkoutAPI = checkoutAdapter.create(CheckoutAPI.class);
                            checkoutAPI.getDeliveryDetails(mCurrentOrder.getStockRefId(), new Callback<Reference>() {
                                @Override
                                public void success(Reference deliveryReference, Response response) {
                                    LogUtils.d(TAG, "-- getDeliveryOptions success");

                                    requestCompleted("getDeliveryOptions", thisCallNumber, startTime, "Get delivery options");

                                    // The wait dialog is hidden only here, after the second
                                    // request, so it spans both calls of the returning-customer
                                    // path.
                                    hideDialog(DialogTag.PLEASE_WAIT);

                                    // Each entity becomes an option holding the formatted
                                    // estimated date, the price text, the name, the code and the
                                    // raw price.
                                    List<UserDeliveryOption> deliveryOptions = new ArrayList<UserDeliveryOption>();
                                    for(Entity entity : deliveryReference.getEntities()) {
                                        LogUtils.d(TAG, "getDeliveryOptions Delivery getEstimatedDate: " + getEstimatedDate(entity.getEstimatedDay().getDate()));
                                        LogUtils.d(TAG, "getDeliveryOptions Delivery getPrice: " + getPriceDescription(entity.getPrice()));
                                        LogUtils.d(TAG, "getDeliveryOptions Delivery getTitle: " + entity.getName());
                                        LogUtils.d(TAG, "getDeliveryOptions Delivery details: " + entity.getCode());
                                        LogUtils.d(TAG, "getDeliveryOptions --------------------");

                                        deliveryOptions.add(new UserDeliveryOption(getEstimatedDate(entity.getEstimatedDay().getDate()),
                                                getPriceDescription(entity.getPrice()), entity.getName(), entity.getCode(), entity.getPrice()));
                                    }

                                    // Picks the option whose code equals the saved delivery code,
                                    // falling back to the first option. With codes [A, B] and a
                                    // saved B, B is chosen; a null or unknown code keeps A.
                                    String code = clientProfile.getHistory().getShipping().getDeliveryCode();
                                    UserDeliveryOption selected = deliveryOptions.get(0);
                                    for(UserDeliveryOption option : deliveryOptions) {
                                        if(code != null && code.equals(option.getCode())) {
                                            selected = option;
                                            break;
                                        }
                                    }

                                    mCurrentOrder.setDeliveryOption(selected);
                                    // All data for the order is in place, so the user goes
                                    // straight to the summary.
                                    goToSummary(attributeList);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    LogUtils.d(TAG, "-- getDeliveryOptions failure: " + error + " : " + error.getUrl());

                                    // Reports under the page label, then tells the user that the
                                    // step failed.
                                    requestCompleted("getPageFromApi", thisCallNumber, startTime, "Get page");
                                    hideDialog(DialogTag.PLEASE_WAIT);
                                    showToast(getString(R.string.something_went_wrong_error));

                                }
                            });
                        } else {
                            // The profile exists but fits no stock entry, so the user picks
                            // attributes as a returning customer.
                            hideDialog(DialogTag.PLEASE_WAIT);
                            LogUtils.d(TAG, "-- Attributes returning: !containAllAttributesAndValues");
                            goToAttributesSelection(true);
                        }
                    } else {
                        // New-customer path: the order holds only product data and attributes,
                        // with no profile values.
                        hideDialog(DialogTag.PLEASE_WAIT);
                        LogUtils.d(TAG, "-- Attributes returning: clientProfile == null");
                        mCurrentOrder = new OcterOrder();
                        addPropertiesFromProductToOrder(mCurrentOrder);
                        mCurrentOrder.setAllProductAttributes(mProductAttributes);
                        mCurrentOrder.setLabels(productDetails.getLabels());
                        goToAttributesSelection(false);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    LogUtils.d(TAG, "-- processAPIResponse ProductDetails failure: " + error + " : " + error.getUrl());

                    requestCompleted("getPageFromApi", thisCallNumber, startTime, "Get page");
                    hideDialog(DialogTag.PLEASE_WAIT);
                    showToast(getString(R.string.something_went_wrong_error));

                }
            });
        } else {
            // The first response only supplies the subcategories reference; the entities come from
            // the second request.
            OcterApplication.getRestAdapter(apiPath.getEndPoint(), cacheType, getUserToken()).create(QueryAPI.class).getPage(apiPath.getContent(), new Callback<com.prilato.datatypes.service.Page>() {
                @Override
                public void success(final com.prilato.datatypes.service.Page refPage, final Response response) {

                    final ApiPath catPath       = new ApiPath(refPage.getSubCategoriesReference());

                    OcterApplication.getRestAdapter(catPath.getEndPoint(), cacheType, getUserToken()).create(QueryAPI.class).getPage(catPath.getContent(), new Callback<com.prilato.datatypes.service.Page>() {
                        @Override
                        public void success(final com.prilato.datatypes.service.Page page, final Response response) {

                            // The loading indicator is optional in the layout, hence the null
                            // check.
                            ProgressBar progress_bar = (ProgressBar) findViewById(R.id.fragmentProgress);
                            if(progress_bar != null)
                                progress_bar.setVisibility(View.GONE);

                            LogUtils.d(TAG, "-- processAPIResponse getPage success -> entities found: " + page.getEntities().size());

                            requestCompleted("getPageFromApi", thisCallNumber, startTime, "Get page");

                            // An empty page leaves the card clickable, but a click only shows a
                            // "no results" toast.
                            if (page.getEntities().size() == 0) {
                                LogUtils.d(TAG, "-- processAPIResponse page.getEntities().size() == 0 " + entityTitle);
                                setUpClickNoAction(cardView);
                            }
                            else {
                                // The pager is rebuilt from this page before the per-entity
                                // actions run.
                                processEight(page, Fetching.NO);

                                // setOnClickListener replaces any earlier listener, so with
                                // several entities under SET_UP_CLICK the card keeps the listener
                                // built for the last one.
                                for (final Entity item : page.getEntities())
                                    switch (action) {
                                        case GET_EIGHT:
                                            LogUtils.d(TAG, "-- processAPIResponse getPage success GET_EIGHT");
                                            break;

                                        case SET_UP_CLICK:
                                            LogUtils.d(TAG, "-- processAPIResponse getPage success SET_UP_CLICK");
                                            if (card != null)
                                                card.setHRefToProduct(item.getHref());

                                            // The next-page link of the page, if any, is handed
                                            // along with the entity's href.
                                            setUpClickAction(cardView,
                                                    item.getHref(),
                                                    checkForNextReference(page.getLinks()),
                                                    refPage.isProductList(), entityTitle);

                                            // Prefetching runs only for entities marked with the
                                            // prefetch rel, only when the page is not a product
                                            // list, and never on the search-results screen.
                                            if (DataUtils.hasRelationship(item.getRel(), Relationship.PREFETCH_RELATIONSHIP) && !refPage.isProductList() && getNavigationLevel() != NavigationLevel.SEARCH_RESULTS) {
                                                fetchNextLevel(item.getHref());
                                            }

                                            break;

                                        case GET_PRICE:
                                            LogUtils.d(TAG, "-- processAPIResponse getPage success GET_PRICE");
                                            // Loads each product in background mode so that its
                                            // price is written onto the card.
                                            getProduct(item.getHref(), Fetching.YES, cardView, cacheType, card);
                                            break;
                                    }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed second request leaves the card with the no-results click,
                            // the same as an empty page.
                            LogUtils.d(TAG, "-- processAPIResponse getPage failure: " + error + " : " + error.getUrl());

                            requestCompleted("getPageFromApi", thisCallNumber, startTime, "Get page");

                            setUpClickNoAction(cardView);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed first request is handled the same way, since the subcategories
                    // reference was never obtained.
                    LogUtils.d(TAG, "-- processAPIResponse getPage failure: " + error + " : " + error.getUrl());

                    requestCompleted("getPageFromApi", thisCallNumber, startTime, "Get page");

                    setUpClickNoAction(cardView);
                }
            });
        }

        LogUtils.d(TAG, "<<< getPageFromApi");
    }
    
    /**
     * Sends the order to Summary as a JSON extra with the returning-customer flag set to true.
     * Transition animations are turned off.
     */
    private void goToSummary(List<com.prilato.ui.datatypes.checkout.ProductAttribute> attributeList) {
        LogUtils.d(TAG, "goToSummary >>>");

        mCurrentOrder.setAttributesList(attributeList);

        Intent launchNextScreen = new Intent(getApplicationContext(), Summary.class);
        launchNextScreen.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mCurrentOrder));
        launchNextScreen.putExtra("com.prilato.extra.RETURNING_CUSTOMER", true);

        startActivity(launchNextScreen);
        overridePendingTransition(0, 0);

        LogUtils.d(TAG, "<<< goToSummary");
    }

    /**
     * Copies the product values captured by getProduct or processProductPage. Fields that were
     * never captured stay null in the order.
     */
    private OcterOrder addPropertiesFromProductToOrder(OcterOrder order) {
        order.setProductDrawable(mProductImagePreview);
        order.setProductHref(mProductHRef);
        order.setProductId(mProductId);
        order.setPrice(mProductPrice);
        order.setValidProducts(mValidProducts);
        order.setRetailer(mProductRetailer);
        return order;
    }

    /**
     * Loads the next level in background mode, so processEight receives YES and the category name
     * is not captured.
     */
    private void fetchNextLevel(final String href) {
        LogUtils.d(TAG, "fetchNextLevel >>>");

        getEight(href, Fetching.YES);

        LogUtils.d(TAG, "<<< fetchNextLevel");
    }

    /**
     * Two-step load. It fetches the reference at eightRef, then either its subcategories or its
     * products reference, and passes the second result to processEight. Only the outer request
     * reports its timing on failure.
     */
    protected void getEight(final String eightRef, final Fetching fetching) {

        LogUtils.d(TAG, "getEight >>> " + eightRef);
        final ApiPath apiPath = new ApiPath(eightRef);

        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (getEight) " + eightRef);
        final long startTime = System.currentTimeMillis();

        getReferenceService().getReferenceFromUrl(apiPath.getFullPath(), new OcterNetworkCallback<Reference>() {
            @Override
            public void onResult(final Reference reference) {

                // Subcategories take precedence. The products reference is used only when the
                // reference reports none.
                final ApiPath path      = reference.hasSubCategories() ? new ApiPath(reference.getSubCategoriesReference()) : new ApiPath(reference.getProductsReference());
                getReferenceService().getReferenceFromUrl(path.getFullPath(), new OcterNetworkCallback<Reference>() {
                    @Override
                    public void onResult(final Reference reference) {
                        LogUtils.d(TAG, "-- processAPIResponse getEight success ");

                        requestCompleted("getEight", thisCallNumber, startTime, "Get eight");

                        // At the CATEGORY level, the name and id are taken only from a foreground
                        // load while the screen has at most one eight.
                        if (fetching == Fetching.NO && !hasMoreThanOneEight() && getNavigationLevel() == NavigationLevel.CATEGORY) {
                            mCategoryName = reference.getTitle();
                            mCategoryId = apiPath.getLastPathSegment();
                        }

                        // On the product and search-result levels, only the first load to arrive
                        // sets the name and id; later loads keep them.
                        if ((getNavigationLevel() == NavigationLevel.PRODUCTS || getNavigationLevel() == NavigationLevel.SEARCH_RESULTS) && mCategoryName == null && mCategoryId == null) {
                            mCategoryName = reference.getTitle();
                            mCategoryId = apiPath.getLastPathSegment();
                        }

                        ProgressBar progress_bar = (ProgressBar) findViewById(R.id.fragmentProgress);
                        if(progress_bar != null)
                            progress_bar.setVisibility(View.GONE);

                        processEight(reference, fetching);
                    }

                    @Override
                    public void onError() {
                        LogUtils.d(TAG, "-- processAPIResponse getEight failure: " + path.getFullPath());
                    }
                });
            }

            @Override
            public void onError() {
                LogUtils.d(TAG, "-- processAPIResponse getEight failure: " + apiPath.getFullPath());

                requestCompleted("getEight", thisCallNumber, startTime, "Get eight");

            }
        });

        LogUtils.d(TAG, "<<< getEight");
    }

    /**
     * Shows the frame of every card listed in OcterApplication.ID_CARDS and scales its image by
     * the screen's height-to-width ratio. A 1080x1920 screen has a ratio of about 1.78, above 1.5,
     * so it gets 1.32 by 1.28. A 1280x800 screen has a ratio of 0.625 and gets 1.45 by 1.29.
     */
    protected void setUpCards() {
        LogUtils.d(TAG, "setUpCards >>>");

        for (int cardId : OcterApplication.ID_CARDS)
        {
            View card = findViewById(cardId);

            final ImageView cardDrawable = (ImageView) card.findViewById(R.id.card_drawable);

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            double ratio = (double) height / (double) width;

            cardDrawable.setScaleX(ratio > 1.5 ? 1.32f : 1.45f);
            cardDrawable.setScaleY(ratio > 1.5 ? 1.28f : 1.29f);
            card.findViewById(R.id.card_frame).setVisibility(View.VISIBLE);
        }

        LogUtils.d(TAG, "<<< setUpCards");
    }

    /**
     * Fetches the customer profile from the checkout endpoint. It is stored as JSON only when it
     * has a history with a user, and the GET_ATTRIBUTES path later reads it. A failure leaves any
     * stored profile as it was.
     */
    protected void getCustomerProfile(){
        LogUtils.d(TAG, "getCustomerProfile >>> ");

        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (getCustomerProfile) ");
        final long startTime = System.currentTimeMillis();

        final RestAdapter consumerAdapter = OcterApplication.getRestAdapter(getOcterEndPoint(this, OcterEndpoints.OCTER_CHECKOUT), CacheType.LOW, getUserToken());
        final CheckoutAPI consumerAPI = consumerAdapter.create(CheckoutAPI.class);
        consumerAPI.getConsumerProfile(new Callback<ClientProfile>() {
            @Override
            public void success(ClientProfile clientProfile, Response response) {
                LogUtils.d(TAG, "-- getCustomerProfile success: ");

                requestCompleted("getCustomerProfile", thisCallNumber, startTime, "Get customer profile");

                if(clientProfile.getHistory() != null
                        && clientProfile.getHistory().getUser() != null) {
                    LogUtils.d(TAG, "-- getCustomerProfile creating profile");
                    SharedPrefs.getInstance(getApplicationContext()).setCustomerProfile(new Gson().toJson(clientProfile));
                }

            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.d(TAG, "-- getCustomerProfile failure: " + error + " : " + error.getUrl());

                requestCompleted("getCustomerProfile", thisCallNumber, startTime, "Get customer profile");

            }
        });


        LogUtils.d(TAG, "<<< getCustomerProfile");
    }

    /**
     * Finds the service-definition link whose title equals the localised "stores" string and
     * resolves it through getStoresPageReference. Only the first match is followed.
     */
    protected void retrieveStoresEndpoint() {

        final long startTime = System.currentTimeMillis();
        final int thisCallNumber = setUpCallNumber();

        final RestAdapter adapter = OcterApplication.getRestAdapter(getOcterEndPoint(this, OcterEndpoints.OCTER_SERVICE_DEFINITION),
                                                   CacheType.LOW, 
                                                   getUserToken());
        
        final QueryAPI api = adapter.create(QueryAPI.class);
        api.getServiceDefinition(new Callback<ServiceDefinition>() {
            @Override
            public void success(ServiceDefinition serviceDefinition, Response response) {

                for(Link link : serviceDefinition.getLinks())
                    if(link.getTitle() != null
                       && link.getTitle().equals(getString(R.string.stores))) {
                        getStoresPageReference(link.getHref());
                        break;
                    }

                // Reported after the search loop, whether or not a stores link was found.
                requestCompleted("retrieveStoresEndpoint", thisCallNumber, startTime, "Get Stores end point");
            }

            @Override
            public void failure(RetrofitError error) {

                requestCompleted("retrieveStoresEndpoint", thisCallNumber, startTime, "Get Stores end point");

            }
        });
    }
    /**
     * Loads the current user's details and stores the image URL and a display username in
     * SharedPrefs, then refreshes the drawer.
     */
    protected void retrieveUserInformation() {
        LogUtils.d(TAG, "retrieveUserInformation >>> " + getOcterEndPoint(this, OcterEndpoints.OCTER_USERS));

        final String userID = SharedPrefs.getInstance(getApplicationContext()).getUserID();

        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (retrieveUserInformation)" );
        final long startTime = System.currentTimeMillis();

        final RestAdapter adapter = OcterApplication.getRestAdapter(getOcterEndPoint(this, OcterEndpoints.OCTER_USERS),
                CacheType.LOW,
                getUserToken());

        final UserAPI api = adapter.create(UserAPI.class);
        api.getUserDetails(userID, new Callback<com.prilato.datatypes.service.View>() {
            @Override
            public void success(com.prilato.datatypes.service.View userDetails, Response response) {
                LogUtils.d(TAG, "-- retrieveUserInformation success");

                requestCompleted("retrieveUserInformation", thisCallNumber, startTime, "Get Stores end point");

                LogUtils.d(TAG, "user details success user image: " + userDetails.getProperties().getImage());
                SharedPrefs.getInstance(getApplicationContext()).setUserImageURL(userDetails.getProperties().getImage());

                // Keeps only the part before the first "@", so "jo@mail" is stored as "jo". A name
                // with no "@" is stored as it is.
                SharedPrefs.getInstance(getApplicationContext()).setUserUsername(userDetails.getProperties().getUsername().contains("@") ?
                                                                                    userDetails.getProperties().getUsername().substring(0, userDetails.getProperties().getUsername().indexOf("@")) :
                                                                                    userDetails.getProperties().getUsername());

                addUserDetailsToDrawer();
            }

            @Override
            public void failure(RetrofitError error) {

                requestCompleted("retrieveUserInformation", thisCallNumber, startTime, "Get Stores end point");

            }
        });
        LogUtils.d(TAG, "<<< retrieveUserInformation");
    }

    /**
     * Resolves the stores page and saves the href of its subcategories link as the stores
     * endpoint.
     */
    private void getStoresPageReference(final String reference) {
        LogUtils.d(TAG, "getStoresPageReference >>> " + reference);

        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (getStoresPageReference)" );
        final long startTime = System.currentTimeMillis();

        getReferenceService().getReferenceFromUrl(reference, new OcterNetworkCallback<Reference>() {
            @Override
            public void onResult(Reference reference) {
                LogUtils.d(TAG, "-- getStoresPageReference success");

                requestCompleted("getStoresPageReference", thisCallNumber, startTime, "Get store page ref");

                // The loop does not break, so when several links match, the last one is the value
                // left in SharedPrefs.
                for(Link link : reference.getLinks())
                    if(link.getTitle() != null
                       && link.getTitle().equals(getString(R.string.subcategories))) {
                        LogUtils.d(TAG, "getStoresPageReference hRef: " + link.getHref());
                        SharedPrefs.getInstance(getApplicationContext()).setStoresEndpoint(link.getHref());
                    }
            }

            @Override
            public void onError() {
                LogUtils.d(TAG, "-- getStoresPageReference failure");

                requestCompleted("getStoresPageReference", thisCallNumber, startTime, "Get store page ref");

            }
        });
        LogUtils.d(TAG, "<<< getStoresPageReference");
    }

    /**
     * Picks PRODUCT when the criteria type is "product" and CATEGORY otherwise, then rebuilds the
     * pager. The page count and the eight are added to the adapter only when the reference reports
     * at least one page.
     */
    protected void processEight(final Reference eight,
                                final Fetching fetching) {
        LogUtils.d(TAG, "processEight >>>");
        LogUtils.d(TAG, "processEight >>> entities found: "+ eight.getEntities().size());


        ReferenceType refType;
        if(eight.getProperties().getCriteria().getType().equals("product")) {
            refType = ReferenceType.PRODUCT;
        }else{
            refType = ReferenceType.CATEGORY;
        }

        setUpProductsViewPager(refType, eight);

        if(eight.getProperties().getTotalPages() > 0) {
            ((EightAdaptor) mProductsViewPager.getAdapter()).setCount(eight.getProperties().getTotalPages());
            ((EightAdaptor) mProductsViewPager.getAdapter()).addEight(eight);
        }

        LogUtils.d(TAG, "<<< processEight");
    }

    /**
     * Builds a fresh adapter on every call. The pager keeps two pages on each side of the current
     * one and reports page changes to this activity.
     */
    private void setUpProductsViewPager(final ReferenceType refType, final Reference eight) {

        LogUtils.d(TAG, "setUpProductsViewPager >>>");

        final EightAdaptor eightAdapter = new EightAdaptor(getSupportFragmentManager(),
                                                            getReferenceService(),
                                                            this,
                                                            refType,
                                                            eight,
                                                            getSearchService(),
                                                            getCompareService());
        mProductsViewPager = (ViewPager) findViewById(R.id.eight_page_view);
        if(mProductsViewPager != null) {
            mProductsViewPager.setAdapter(eightAdapter);
            mProductsViewPager.setPageMargin((int) this.getResources().getDimension(R.dimen.products_view_pager_eights_margin));
            mProductsViewPager.setOffscreenPageLimit(2);
            mProductsViewPager.setOnPageChangeListener(this);

            LogUtils.d(TAG, "<<< setUpProductsViewPager");
        }
        LogUtils.d(TAG, "<<< productsViewPager is null");
    }

    /**
     * Loads one product view. In foreground mode it fills the product page. In background mode it
     * writes the price onto the given card view.
     */
    protected void getProduct(final String hRef,
                            final Fetching fetching,
                            final View v,
                            final CacheType cacheType,
                            final Card card) {
        LogUtils.d(TAG, "getProduct >>> " + hRef);
        // The href is kept only on the product screen, where the order later needs it.
        if (getNavigationLevel() == NavigationLevel.PRODUCT) {
            mProductHRef = hRef;
        }

        final ApiPath apiPath   = new ApiPath(hRef);
        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (getProduct)");
        final long startTime = System.currentTimeMillis();

        OcterApplication.getRestAdapter(apiPath.getEndPoint(), cacheType, getUserToken()).create(QueryAPI.class).getView(apiPath.getContent(), new Callback<com.prilato.datatypes.service.View>() {
            @Override
            public void success(final com.prilato.datatypes.service.View product,
                                final Response response) {

                LogUtils.d(TAG, "-- processAPIResponse getProduct success");

                requestCompleted("getProduct", thisCallNumber, startTime, "Get product");

                if (fetching == Fetching.NO) {
                    // The id is taken from the href's last segment only on the product screen.
                    if(getNavigationLevel() == NavigationLevel.PRODUCT)
                        mProductId = apiPath.getLastPathSegment();

                    // Product overrides processProductPage, so the order's product fields are kept here.
                    mProductRetailer = product.getProperties().getStore().getName();
                    mProductImagePreview = product.getProperties().getImages().getPreview();
                    mProductPrice = product.getProperties().getPrice();
                    processProductPage(product);
                }
                else
                    fetchProductContent(product, v, card);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.d(TAG, "-- processAPIResponse getProduct failure: " + error + " : " + error.getUrl());

                requestCompleted("getProduct", thisCallNumber, startTime, "Get product");
            }
        });

        LogUtils.d(TAG, "<<< getProduct");
    }

    /**
     * Post-increment: the first call returns 1 and leaves 2 for the next call.
     */
    protected int setUpCallNumber() {
        int returned = mCallNumber;
        mCallNumber ++;
        return returned;
    }


    /**
     * Fetches the preview image only on Wi-Fi, then fades the formatted price into the card's
     * label and stores it on the card model when one is given.
     */
    private void fetchProductContent(com.prilato.datatypes.service.View product, View v, Card card) {
        LogUtils.d(TAG, "fetchProductContent >>>");

        if(OcterApplication.isUserOnWiFiConnection(v.getContext()))
            OcterApplication.fetchImage(this, product.getProperties().getImages().getPreview());

        // Currency symbol followed by the amount to two decimals, so a symbol "$" with 4.5 gives
        // "$4.50".
        String productPrice = product.getProperties().getPrice().getCurrency().getSymbol() + formatPrice(product.getProperties().getPrice().getAmount());
        if (card != null)
            card.setLabel(productPrice);

        TextView label = (TextView) v.findViewById(R.id.card_label);
        label.startAnimation(getShowPriceAnimation());
        label.setText(productPrice);

        LogUtils.d(TAG, "<<< fetchProductContent");
    }

    /**
     * Fade-in length in milliseconds for the price label.
     */
    private static final int SHOW_PRICE_ANIMATION_LENGTH = 300;
    private Animation getShowPriceAnimation() {
        Animation showPriceAnimation = new AlphaAnimation(0.0f, 1.0f);
        showPriceAnimation.setDuration(SHOW_PRICE_ANIMATION_LENGTH);
        return showPriceAnimation;
    }

    
    /**
     * Fills the product screen: the action-bar title from the store name, the buy button's price
     * text and listener, and the title and description rendered from HTML. It also records
     * retailer, preview, price and name for the order and analytics.
     */
    protected void processProductPage(final com.prilato.datatypes.service.View productDetails) {
        LogUtils.d(TAG, "processProduct >>>");

        if(getActionBar() != null)
            getActionBar().setTitle(productDetails.getProperties().getStore().getName());

        mProductRetailer = productDetails.getProperties().getStore().getName();

        mProductImagePreview = productDetails.getProperties().getImages().getPreview();

        final Button buyButton = (Button) findViewById(R.id.buy_button);
        mProductPrice = productDetails.getProperties().getPrice();
        mProductName = productDetails.getProperties().getTitle();
        buyButton.setText(productDetails.getProperties().getPrice().getCurrency().getSymbol() + formatPrice(productDetails.getProperties().getPrice().getAmount()));
        // The buy link is located by its "Buy" title; see getBuyLinkIndex. Without one buyRef is null.
        final int buyIndex = getBuyLinkIndex(productDetails.getLinks());
        final String buyRef = buyIndex < 0 ? null : productDetails.getLinks().get(buyIndex).getHref();

        // The listener gets both targets, so the choice between web and in-app checkout is made
        // only at click time.
        buyButton.setOnClickListener(buyButtonClickListener(buyRef, DataUtils.getRefFromLinks(productDetails.getLinks(), Relationship.OPTION_RELATIONSHIP)));

       ((TextView) findViewById(R.id.product_page_product_title)).setText(Html.fromHtml(productDetails.getProperties().getTitle()));
       ((TextView) findViewById(R.id.product_page_product_description)).setText(Html.fromHtml(productDetails.getProperties().getDescription()));

        LogUtils.d(TAG, "<<< processProduct");
    }

    /**
     * Uses the default locale, so 12.5 becomes "12.50", or "12,50" in a locale that writes
     * decimals with a comma.
     */
    protected String formatPrice(Double amount) {
        return String.format("%.2f", amount);
    }

    /**
     * Stores the product id as the favourite view's tag, where onClick reads it back. A successful
     * query means the product is saved, and any failure is shown as not saved.
     */
    protected void isProductInFavourites(final ApiPath productHRef) {
        LogUtils.d(TAG, "isProductInFavourites >>> " + productHRef.getLastPathSegment());

        findViewById(R.id.product_favourite_state).setTag(productHRef.getLastPathSegment());

        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (isProductInFavourites)");
        final long startTime = System.currentTimeMillis();

        final RestAdapter adapter = OcterApplication.getRestAdapter(getOcterEndPoint(this, OcterEndpoints.OCTER_FAVORITES),
                                                   CacheType.LOW,
                                                   getUserToken());
        
        final UserAPI api = adapter.create(UserAPI.class);
        api.isProductInFavourites("product", productHRef.getLastPathSegment(), new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {

                LogUtils.d(TAG, "-- isProductInFavourites success");

                requestCompleted("isProductInFavourites", thisCallNumber, startTime, "Is product in favourites");

                gotReplyFromFavouritesQuery(true);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.d(TAG, "-- isProductInFavourites failure: " + error + " : " + error.getUrl());

                requestCompleted("isProductInFavourites", thisCallNumber, startTime, "Is product in favourites");

                gotReplyFromFavouritesQuery(false);
            }
        });
        LogUtils.d(TAG, "<<< isProductInFavourites");
    }

    /**
     * Returns the href of the first link carrying a next rel, or null when there is none.
     */
    private String checkForNextReference(final List<Link> links){
        String hRefReturned = null;

        for(final Link link : links)
            if(DataUtils.hasRelationship(link.getRel(), Relationship.NEXT_RELATIONSHIP)) {
                hRefReturned = link.getHref();
                break;
            }
        return hRefReturned;
    }

    /**
     * Builds the buy button's listener. With checkout enabled it starts the in-app options flow;
     * otherwise it opens the web checkout at buyRef. The tap and the buy analytics event are
     * reported in both cases.
     */
    protected View.OnClickListener buyButtonClickListener(final String buyRef,
                                                        final String productOptionsHref) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                LogUtils.d(TAG, "onClick buyButtonClickListener >>> EnabledForCheckout:  " + mEnabledForCheckout);
                if (mEnabledForCheckout) {
                    LogUtils.d(TAG, "buyButtonClickListener productOptionsHref: " + productOptionsHref);
                    getProductAttributes(productOptionsHref);
                }
                else {
                    LogUtils.d(TAG, "buyButtonClickListener buyRef: " + buyRef);
                    showWebCheckout(v.getContext(), buyRef);
                }

                reportAppInteractionEvent("Tap buy");

                Map<String, String> buyEventParams = new HashMap<String, String>();
                buyEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                buyEventParams.put("Product ID", mProductId);
                buyEventParams.put("Product name", mProductName);
                reportFlurryEvent("Buy clicked", buyEventParams);
            }
        };
    }

    /**
     * Sends the attributes and the order as JSON extras, then clears the attribute list. The
     * intent already holds its serialised copy, so clearing does not affect the new screen.
     */
    private void goToAttributesSelection(boolean returningCustomer) {
        LogUtils.d(TAG, "goToAttributesSelection >>>");
        Intent intent = new Intent(getApplicationContext(), AttributesSelection.class);
        intent.putExtra("com.prilato.extra.ATTRIBUTES_PROPERTIES", new Gson().toJson(new ProductAttributes(mProductAttributes)));
        intent.putExtra("com.prilato.extra.ORDER", new Gson().toJson(mCurrentOrder));
        intent.putExtra("com.prilato.extra.RETURNING_CUSTOMER", returningCustomer);

        startActivity(intent);
        overridePendingTransition(0, 0);
        resetProductAttributesValues();
        LogUtils.d(TAG, "<<< goToAttributesSelection");
    }

    /**
     * Dialog form of attribute selection, carrying the same three values that
     * goToAttributesSelection puts into its intent.
     */
    private void launchAttributesDialog(boolean returningCustomer) {
        LogUtils.d(TAG, "launchAttributesDialog >>>");

        final BundleBuilder bundleBuilder = new BundleBuilder();
        bundleBuilder.putString("com.prilato.extra.ATTRIBUTES_PROPERTIES", new Gson().toJson(new ProductAttributes(mProductAttributes)));
        bundleBuilder.putString("com.prilato.extra.ORDER", new Gson().toJson(mCurrentOrder));
        bundleBuilder.putBoolean("com.prilato.extra.RETURNING_CUSTOMER", returningCustomer);

        displayDialog(DialogTag.PRODUCT_DETAILS, bundleBuilder.build());
        resetProductAttributesValues();
        LogUtils.d(TAG, "<<< launchAttributesDialog");
    }

    private void resetProductAttributesValues() {
        LogUtils.d(TAG, "resetProductAttributesValues >>>");
        mProductAttributes = null;
        LogUtils.d(TAG, "<<< resetProductAttributesValues");
    }

    /**
     * Shows the wait dialog, then starts the GET_ATTRIBUTES request. The suffix "-new" is appended
     * to the options href before the request.
     */
    private void getProductAttributes(final String productOptionHRef) {
        LogUtils.d(TAG, "getProductAttributes >>> ");

        displayDialog(DialogTag.PLEASE_WAIT);
        getPageFromApi(productOptionHRef + "-new", Action.GET_ATTRIBUTES, CacheType.LOW);

        LogUtils.d(TAG, "<<< getProductAttributes");
    }


    /**
     * Returns the index of the first link titled exactly "Buy", or -1 when none is.
     */
    protected int getBuyLinkIndex(List<Link> links) {
        int buyIndex = -1;

        for(Link link : links) {
            if(link.getTitle().equals("Buy")) {
                buyIndex =  links.indexOf(link);
                break;
            }
        }

        return buyIndex;
    }

    private boolean atProductsLevel() {

        return getNavigationLevel().equals(NavigationLevel.PRODUCTS);
    }

    /**
     * Href of the entity's first link, or null when it has no links.
     */
    private String getReference(final Entity item) {
        return (item.getLinks().size() > 0) ? item.getLinks().get(0).getHref() : null;
    }

    private boolean isProduct(final Entity item) {
        return item.getClasses().contains(getString(R.string.product));
    }

    private boolean isCategory(final Entity item) {
        return item.getClasses().contains(getString(R.string.category));
    }

    /**
     * Sends an "Eight viewed" event once per page with a 1-based page number, so page index 0 is
     * reported as 1. With exactly eight ids, the rows are split 3/2/3: ids 0–2, 3–4 and 5–7. A row
     * is added only when all of its ids are non-null.
     */
    private void reportPageSeen(int page, final ArrayList<String> productIds) {
        LogUtils.d(TAG, "reportPageSeen >>> ");

        if (!mPagesSeen.contains(page)) {
            LogUtils.d(TAG, "reportPageSeen >>> new page " + page);

            mPagesSeen.add(page);
            Map<String, String> categoryEventParams = new HashMap<String, String>();
            categoryEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
            categoryEventParams.put("Page number", String.valueOf(page + 1));
            categoryEventParams.put("category ID", mCategoryId);

            if(productIds.size() == NUMBER_EIGHTS_PER_LOAD) {
                for(int i = 0; i < 3; i ++) {

                    if(i == 0) {
                        if(productIds.get(0) != null && productIds.get(1) != null && productIds.get(2) != null)
                            categoryEventParams.put("First row", productIds.get(0) + " " + productIds.get(1) + " " + productIds.get(2));

                    }else if(i == 1) {
                        if(productIds.get(3) != null && productIds.get(4) != null)
                            categoryEventParams.put("Second row", productIds.get(3) + " " + productIds.get(4));
                    } else if(i == 2) {
                        if(productIds.get(5) != null && productIds.get(6) != null && productIds.get(7) != null)
                            categoryEventParams.put("Third row", productIds.get(5) + " " + productIds.get(6) + " " + productIds.get(7));

                    }
                }
            }
            reportFlurryEvent("Eight viewed", categoryEventParams);
        }
        LogUtils.d(TAG, "<<< reportPageSeen");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Starts the next load two pages before the end of the loaded pages. With one load the
     * threshold is position 6 (8 × 1 − 2); after the increment it becomes 14.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtils.d(TAG, "onPageSelected >>> " + position);
        reportAppInteractionEvent("Swipe to product page", "Swipe to product page " + position);

        if (position == (mNumberOfLoads * NUMBER_EIGHTS_PER_LOAD ) - 2 && mFirstEightOfNextLoad != null) {
            mNumberOfLoads ++;
            getPageFromApi(mFirstEightOfNextLoad, Action.GET_EIGHT, CacheType.LOW);
        }

        LogUtils.d(TAG, "<<< onPageSelected");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Resolves refTag first so the IS_ROOT extra can come from the reference's product-list flag.
     * It then opens the product pager or the next category level with the navigation extras. The
     * category uuid is added only when the root has a category, and the offset only when it also
     * has criteria.
     */
    private void goToNextLevel(final int cardId,
                               final String refTag,
                            final String nextEightReference,
                            final boolean isProductsPage,
                            final boolean showSearchOption,
                            final boolean isStoresLink,
                            final Reference rootReference,
                            final int entityOffset,
                            final String entityUUID) {
        LogUtils.d(TAG, "goToNextLevel: " + refTag + " >>>");

        getReferenceService().getReferenceFromUrl(refTag, new OcterNetworkCallback<Reference>() {
            @Override
            public void onResult(final Reference reference) {
                final Class nextActivityClass = isProductsPage ? ProductPagerActivity.class : DescendantLevel.class;

                final Intent intent = new Intent(getApplicationContext(), nextActivityClass);
                intent.putExtra("com.prilato.extra.VIEW_REFERENCE", refTag);
                intent.putExtra("com.prilato.extra.ROOT", cardId);
                intent.putExtra("com.prilato.extra.IS_ROOT", reference.hasProductList());
                intent.putExtra("com.prilato.extra.NEXT_PAGE_REFERENCE", nextEightReference);
                intent.putExtra("com.prilato.extra.SHOW_SEARCH_OPTION", showSearchOption);
                intent.putExtra("com.prilato.extra.IS_STORES", isStoresLink);
                intent.putExtra("com.prilato.extra.IS_STORES_CHILD", mIsStoresTopLevel);
                intent.putExtra("com.prilato.extra.ENTITY_OFFSET", entityOffset);
                intent.putExtra("com.prilato.extra.ENTITY_UUID", entityUUID);

                if(rootReference.getProperties().getCategory() != null) {
                    intent.putExtra("com.prilato.extra.CATEGORY_UUID", rootReference.getProperties().getCategory().getUuid());
                    if(rootReference.getProperties().getCriteria() != null) {
                        intent.putExtra("com.prilato.extra.CATEGORY_OFFSET", rootReference.getProperties().getCriteria().getOffset());
                    }
                }
                startActivity(intent);
                defineTransitionAnimations(cardId);

                LogUtils.d(TAG, "<<< goToNextLevel");
            }

            @Override
            public void onError() {
                LogUtils.d(TAG, "<<< error loading next level");
            }
        });
    }

    /**
     * Passing zero for both animation resources turns off the activity transition.
     */
    private void defineTransitionAnimations(int cardId) {
        overridePendingTransition(0, 0);
    }

    /**
     * Attached again on resume, matching the removal in onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mProductsViewPager != null)
            mProductsViewPager.setOnPageChangeListener(this);
    }

    /**
     * Detaching while stopped keeps page changes from triggering analytics or further loads.
     */
    @Override
    protected void onStop() {
        if(mProductsViewPager != null)
            mProductsViewPager.setOnPageChangeListener(null);
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition is also turned off.
        defineTransitionAnimations(getRoot());
    }

    /**
     * Makes the card answer a click with an animation and a "no results" toast. A null card is
     * ignored.
     */
    private void setUpClickNoAction(final View card) {

        LogUtils.d(TAG, "setUpClickNoAction >>>");
        if (card != null)
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogUtils.d(TAG, "Click " + getNavigationLevel() + " -> No Action");
                    performOnClickAnimation(v);
                    showShortToast(getString(R.string.no_results_available));
                }
            });
        LogUtils.d(TAG, "<<< setUpClickNoAction");
    }

    /**
     * Installs a listener only when there is a reference. The listener sends a category event on
     * the category levels and a product event on the product-list and search levels, then plays
     * the click animation. It starts no navigation itself.
     */
    private void setUpClickAction(final View card,
                                  final String eightReference,
                                  final String nextEightReference,
                                  final boolean isProductsPage,
                                  final String entityTitle) {
        LogUtils.d(TAG, "setUpClickAction >>> " + entityTitle + " |" + eightReference);
        if (eightReference != null)
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogUtils.d(TAG, "Click " + getNavigationLevel() + " -> Tag: " + nextEightReference);

                    if (getNavigationLevel() == NavigationLevel.TOP || getNavigationLevel() == NavigationLevel.CATEGORY|| getNavigationLevel() == NavigationLevel.FIRST_DESCENDANT_LEVEL || getNavigationLevel() == NavigationLevel.SECOND_DESCENDANT_LEVEL ||
                            getNavigationLevel() == NavigationLevel.THIRD_DESCENDANT_LEVEL || getNavigationLevel() == NavigationLevel.FORTH_DESCENDANT_LEVEL || getNavigationLevel() == NavigationLevel.FIFTH_DESCENDANT_LEVEL ||
                            getNavigationLevel() == NavigationLevel.SIXTH_DESCENDANT_LEVEL) {
                        Map<String, String> categoryEventParams = new HashMap<String, String>();
                        categoryEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                        // Both events take the id from the reference's last path segment.
                        categoryEventParams.put("category ID", new ApiPath(eightReference).getLastPathSegment());
                        categoryEventParams.put("Category name", entityTitle);
                        reportFlurryEvent("Category clicked", categoryEventParams);
                    }else if (getNavigationLevel() == NavigationLevel.PRODUCTS || getNavigationLevel() == NavigationLevel.SEARCH_RESULTS ) {
                        Map<String, String> productEventParams = new HashMap<String, String>();
                        productEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                        productEventParams.put("Product ID", new ApiPath(eightReference).getLastPathSegment());
                        productEventParams.put("Product name", entityTitle);
                        reportFlurryEvent("Product clicked", productEventParams);
                    }

                    performOnClickAnimation(v);
                }
            });
        LogUtils.d(TAG, "<<< setUpClickAction");
    }

    protected void performOnClickAnimation(View v) {
        LogUtils.d(TAG, "performOnClickAnimation >>>");

        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.card_click));

        LogUtils.d(TAG, "<<< performOnClickAnimation");
    }

    /**
     * Handles the fixed views of the about, product and drawer layouts, matched by view id.
     */
    @Override
    public void onClick(View v) {
        LogUtils.d(TAG, "onClick >>>");

        switch(v.getId()) {

            case R.id.about_us_terms_and_conditions:

                LogUtils.d(TAG, "onClick about_us_terms_and_conditions");
                reportAppInteractionEvent("Tap Terms and Conditions", "On About us");

                Intent goToTermsAndConditions = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/terms.html"));
                startActivity(goToTermsAndConditions);
                break;

            case R.id.find_us_on_facebook_button:

                LogUtils.d(TAG, "onClick find_us_on_facebook_button");
                reportAppInteractionEvent("Find us on Facebook");
                final String uri = "https://www.facebook.com/examplepage";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
                break;

            case R.id.find_us_online:

                LogUtils.d(TAG, "onClick find_us_online");
                reportAppInteractionEvent("Find us online");
                Intent gotoOcterWebPage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
                startActivity(gotoOcterWebPage);
                break;

            case R.id.contact_us_button:

                reportAppInteractionEvent("Contact us");
                LogUtils.d(TAG, "onClick contact_us_button");

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","support@company.example", null));

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "My 2 cents about Octer...");

                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;

            // Both layouts forward to the favourite-state view, so the save and remove logic lives
            // in one case.
            case R.id.product_favourite_option_layout:
            case R.id.product_favourite_option_inner_layout:

                LogUtils.d(TAG, "onClick product_favourite_option_layout");
                findViewById(R.id.product_favourite_state).performClick();
                break;

            // Shows the spinner and hides the label until gotReplyFromFavouritesQuery restores
            // them. The label text "save" means the product is not saved yet; any other text
            // removes it. The tag holds the id set by isProductInFavourites.
            case R.id.product_favourite_state:

                LogUtils.d(TAG, "onClick product_favourite_state");
                findViewById(R.id.saved_products_progress_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.product_favourite_state).setVisibility(View.INVISIBLE);

                if(((TextView) findViewById(R.id.product_favourite_state)).getText().toString().equals("save")) {
                    LogUtils.d(TAG, "onClick adding product to favourites");
                    Map<String, String> savedEventParams = new HashMap<String, String>();
                    savedEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                    savedEventParams.put("Product ID", mProductId);
                    reportFlurryEvent("Product saved", savedEventParams);
                    addProductToFavourites((String) v.getTag());
                }

                else {
                    LogUtils.d(TAG, "onClick removing product from favourites");
                    Map<String, String> unsaveEventParams = new HashMap<String, String>();
                    unsaveEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                    unsaveEventParams.put("Product ID", mProductId);
                    reportFlurryEvent(OcterFlurry.Event.PRODUCT_UNSAVED, unsaveEventParams);
                    removeProductFromFavourites((String) v.getTag());
                }
                break;

            case R.id.navigation_draw_layout:

                LogUtils.d(TAG, "onClick navigation_draw_layout");
                break;

            case R.id.do_sign_out:

                LogUtils.d(TAG, "onClick do_sign_out");
                reportAppInteractionEvent("Tap sign out");
                displaySignOutDialog();
                break;

            case R.id.product_drawables_indicator_layout:

                LogUtils.d(TAG, "onClick product_drawables_indicator_layout");
                // The touch listener returns false, so touches are not consumed and reach the
                // view's other handling.
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
                break;
        }

        LogUtils.d(TAG, "<<< onClick");
    }

    /**
     * Adds the product to favourites. On the product screen the label becomes "saved" on success
     * and "save" on failure. On the saved screen only the undo is reported, since the list itself
     * is not touched here.
     */
    protected void addProductToFavourites(final String productId){
        LogUtils.d(TAG, "addProductToFavourites >>>");

        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (addProductToFavourites)");
        final long startTime = System.currentTimeMillis();

        final RestAdapter adapter = OcterApplication.getRestAdapter(getOcterEndPoint(this, OcterEndpoints.OCTER_FAVORITES),
                                                   CacheType.LOW,
                                                   getUserToken());
        
        final UserAPI api = adapter.create(UserAPI.class);
        api.addProductToFavourites("product", productId, new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                LogUtils.d(TAG, "-- addProductToFavourites success: " + response.getStatus());

                requestCompleted("addProductToFavourites", thisCallNumber, startTime, "Add product to favourites");

                if (getNavigationLevel() == NavigationLevel.PRODUCT) {
                    reportAppInteractionEvent("Favourite in Product screen", "Success");
                    gotReplyFromFavouritesQuery(true);
                } else if(getNavigationLevel() == NavigationLevel.SAVED) {
                    reportAppInteractionEvent("Undo Unfavourite", "Success");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.d(TAG, "-- addProductToFavourites failure: " + error + " : " + error.getUrl());

                requestCompleted("addProductToFavourites", thisCallNumber, startTime, "Add product to favourites");

                if (getNavigationLevel() == NavigationLevel.PRODUCT) {
                    reportAppInteractionEvent("Favourite in Product screen", "Fail");
                    gotReplyFromFavouritesQuery(false);
                } else {
                    reportAppInteractionEvent("Undo Unfavourite", "Fail");
                }
            }
        });
        LogUtils.d(TAG, "<<< addProductToFavourites");
    }

    /**
     * true shows "saved" and false shows "save", then restores the label that the click handler
     * hid and re-enables it.
     */
    private void gotReplyFromFavouritesQuery(boolean successful) {
        LogUtils.d(TAG, "gotReplyFromFavouritesQuery >>>");

        ((TextView) findViewById(R.id.product_favourite_state)).setText(successful ? "saved" : "save");
        findViewById(R.id.saved_products_progress_bar).setVisibility(View.INVISIBLE);
        findViewById(R.id.product_favourite_state).setVisibility(View.VISIBLE);
        findViewById(R.id.product_favourite_state).setEnabled(true);

        LogUtils.d(TAG, "<<< gotReplyFromFavouritesQuery");
    }

    /**
     * Removes the product from favourites. On the product screen success shows "save", and failure
     * puts back "saved" because the product is still stored. Other screens only report the result.
     */
    protected void removeProductFromFavourites(final String productId){
        LogUtils.d(TAG, "removeProductFromFavourites >>>");

        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (removeProductFromFavourites)");
        final long startTime = System.currentTimeMillis();

        final RestAdapter adapter = OcterApplication.getRestAdapter(getOcterEndPoint(this, OcterEndpoints.OCTER_FAVORITES),
                                                   CacheType.LOW,
                                                   getUserToken());
        
        final UserAPI api = adapter.create(UserAPI.class);
        api.removeProductFromFavourites("product",
                                        productId,
                                        new Callback<Void>() {
                                            @Override
                                            public void success(Void aVoid, Response response) {
                                                LogUtils.d(TAG, "-- removeProductFromFavourites success: " + response.getStatus());

                                                requestCompleted("removeProductFromFavourites", thisCallNumber, startTime, "Remove product from favourites");

                                                if (getNavigationLevel() == NavigationLevel.PRODUCT) {
                                                    reportAppInteractionEvent("Unfavourite in Product screen", "Success");
                                                    gotReplyFromFavouritesQuery(false);
                                                } else {
                                                    reportAppInteractionEvent("Unfavourite in Saved screen", "Success");
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                LogUtils.d(TAG, "-- removeProductFromFavourites failure: " + error + " : " + error.getUrl());

                                                requestCompleted("removeProductFromFavourites", thisCallNumber, startTime, "Remove product from favourites");

                                                if (getNavigationLevel() == NavigationLevel.PRODUCT) {
                                                    reportAppInteractionEvent("Unfavourite in Product screen", "Fail");
                                                    gotReplyFromFavouritesQuery(true);
                                                } else
                                                    reportAppInteractionEvent("Unfavourite in Saved screen", "Fail");
                                            }
                                        });
        LogUtils.d(TAG, "<<< removeProductFromFavourites");
    }

    /**
     * Reports the device id, user id, time and stored location as an "Active" analytics event.
     */
    protected void reportActiveEvent() {
        LogUtils.d(TAG, "reportActiveEvent >>>");

        Map<String, String> activeEventParams = new HashMap<String, String>();
        activeEventParams.put("device UDID", OcterApplication.getUniqueDeviceId(this));
        activeEventParams.put("User ID", getUserID());
        activeEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
        activeEventParams.put("Location", SharedPrefs.getInstance(getApplicationContext()).getUserLocation());
        reportFlurryEvent("Active", activeEventParams);

        LogUtils.d(TAG, "<<< reportActiveEvent");
    }

    protected void reportInactiveEvent() {
        LogUtils.d(TAG, "reportInactiveEvent >>>");

        Map<String, String> inactiveEventParams = new HashMap<String, String>();
        inactiveEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
        reportFlurryEvent("Inactive", inactiveEventParams);

        LogUtils.d(TAG, "<<< reportInactiveEvent");
    }

    /**
     * Any successful response enables in-app checkout and any failure selects the web checkout;
     * the response body is not inspected. The buy button is enabled in both cases, once the answer
     * is known.
     */
    protected void checkIfProductIsEnabledForCheckout(final String productId) {
        LogUtils.d(TAG, "checkIfProductIsEnabledForCheckout >>>");

        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (checkIfProductIsEnabledForCheckout)");
        final long startTime = System.currentTimeMillis();

        final RestAdapter adapter = OcterApplication.getRestAdapter(getOcterEndPoint(this, OcterEndpoints.OCTER_CHECKOUT),
                                                   CacheType.LOW,
                                                   getUserToken());
        
        final CheckoutAPI api = adapter.create(CheckoutAPI.class);
        api.isProductEnabledForCheckout(productId, new Callback<ProductEnabledForCheckoutResponse>() {
            @Override
            public void success(ProductEnabledForCheckoutResponse enabledResponse, Response response) {
                LogUtils.d(TAG, "-- checkIfProductIsEnabledForCheckout success: " + response.getStatus());

                requestCompleted("checkIfProductIsEnabledForCheckout", thisCallNumber, startTime, "Is product enabled for checkout");

                mEnabledForCheckout = true;
                findViewById(R.id.buy_button).setEnabled(true);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.d(TAG, "-- checkIfProductIsEnabledForCheckout failure: " + error + " : " + error.getUrl());

                requestCompleted("checkIfProductIsEnabledForCheckout", thisCallNumber, startTime, "Is product enabled for checkout");

                mEnabledForCheckout = false;
                findViewById(R.id.buy_button).setEnabled(true);
            }
        });
        LogUtils.d(TAG, "<<< checkIfProductIsEnabledForCheckout");
    }

    /**
     * Up goes back on every level except TOP, reporting the navigation first. The method returns
     * false for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {

                LogUtils.d(TAG, "onOptionsItemSelected Click home");
                if (getNavigationLevel() != NavigationLevel.TOP) {

                    reportNavigationEvent("Up");
                    Map<String, String> upEventParams = new HashMap<String, String>();
                    upEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                    reportFlurryEvent("Up clicked", upEventParams);

                    super.onBackPressed();
                }
            }
            break;

            case R.id.menu_snap: {

                goToScan();
            }
            break;

            case R.id.menu_search: {

                LogUtils.d(TAG, "onOptionsItemSelected Click menu_search");
                reportNavigationEvent("Search");
                Map<String, String> searchEventParams = new HashMap<String, String>();
                searchEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                reportFlurryEvent("Search clicked", searchEventParams);
                goToSearch();
            }
            break;
        }
        return false;
    }

    /**
     * Reports the navigation and its analytics event before opening AboutUs without a transition.
     */
    private void goToAboutUs() {
        reportNavigationEvent("About us");
        Map<String, String> aboutUsEventParams = new HashMap<String, String>();
        aboutUsEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
        reportFlurryEvent("About us clicked", aboutUsEventParams);
        startActivity(new Intent(this, AboutUs.class));
        overridePendingTransition(0, 0);
    }

    private void goToScan() {
        final Intent scanIntent = new Intent(getApplicationContext(), Scan.class);
        startActivity(scanIntent);
        overridePendingTransition(0, 0);
    }

    protected void goToExternalSite(final String webUrl) {
        LogUtils.d(TAG, "goToExternalSite >>>");

        Intent intent = new Intent(getApplicationContext(), NonProductWeb.class);
        intent.putExtra("com.prilato.extra.VIEW_REFERENCE", webUrl);
        LogUtils.d(TAG, "goToExternalSite page: " + webUrl);

        startActivity(intent);
        overridePendingTransition(0, 0);

        LogUtils.d(TAG, "<<< goToExternalSite");
    }

    /**
     * Builds the product reference from the service-definition endpoint, so the refTag "abc"
     * becomes endpoint + "/product/abc". The tag is also passed as the entity uuid.
     */
    protected void goToProduct(final String refTag, final boolean isBestMatch) {
        LogUtils.d(TAG, "goToProductMagazinePage >>>");

        Intent intent = new Intent(getApplicationContext(), ProductPagerActivity.class);
        intent.putExtra("com.prilato.extra.VIEW_REFERENCE", getOcterEndPoint(this, OcterEndpoints.OCTER_SERVICE_DEFINITION) + OCTER_PRODUCT_PREFIX + refTag);
        intent.putExtra("com.prilato.extra.IS_BEST_MATCH", isBestMatch);
        intent.putExtra("com.prilato.extra.ENTITY_UUID", refTag);

        LogUtils.d(TAG, "goToProduct page: " + OCTER_PRODUCT_PREFIX + refTag);

        startActivity(intent);
        overridePendingTransition(0, 0);

        LogUtils.d(TAG, "<<< goToProductsMagazinePage");
    }

    /**
     * Opens a category level outside the stores tree, with a reference built the same way from the
     * category prefix.
     */
    protected void goToCategory(final String refTag) {
        LogUtils.d(TAG, "goToProductsMagazinePage >>>");

        Intent intent = new Intent(getApplicationContext(), DescendantLevel.class);
        intent.putExtra("com.prilato.extra.IS_STORES", false);
        intent.putExtra("com.prilato.extra.VIEW_REFERENCE", getOcterEndPoint(this, OcterEndpoints.OCTER_SERVICE_DEFINITION) + OCTER_CATEGORY_PREFIX + refTag);

        LogUtils.d(TAG, "goToCategory page: " + OCTER_CATEGORY_PREFIX + refTag);

        startActivity(intent);
        overridePendingTransition(0, 0);

        LogUtils.d(TAG, "<<< goToProductsMagazinePage");
    }

    protected void goToCompare(final String rootCompareUrl) {
        LogUtils.d(TAG, "goToCompare >>>");

        Intent intent = new Intent(getApplicationContext(), CompareActivity.class);
        intent.putExtra("com.prilato.extra.ROOT_COMPARE_URL", rootCompareUrl);
        startActivity(intent);
        overridePendingTransition(0, 0);

        LogUtils.d(TAG, "<<< goToCompare");
    }

    /**
     * The price bounds are cut to whole numbers by the int casts, so 9.99 is sent as 9. The wait
     * dialog is hidden on both outcomes.
     */
    protected void performSearch(final String searchTerm, final double minPrice, final double maxPrice){
        LogUtils.d(TAG, "performSearch >>> " +searchTerm + " : " + minPrice + " -> " + maxPrice);

        displayDialog(DialogTag.PLEASE_WAIT);

        final int thisCallNumber = setUpCallNumber();
        LogUtils.d(TAG, "callnumber: " + thisCallNumber + " started (performSearch)");
        final long startTime = System.currentTimeMillis();

        final RestAdapter adapter = OcterApplication.getRestAdapter(getOcterEndPoint(this, OcterEndpoints.OCTER_SERVICE_DEFINITION),
                                                   CacheType.LOW, 
                                                   getUserToken());
        
        final UserAPI api = adapter.create(UserAPI.class);
        api.performSearch(searchTerm, (int) minPrice, (int) maxPrice, true, null, null,
                          new Callback<Reference>() {
                              @Override
                              public void success(Reference page, Response response) {
                                  LogUtils.d(TAG, "-- performSearch success : " + response.getUrl());

                                  requestCompleted("performSearch", thisCallNumber, startTime, "Perform search");
                                  hideDialog(DialogTag.PLEASE_WAIT);
                                  reportAppInteractionEvent("Perform Search", "Success");
                              }

                              @Override
                              public void failure(RetrofitError error) {
                                  LogUtils.d(TAG, "-- performSearch failure: " + error + " : " + error.getUrl());

                                  requestCompleted("performSearch", thisCallNumber, startTime, "Perform search");
                                  hideDialog(DialogTag.PLEASE_WAIT);
                                  showToast(getString(R.string.search_failed));
                                  reportAppInteractionEvent("Perform Search", "Fail");
                              }
                          });

        LogUtils.d(TAG, "<<< performSearch");
    }

    protected void goToSearchResults(final String searchTerm, final double minPrice, final double maxPrice, final boolean discountOnly) {
        final Intent intent = new Intent(getApplicationContext(), SearchResults.class);
        intent.putExtra("com.prilato.extra.SEARCH_TERM", searchTerm);
        intent.putExtra("com.prilato.extra.MIN_PRICE", minPrice);
        intent.putExtra("com.prilato.extra.MAX_PRICE", maxPrice);
        intent.putExtra("com.prilato.extra.DISCOUNT_ONLY", discountOnly);
        startActivity(intent);
        overridePendingTransition(0, 0);
        LogUtils.d(TAG, "<<< goToSearchResults");
    }

    /**
     * Returns 0 when the platform has no status-bar height resource.
     */
    protected int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    /**
     * Falls back to 130 pixels when the theme does not define an action bar size.
     */
    protected int getActionBarHeight() {
        int actionBarHeight = 130;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }
    
    /**
     * Maps each drawer option to its screen; options not listed do nothing.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position, final NavigationDrawerFragment.DrawerOption option) {
        LogUtils.d(TAG, "onNavigationDrawerItemSelected >>> " + position);

        switch(option) {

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
        }

        LogUtils.d(TAG, "<<< onNavigationDrawerItemSelected");
    }

    @Override
    public void onBackPressed(){
        LogUtils.d(TAG, "onBackPressed >>>");

        // The back navigation runs first, then the event is reported with this activity's level.
        super.onBackPressed();
        reportBackEvent(getNavigationLevel());
        LogUtils.d(TAG, "<<< onBackPressed");
    }


    /**
     * Levels not listed in the switch send no back event.
     */
    private void reportBackEvent(final NavigationLevel navigationLevel) {

        LogUtils.d(TAG, "reportBackEvent >>> " + navigationLevel);

        switch (getNavigationLevel()) {
            case TOP:
                Map<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                reportFlurryEvent("Back on top", eventParams);
                break;

            case CATEGORY:
            case FIRST_DESCENDANT_LEVEL:
            case SECOND_DESCENDANT_LEVEL:
            case THIRD_DESCENDANT_LEVEL:
            case FORTH_DESCENDANT_LEVEL:
            case FIFTH_DESCENDANT_LEVEL:
            case SIXTH_DESCENDANT_LEVEL:
                Map<String, String> categoryEventParams = new HashMap<String, String>();
                categoryEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                categoryEventParams.put("category ID", mCategoryId);
                categoryEventParams.put("Category name", mCategoryName);
                reportFlurryEvent("Back on category", categoryEventParams);


                break;
            case PRODUCTS:
                Map<String, String> productsEventParams = new HashMap<String, String>();
                productsEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                productsEventParams.put("category ID", mCategoryId);
                productsEventParams.put("Category name", mCategoryName);
                reportFlurryEvent("Back on products", productsEventParams);
                break;
            case PRODUCT:
                Map<String, String> productEventParams = new HashMap<String, String>();
                productEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                productEventParams.put("Product ID", mProductId);
                productEventParams.put("Product name", mProductName);
                reportFlurryEvent("Back on product", productEventParams);
                break;
            case SAVED:
                Map<String, String> savedEventParams = new HashMap<String, String>();
                savedEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                reportFlurryEvent("Back on saved", savedEventParams);
                break;
            case SEARCH:
                Map<String, String> searchEventParams = new HashMap<String, String>();
                searchEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                reportFlurryEvent("Back on search", searchEventParams);
                break;
            case SEARCH_RESULTS:
                Map<String, String> searchResultsEventParams = new HashMap<String, String>();
                searchResultsEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                reportFlurryEvent("Back on search results", searchResultsEventParams);
                break;
            case ABOUT_US:
                Map<String, String> aboutUsEventParams = new HashMap<String, String>();
                aboutUsEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
                reportFlurryEvent("Back on about us", aboutUsEventParams);
                break;
        }
        LogUtils.d(TAG, "<<< reportBackEvent");
    }

    /**
     * Returning false lets the WebView load every URL itself.
     */
    private class OcterWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    /**
     * Logs the elapsed milliseconds since startTime under the call's number and reports them with
     * the current network type name and the label.
     */
    protected void requestCompleted(final String call,
                                    final int thisCallNumber,
                                    final long startTime,
                                    final String label) {

        final long responseTime = System.currentTimeMillis() - startTime;
        LogUtils.d(TAG, "-- callnumber: " + thisCallNumber + " (" + call + ") done in " + responseTime);
        reportPerformanceEvent(OcterApplication.getNetworkType(getApplicationContext()).getGoogleAnalyticsName(),
                               label, responseTime);
    }

    /**
     * Same format as fetchProductContent: a symbol "$" with 4.5 gives "$4.50".
     */
    protected String getPriceDescription(Price price) {
        return price.getCurrency().getSymbol() + formatPrice(price.getAmount());
    }

    /**
     * Converts a server timestamp in the "yyyy-MM-dd HH:mm:ss" pattern into a day plus abbreviated
     * month in the device locale. A value that cannot be parsed yields an empty string.
     */
    protected String getEstimatedDate(String date) {
        LogUtils.d(TAG, "getEstimatedDate >>> " + date);
        String newDate = "";

        DateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            final Date parsedDate = serverDateFormat.parse(date);
            SimpleDateFormat DATE_FORMATTER_FOR_USER = new SimpleDateFormat("dd MMM", Locale.getDefault());
            newDate = DATE_FORMATTER_FOR_USER.format(parsedDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        LogUtils.d(TAG, "getEstimatedDate result: " + newDate);

        return newDate;
    }

    /**
     * Finds the entity's position in the reference, then follows the first link whose rel contains
     * "product" or "category", or an empty href when none does. The search option is passed as
     * shown on every level except search results.
     */
    @Override
    public void onEightItemSelected(final View view,
                                    final Entity entity,
                                    final Reference reference) {
        final int offset = reference.getEntityPositionByUuid(entity.getUuid());
        String linkHref = new String();
        for (Link link : entity.getLinks()) {
            if (link.getRel().contains("product")
                || link.getRel().contains("category")) {
                linkHref = link.getHref();
                break;
            }
        }

        goToNextLevel(view.getId(),
                      linkHref,
                      reference.hasNext() ? reference.getNextReference().getHref() : null,
                      reference.isProductList(),
                      getNavigationLevel() != NavigationLevel.SEARCH_RESULTS,
                      entity.isStoreLink(),
                      reference,
                      offset,
                      entity.getUuid());
    }

    /**
     * Implemented by each screen. Most branching on analytics and load behaviour above depends on
     * it.
     */
    public abstract NavigationLevel getNavigationLevel();

    /**
     * Card id passed to defineTransitionAnimations when the activity finishes.
     */
    protected abstract int getRoot();
    /**
     * Checked by getEight before it captures the category name on the CATEGORY level.
     */
    protected abstract boolean hasMoreThanOneEight();
    protected abstract String getViewReference();
}
