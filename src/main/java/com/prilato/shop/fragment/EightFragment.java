/*
 * Shows up to eight product or category cards for one Reference and hands card taps to the host
 * OcterShopActivity. A fragment either gets its Reference directly from newInstance and draws it
 * as soon as its view exists, or gets a service plus query data and, in onViewCreated, asks that
 * service for the Reference with itself as the callback. onResult then stores the Reference and
 * calls updateCards. updateCards fills each card slot from OcterApplication.ID_CARDS with a label
 * and images. Pending image loads are cancelled when the view is destroyed or the fragment's menu
 * is hidden.
 */
package com.prilato.shop.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.datatypes.CategoryInformation;
import com.prilato.datatypes.CompareInformation;
import com.prilato.datatypes.service.Entity;
import com.prilato.datatypes.service.Reference;
import com.prilato.service.CompareService;
import com.prilato.service.OcterNetworkCallback;
import com.prilato.service.ReferenceService;
import com.prilato.service.SearchInformation;
import com.prilato.service.SearchService;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.shop.activity.landing.Main;
import com.prilato.shop.activity.navigation.DescendantLevel;
import com.prilato.util.DataUtils;
import com.prilato.util.LogUtils;
import com.prilato.util.TextUtils;

/**
 * Serves as its own network callback for the Reference request and as the click listener for every
 * populated card, so no separate listener objects are made.
 */
public class EightFragment extends Fragment implements OcterNetworkCallback<Reference>, View.OnClickListener {

    private static final String TAG = EightFragment.class.getSimpleName();

    /**
     * Data behind the cards. It is null until the Reference factory supplies it or onResult
     * receives it, and onViewCreated uses that null check to decide between fetching and drawing.
     */
    private Reference               mReference;
    private ReferenceService        mReferenceService;
    /**
     * Static, so setSearchService on any instance replaces the value that every instance reads in
     * onViewCreated.
     */
    private static SearchService    mSearchService;
    private CategoryInformation     mCategoryInfo;
    private SearchInformation       mSearchInformation;
    private CompareInformation      mCompareInformation;
    private CompareService          mCompareService;
    /**
     * Set in onAttach. Its concrete type picks which thumbnail view updateCards fills, and it
     * receives card clicks.
     */
    private OcterShopActivity       mOcterActivity;
    private TextView                mEightTitle;
    /**
     * True inflates eight_view, false inflates category_eight_view; both layouts must contain all
     * eight card ids and eight_title.
     */
    private boolean                 mRoot;

    /**
     * Builds a fragment whose data is already known, so onViewCreated draws at once and no service
     * is needed.
     */
    public static EightFragment newInstance(Reference reference, boolean root){
        EightFragment frag = new EightFragment();
        frag.setReference(reference);
        frag.setRoot(root);
        return frag;
    }

    /**
     * Builds a fragment that fetches its Reference by category through the ReferenceService once
     * its view exists.
     */
    public static EightFragment newInstance(ReferenceService referenceService, SearchService searchService, boolean root, CategoryInformation categoryInformation){
        EightFragment frag = new EightFragment();
        frag.setReferenceService(referenceService);
        frag.setSearchService(searchService);
        frag.setRoot(root);
        frag.setCategoryInfo(categoryInformation);
        return frag;
    }

    /**
     * Builds a fragment that fetches through the SearchService by search path; in onViewCreated
     * search information takes priority over category or compare information.
     */
    public static EightFragment newInstance(ReferenceService referenceService, SearchService searchService, boolean root, SearchInformation searchInformation){
        EightFragment frag = new EightFragment();
        frag.setReferenceService(referenceService);
        frag.setSearchInformation(searchInformation);
        frag.setSearchService(searchService);
        frag.setRoot(root);
        return frag;
    }

