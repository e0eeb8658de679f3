/*
 * Shows one product as a page: creating the view sizes the image area to the screen and wires the
 * swipe-up gesture and the compare option. Once the view exists, it asks the reference service for
 * the product's Reference, either by category and offset or by UUID. The result then fills the
 * images, decals, price button, stock or best-match banner and saved state. User actions and page
 * changes go to the host activity as a ProductListener, and productReference and productUuid stay
 * null until that lookup succeeds.
 */
package com.prilato.shop.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilato.OcterActivity;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.datatypes.ProductInformation;
import com.prilato.datatypes.service.Reference;
import com.prilato.service.OcterNetworkCallback;
import com.prilato.service.ProductService;
import com.prilato.service.ReferenceService;
import com.prilato.shop.activity.products.ProductListener;
import com.prilato.ui.view.PageIndicator;
import com.prilato.util.LogUtils;

public class ProductFragment extends Fragment {

    private static final String TAG = ProductFragment.class.getSimpleName();

    /**
     * Delay in milliseconds before the compare hint is hidden, passed to Handler.postDelayed, so
     * 3000 means three seconds.
     */
    private static final int COMPARE_HIDE_TIME = 3000;
    /**
     * Height in dp kept free below the image area; addProductDetails converts it to pixels for the
     * current screen density.
     */
    public static final int DETAILS_OFFSET = 95;

    private ProgressBar productLoadingBar;

    private RelativeLayout drawablesContent;
    private ImageView onSaleDecal;
    private ImageView productFastCheckout;
    private PageIndicator indicator;
    private ImageView productImage;
    private LinearLayout bestMatchLayout;
    private LinearLayout outOfStockLayout;
    private TextView compareText;

    private Button buyButton;
    private LinearLayout compareOption;

    private TextView productTitle;
    private TextView productDesc;

    private TextView productFavouriteState;
    private ProgressBar productFavouriteProgress;

    private SwipeUpGestureListener gestureListener;
    private GestureDetector gestureDetector;

    /**
     * Set by getInstance before the fragment is attached, and read when the view is created.
     */
    private ProductInformation productInformation;
    private ReferenceService referenceService;
    private ProductService productService;

    /**
     * Null until the lookup answers, so the compare, swipe and page-change paths all check it or
     * only run after init.
     */
    private Reference productReference;
    private String productUuid;

    /**
     * Mirrors the state last shown by updateSavedUI and decides whether a tap removes or adds the
     * favourite.
     */
    private boolean isProductSaved = false;
    private boolean isBestMatched;

    private ProductListener productListener;

    /**
     * Hides the compare hint after a delay; the runnable is posted and cancelled on this handler.
     */
    private final Handler handler = new Handler();
    private final Runnable hideCompareText = new Runnable() {
        public void run() {
            compareText.setVisibility(View.GONE);
        }
    };

    /**
     * Builds a page by setting plain fields through the protected setters rather than an arguments
     * Bundle.
     */
    public static ProductFragment getInstance(ProductInformation productInformation, ReferenceService referenceService, ProductService productService, boolean isBestMatched) {
        ProductFragment productFragment = new ProductFragment();
        productFragment.setProductInformation(productInformation);
        productFragment.setReferenceService(referenceService);
        productFragment.setProductService(productService);
        productFragment.setBestMatch(isBestMatched);

        return productFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the container attaches the returned view
        // itself.
        View fragmentView = inflater.inflate(R.layout.fragment_product, container, false);
        drawablesContent = (RelativeLayout) fragmentView.findViewById(R.id.product_drawables);
        onSaleDecal = (ImageView) fragmentView.findViewById(R.id.on_sale_decal);
        productFastCheckout = (ImageView) fragmentView.findViewById(R.id.product_fast_checkout_decal);
        productImage = (ImageView) fragmentView.findViewById(R.id.product_image);
        indicator = (PageIndicator) fragmentView.findViewById(R.id.product_drawables_indicator);
        bestMatchLayout = (LinearLayout) fragmentView.findViewById(R.id.best_match);
        outOfStockLayout = (LinearLayout) fragmentView.findViewById(R.id.out_of_stock);
        compareText = (TextView) fragmentView.findViewById(R.id.compare_text);
        compareOption = (LinearLayout) fragmentView.findViewById(R.id.product_compare_option);

        buyButton = (Button) fragmentView.findViewById(R.id.buy_button);

        // Must run after productImage is looked up, because it installs the touch listener on that
        // view.
        addProductDetails(fragmentView, inflater);

        productTitle = (TextView) fragmentView.findViewById(R.id.product_page_product_title);
        productDesc = (TextView) fragmentView.findViewById(R.id.product_page_product_description);
        productLoadingBar = (ProgressBar) fragmentView.findViewById(R.id.product_loading_bar);

        gestureListener = new SwipeUpGestureListener();

        productFavouriteState = (TextView) fragmentView.findViewById(R.id.product_favourite_state);
        productFavouriteProgress = (ProgressBar) fragmentView.findViewById(R.id.saved_products_progress_bar);

        // Needs compareOption to be looked up already; it reads the compare flag from SharedPrefs.
        updateCompareOptionState();

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without product information nothing is requested and the page stays unfilled.
        if (productInformation != null) {
            OcterNetworkCallback<Reference> octerNetworkCallback = new OcterNetworkCallback<Reference>() {
                @Override
                public void onResult(Reference result) {
                    init(result);
                }

                @Override
                public void onError() {
                    // The toast is only shown while attached, because getActivity and getString
                    // need a host.
                    productLoadingBar.setVisibility(View.GONE);
                    if (isAdded())
                        ((OcterActivity) getActivity()).showToast(getString(R.string.product_loading_error));
                }
            };

            // A product reached through a category is looked up by its entity offset in that
            // category; otherwise it is looked up by its entity UUID.
            if (productInformation.getCategoryInformation() != null) {
                LogUtils.d(TAG, "loadingProduct >>> " + productInformation.getEntityOffset() +
                        " for cat >>> " +
                        productInformation.getCategoryInformation().getCategoryUUID() +
                        " offset >>> " +
                        productInformation.getCategoryInformation().getOffset());
                referenceService.getProductReference(productInformation, octerNetworkCallback);
            } else {
                referenceService.getProductReferenceFromUuid(productInformation.getEntityUUID(), octerNetworkCallback);
            }
        }
    }

