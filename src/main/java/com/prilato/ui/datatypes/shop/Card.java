/*
 * Holds the strings one shop card shows: label, image URL, title, old price, link to the product
 * and three decal URLs, plus an int card id. The id and on-sale decal are final and set only in
 * the constructor; every other field also has a setter, so a card can be changed after it is
 * built.
 */
package com.prilato.ui.datatypes.shop;

public class Card {
    private final int mViewCardId;
    private final String mOnSaleDecal;
    private String mLabel;
    private String mDrawableURL;
    private String mHRefToProduct;
    private String mTitle;
    private String mOldPrice;
    private String mFastCheckoutDecal;
    private String mVMeDecal;

    /**
     * All arguments but the first are Strings, so order matters: the fourth is the on-sale decal,
     * the fifth is the one kept as mVMeDecal, and text becomes the label.
     */
    public Card(int viewCardId,
                String text,
                String imageUrl,
                String onSaleDecalUrl,
                String viewMeDecalUrl,
                String fastCheckoutDecal,
                String hRef,
                String title,
                String oldPrice) {
        mViewCardId = viewCardId;
        mLabel = text;
        mDrawableURL = imageUrl;
        mOnSaleDecal = onSaleDecalUrl;
        mHRefToProduct = hRef;
        mTitle = title;
        mOldPrice = oldPrice;
        mVMeDecal = viewMeDecalUrl;
        mFastCheckoutDecal = fastCheckoutDecal;
    }

    public int getViewCardId() {
        return mViewCardId;
    }

    public String getOnSaleDecalURL() {
        return mOnSaleDecal;
    }

    public String getDrawableURL() {
        return mDrawableURL;
    }

    /**
     * Replaces the image URL that getDrawableURL returns.
     */
    public void setDrawable(String drawableUrl) {
        mDrawableURL = drawableUrl;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String text) {
        mLabel = text;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setHRefToProduct(final String hRef) {
        mHRefToProduct = hRef;
    }

    public String getHRefToProduct() {
        return mHRefToProduct;
    }

    public String getOldPrice() {
        return mOldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.mOldPrice = oldPrice;
    }

    public String getVMeDecal() {
        return mVMeDecal;
    }

    public void setVMeDecal(String vMeDecal) {
        this.mVMeDecal = vMeDecal;
    }

    public String getFastCheckoutDecal() {
        return mFastCheckoutDecal;
    }

    public void setFastCheckoutDecal(String fastCheckoutDecal) {
        this.mFastCheckoutDecal = fastCheckoutDecal;
    }
}