    /**
     * Create a new instance of the 8 fragment given all the information necessary. This
     * is used by the comparison mode.
     */
    public static EightFragment newInstance(ReferenceService referenceService, SearchService searchService, CompareService compareService, boolean root, CompareInformation compareInformation) {
        final EightFragment frag = new EightFragment();
        frag.setReferenceService(referenceService);
        frag.setCompareInformation(compareInformation);
        frag.setSearchService(searchService);
        frag.setCompareService(compareService);
        frag.setRoot(root);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this instance, with its fetched mReference, across activity recreation, so a
        // rebuilt view redraws through the else branch of onViewCreated instead of fetching again.
        setRetainInstance(true);
        final View eightView;
        if (mRoot)
            eightView = inflater.inflate(R.layout.eight_view, container, false);
        else
            eightView = inflater.inflate(R.layout.category_eight_view, container, false);

        // The title stays hidden until updateCards has a Reference whose title it can show.
        eightView.findViewById(R.id.eight_title).setVisibility(View.GONE);
        mEightTitle = (TextView)eightView.findViewById(R.id.eight_title);

        return eightView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not an OcterShopActivity.
        mOcterActivity = (OcterShopActivity)activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // At most one request is sent, chosen in the order search, category, compare; if none of
        // the three is set, nothing is loaded and the cards keep their inflated state.
        if (mReference == null) {
            if (mSearchInformation != null)
                mSearchService.getReferenceFromSearchPath(mSearchInformation, this);
            else if (mCategoryInfo != null)
                mReferenceService.getCategoryReference(mCategoryInfo, this);
            else if (mCompareInformation != null)
                mCompareService.getComparisonReference(mCompareInformation, this);
        } else {
            updateCards();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops image loads still pending for card views that are being torn down.
        cancelAllImageRequests();
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        LogUtils.d(TAG, "EightFragment >>> Killing requests");
        // Hiding the menu cancels the image loads. The getView check is needed because
        // cancelAllImageRequests reads the view directly.
        if (!visible && getView() != null) {
            cancelAllImageRequests();
        }
    }

    private void cancelAllImageRequests() {
        // Visits ID_CARDS indexes 0 to 7, hiding each spinner and cancelling loads for the
        // thumbnail and decal views.
        for (int i = 0; i < 8; i++) {
            // Every one of the eight ids must resolve in the current layout, otherwise card is
            // null and the next line throws.
            final View card = getView().findViewById(OcterApplication.ID_CARDS[i]);
            card.findViewById(R.id.load_image_progress_bar).setVisibility(View.GONE);
            OcterApplication.cancelImageLoad(getActivity(), (ImageView) card.findViewById(R.id.card_drawable));
            OcterApplication.cancelImageLoad(getActivity(), (ImageView) card.findViewById(R.id.card_drawable_main));
            OcterApplication.cancelImageLoad(getActivity(), (ImageView) card.findViewById(R.id.card_on_sale_decal));
            OcterApplication.cancelImageLoad(getActivity(), (ImageView) card.findViewById(R.id.card_one_click_checkout_decal));
            OcterApplication.cancelImageLoad(getActivity(), (ImageView) card.findViewById(R.id.card_one_click_checkout_decal));
        }
    }

    /**
     * Draws mReference into the eight slots: slot i shows entity i, and slots past the entity
     * count are hidden. Requires a non-null mReference. Does nothing when there is no view, as
     * when a result arrives after onDestroyView.
     */
    private void updateCards() {
        if (getView() != null) {
            mEightTitle.setText(mReference.getTitle());
            mEightTitle.findViewById(R.id.eight_title).setVisibility(View.VISIBLE);
            // cardIndex advances in step with i, so slot i always uses ID_CARDS[i].
            int cardIndex = 0;
            for (int i = 0; i < 8; i++) {
                LogUtils.d(TAG, "Card Index: " + cardIndex);
                final View card = getView().findViewById(OcterApplication.ID_CARDS[cardIndex]);
                cardIndex++;


                // With 5 entities, size() - 1 is 4, so slots 5, 6 and 7 are made invisible,
                // keeping their space, and their spinners hidden. An empty list hides all eight.
                if (i > mReference.getEntities().size() - 1 ) {
                    card.findViewById(R.id.load_image_progress_bar).setVisibility(View.GONE);
                    card.setVisibility(View.INVISIBLE);
                    LogUtils.d(TAG, "processEight >>> Skipped entity");
                } else {
                    // The spinner shown here is passed to the thumbnail loadImage call below.
                    card.findViewById(R.id.load_image_progress_bar).setVisibility(View.VISIBLE);

                    final Entity entity = mReference.getEntities().get(i);
                    // The entity rides on the view's tag so onClick can recover it without an
                    // index lookup.
                    card.setTag(entity);
                    card.setOnClickListener(this);

                    if (mReference != null) {
                        if (!mReference.isProductList()) {
                            LogUtils.d(TAG, "processEight >>> entityReference != null !atProductsLevel()");
                        } else {
                            LogUtils.d(TAG, "processEight >>> entityReference != null atProductsLevel()");
                        }
                    }

                    final TextView label = (TextView) card.findViewById(R.id.card_label);
                    // Layouts without a card_label skip labelling.
                    if (label != null) {
                        // Product lists show a price; other lists show the entity name.
                        if (mReference.isProductList()) {
                            final String oldPrice;
                            // A non-null result from checkForDiscountedFlag is the old price text.
                            // The current price then gets a " | " prefix, and the old price is
                            // shown red and struck through.
                            if ((oldPrice = DataUtils.checkForDiscountedFlag(entity, entity.getFlags())) != null) {
                                label.setText(" | " + TextUtils.toTitleCase(entity.getPrice().getCurrency().getSymbol() + TextUtils.formatPrice(entity.getPrice().getAmount())));
                                final TextView labelOldPrice = ((TextView) card.findViewById(R.id.card_old_price));
                                labelOldPrice.setText(oldPrice);
                                labelOldPrice.setTextColor(Color.RED);
                                labelOldPrice.setPaintFlags(labelOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                card.findViewById(R.id.card_old_price).setVisibility(View.VISIBLE);
                            } else {
                                label.setText(entity.getPrice().getCurrency().getSymbol() + TextUtils.formatPrice(entity.getPrice().getAmount()));
                            }
                        } else {
                            label.setText(TextUtils.toTitleCase(entity.getName().toLowerCase()));
                        }
                    }

                    // Thumbnail: landing and store pages use the main drawable
                    if (mOcterActivity instanceof Main || (mOcterActivity instanceof DescendantLevel && (((DescendantLevel) mOcterActivity).isStoresPage() || ((DescendantLevel) mOcterActivity).isStoresSubChild()))) {
                        // The Main activity, and DescendantLevel hosts on a store page or store
                        // sub-child, put the thumbnail in card_drawable_main; every other host
                        // uses card_drawable.
                        OcterApplication.loadImage(getActivity(),
                                OcterApplication.ImageHolder.CARD,
                                card.findViewById(R.id.card_drawable_main),
                                entity.getImages().getThumbnail(),
                                card.findViewById(R.id.load_image_progress_bar));

                    } else {
                        OcterApplication.loadImage(getActivity(),
                                OcterApplication.ImageHolder.CARD,
                                card.findViewById(R.id.card_drawable),
                                entity.getImages().getThumbnail(),
                                card.findViewById(R.id.load_image_progress_bar));
                    }

                    /*
                     ____                 _
                    |  _ \  ___  ___ __ _| |___
                    | | | |/ _ \/ __/ _` | / __|
                    | |_| |  __/ (_| (_| | \__ \
                    |____/ \___|\___\__,_|_|___/
                    **/
                    if (entity.getImages().getDecals() != null && entity.getImages().getDecals().getOnSaleDecal() != null) {
                        // Decals load without a progress view, and only when the entity has a
                        // decal set and that particular decal is present.
                        OcterApplication.loadImage(getActivity(),
                                OcterApplication.ImageHolder.DECAL,
                                card.findViewById(R.id.card_on_sale_decal),
                                entity.getImages().getDecals().getOnSaleDecal(),
                                null);
                    }

                    /*
                    __     __ __  __ _
                    \ \   / /|  \/  | |    ___
                     \ \ / / | |\/| | |   / _ \
                      \ V /  | |  | | |__|  __/
                       \_/   |_|  |_|_____\___|
                    **/
                    if (entity.getImages().getDecals() != null && entity.getImages().getDecals().getvMeDecal() != null) {
                        OcterApplication.loadImage(getActivity(),
                                OcterApplication.ImageHolder.DECAL,
                                card.findViewById(R.id.card_one_click_checkout_decal),
                                entity.getImages().getDecals().getvMeDecal(),
                                null);
                    }


                    // Fast checkout decal
                    if (entity.getImages().getDecals() != null && entity.getImages().getDecals().getFastCheckoutDecal() != null) {
                        // Targets the same view as the vMe decal above; when an entity has both
                        // decals, this load is requested second.
                        OcterApplication.loadImage(getActivity(),
                                OcterApplication.ImageHolder.DECAL,
                                card.findViewById(R.id.card_one_click_checkout_decal),
                                entity.getImages().getDecals().getFastCheckoutDecal(),
                                null);
                    }
                }
            }
        }
    }

    /**
     * The private setters only store values and are called solely from the newInstance factories,
     * before the fragment is attached.
     */
    private void setReference(final Reference reference) {
        this.mReference = reference;
    }

    private void setReferenceService(final ReferenceService referenceService) {
        this.mReferenceService = referenceService;
    }

    private void setSearchInformation(final SearchInformation searchInformation) {
        this.mSearchInformation = searchInformation;
    }
    private void setCompareInformation(final CompareInformation compareInformation) {
        this.mCompareInformation = compareInformation;
    }

    private void setSearchService(SearchService searchService) {
        this.mSearchService = searchService;
    }

    private void setRoot(boolean root){
        this.mRoot = root;
    }

    private void setCategoryInfo(CategoryInformation categoryInfo){
        this.mCategoryInfo = categoryInfo;
    }

    @Override
    public void onResult(Reference reference) {
        // Storing the result lets a later view recreation on this retained instance redraw without
        // fetching again.
        this.mReference = reference;
        updateCards();
    }

    @Override
    public void onError() {
        // Failure is only logged; the cards stay as inflated and the title stays hidden.
        LogUtils.d(TAG, "-- getReference(Fragment) failure ");
    }

    @Override
    public void onClick(View v) {
        // Only populated cards get this listener, so the tag is the Entity set in updateCards,
        // passed on with the whole Reference.
        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.card_click));
        mOcterActivity.onEightItemSelected(v, (Entity) v.getTag(), mReference);
    }

    private void setCompareService(CompareService compareService) {
        this.mCompareService = compareService;
    }
}