    /**
     * Order matters: productUuid must be set before updateSavedState sends it to the service, and
     * the images and banners come before the price button.
     */
    private void init(Reference reference) {
        productReference = reference;

        productUuid = reference.getProductUuid();

        initImageViewPager(reference);

        processProductPage(reference);

        updateSavedState();

        // The buy button is only ever enabled here, so an unstocked product keeps whatever enabled
        // state the layout gives it.
        if (reference.getProperties().getFlags().isStocked()) {
            buyButton.setEnabled(true);
        }

        // Only the page on screen names its store in the title; the pager also loads its neighbours.
        if (productListener != null && getUserVisibleHint()) {
            productListener.onProductChanged(reference);
        }
    }

    /**
     * Called by the pager as pages scroll, possibly before the reference has arrived, hence the
     * null check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page swiped onto the screen names its store in the title again.
        if (isVisibleToUser && productReference != null && productListener != null) {
            productListener.onProductChanged(productReference);
        }
    }

    /**
     * The host activity must implement ProductListener, or the cast throws ClassCastException; a
     * reference already loaded is reported again when the page is visible.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        productListener = (ProductListener) activity;
        if (productReference != null && getUserVisibleHint()) {
            productListener.onProductChanged(productReference);
        }
    }

    /**
     * An upward fling means the start point is lower on screen than the end. For example, going
     * from y=800 to y=600 covers 200 px, more than 120, and at velocityY -900 the speed of 900
     * px/s passes 200, so the details open.
     */
    private class SwipeUpGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // A swipe before the reference has loaded is ignored.
                if (productUuid != null) {
                    productListener.onProductDetailsSelected(productUuid);
                }
                LogUtils.d("SWIPE", "Going up");
            }
            // Returns the base class result rather than reporting the fling as consumed.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Sizes the image area as screen height minus status bar, action bar and the details offset.
     * For example, a 1920 px screen at density 3 with a 72 px status bar and a 168 px action bar
     * leaves 1920 - 72 - 168 - 285 = 1395 px. It also wires the swipe detector to the image.
     */
    private void addProductDetails(View rootView, LayoutInflater inflater) {
        LogUtils.d(TAG, "addProductDetails >>>");
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        float dpToPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DETAILS_OFFSET, getResources().getDisplayMetrics());

        // The same view as the drawablesContent field, found again here as a local.
        RelativeLayout drawablesContent = (RelativeLayout) rootView.findViewById(R.id.product_drawables);

        gestureListener = new SwipeUpGestureListener();
        gestureDetector = new GestureDetector(getActivity(), gestureListener);

        productImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true takes the whole touch stream, including the down event the
                // detector needs to recognise a fling. It also means the image handles no touches
                // of its own.
                return true;
            }
        });

        ViewGroup.LayoutParams params = drawablesContent.getLayoutParams();
        params.height = (int) (size.y - getStatusBarHeight() - getActionBarHeight() - dpToPixel);
        drawablesContent.setLayoutParams(params);

        LogUtils.d(TAG, "<<< addProductDetails");
    }

    private void processProductPage(Reference productDetails) {
        LogUtils.d(TAG, "processProduct >>>");
        // Shows the currency symbol followed by the amount with two decimals; a symbol of "$" and
        // 12.5 give "$12.50". String.format uses the default locale, so the decimal separator can
        // be a comma.
        buyButton.setText(productDetails.getProperties().getPrice().getCurrency().getSymbol() + formatPrice(productDetails.getProperties().getPrice().getAmount()));
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // productReference is already set when this listener is installed, because
                // processProductPage only runs from init.
                productListener.onProductSelectedForPurchase(productReference);
            }
        });
        LogUtils.d(TAG, "<<< processProduct");
    }

    private String formatPrice(Double amount) {
        return String.format("%.2f", amount);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own status bar dimension by name; getIdentifier returns 0 when
        // it is absent, leaving a height of 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int getActionBarHeight() {
        // Falls back to 130 px when the theme does not resolve actionBarSize; otherwise the
        // attribute's dimension is converted to pixels.
        int result = 130;
        TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            result = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return result;
    }

    /**
     * The best-match banner takes precedence, so a best-matched product never shows out of stock.
     * An unstocked product shows the out-of-stock banner and hides the compare hint after three
     * seconds.
     */
    private void updateBestMatchedOutOfStock(boolean isStocked) {
        if (isBestMatched) {
            bestMatchLayout.setVisibility(View.VISIBLE);
        } else if (!isStocked) {
            outOfStockLayout.setVisibility(View.VISIBLE);
            handler.postDelayed(hideCompareText, COMPARE_HIDE_TIME);
            outOfStockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    compareText.setVisibility(View.VISIBLE);
                    // Dropping the pending hide first makes each tap restart the full three
                    // seconds rather than being cut short by an earlier timer.
                    handler.removeCallbacks(hideCompareText);
                    handler.postDelayed(hideCompareText, COMPARE_HIDE_TIME);
                }
            });
        }
    }

    private void updateSavedState() {
        productService.hasUserSavedProduct(productUuid, new OcterNetworkCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                updateSavedUI(result);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Shows the label, swaps the spinner back for the label and installs a fresh click listener,
     * replacing any earlier one.
     */
    private void updateSavedUI(Boolean state) {
        isProductSaved = state;

        productFavouriteState.setText(state ? "saved" : "save");
        productFavouriteProgress.setVisibility(View.INVISIBLE);
        productFavouriteState.setVisibility(View.VISIBLE);
        productFavouriteState.setEnabled(true);

        productFavouriteState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is hidden during the request, so it cannot be tapped again until a
                // callback calls updateSavedUI.
                productFavouriteProgress.setVisibility(View.VISIBLE);
                productFavouriteState.setVisibility(View.INVISIBLE);

                if (isProductSaved) {
                    productService.removeProductFromFavourites(productUuid, new OcterNetworkCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            // A true result means the removal succeeded, so the product is shown
                            // as not saved; false keeps it saved.
                            updateSavedUI(!result);
                        }

                        @Override
                        public void onError() {
                            // On failure the product is still treated as saved.
                            updateSavedUI(true);
                        }
                    });
                } else {
                    productService.addProductToFavourites(productUuid, new OcterNetworkCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            // The result is taken as the new saved state; on error below the
                            // product is shown as not saved.
                            updateSavedUI(result);
                        }

                        @Override
                        public void onError() {
                            updateSavedUI(false);
                        }
                    });
                }
            }
        });
    }


    private void initImageViewPager(Reference productDetails) {
        // Sets the same reference as init, so this method can also be called on its own.
        productReference = productDetails;

        // The loading bar is passed only for the main preview image; the decal loads below pass
        // null.
        OcterApplication.loadImage(getActivity(), OcterApplication.ImageHolder.PRODUCT, productImage, productDetails.getProperties().getImages().getPreview(), productLoadingBar);

        OcterApplication.loadImage(getActivity(), OcterApplication.ImageHolder.DECAL, onSaleDecal, productDetails.getProperties().getImages().getDecals().getOnSaleDecal(), null);
        OcterApplication.loadImage(getActivity(), OcterApplication.ImageHolder.DECAL, productFastCheckout, productDetails.getProperties().getImages().getDecals().getvMeDecal(), null);
        // Both decals share one view: a missing fast checkout decal must not clear the vMe one.
        if (productDetails.getProperties().getImages().getDecals().getFastCheckoutDecal() != null)
            OcterApplication.loadImage(getActivity(), OcterApplication.ImageHolder.DECAL, productFastCheckout, productDetails.getProperties().getImages().getDecals().getFastCheckoutDecal(), null);

        // Banners are chosen from the stock flag after the images are requested.
        updateBestMatchedOutOfStock(productDetails.getProperties().getFlags().isStocked());
    }

    private void updateCompareOptionState() {
        LogUtils.d(TAG, "updateCompareOptionState >>>");
        // When the compare feature is off, the option keeps its layout visibility and gets no
        // click listener.
        if (SharedPrefs.getInstance(getActivity()).isCompareFeatureEnabled()) {
            compareOption.setVisibility(View.VISIBLE);
            compareOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    beginCompare();
                }
            });
        }
        LogUtils.d(TAG, "<<< updateCompareOptionState");
    }

    private void beginCompare() {
        // Does nothing until the reference has loaded; otherwise passes the compare link's href to
        // the listener.
        if (productReference != null) {
            productListener.onCompareSelectedForProduct(productReference.getCompareLink().getHref());
        }

    }

    /**
     * The setters are used by getInstance to inject dependencies before the fragment is attached.
     */
    protected void setProductInformation(ProductInformation productInformation) {
        this.productInformation = productInformation;
    }

    protected void setReferenceService(ReferenceService referenceService) {
        this.referenceService = referenceService;
    }

    protected void setProductService(ProductService productService) {
        this.productService = productService;
    }

    protected void setBestMatch(boolean isBestMatched) {
        this.isBestMatched = isBestMatched;
    }
}
