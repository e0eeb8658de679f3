/*
 * Holds what the saved products list shows for one product: thumbnail URL, title, price as text
 * and an ApiPath link.
 */
package com.prilato.ui.datatypes.shop;

import com.prilato.data.provider.ApiPath;

/* *
 * This class is the base model class to contain information for the UI on saved products menu
 * */
public class SavedProduct {
    /**
     * No constructor is declared, so every field starts null and a getter returns null until its
     * setter has run; the price is kept as a display string, not a number.
     */
    private String mImageThumbnailUrl;
    private String mProductTitle;
    private  String mProductPrice;
    private ApiPath mProductHRef;

    public void setImageThumbnailUrl(final String imageThumbnailUrl) {
        this.mImageThumbnailUrl = imageThumbnailUrl;
    }
    public void setProductTitle(final String productTitle) {
        this.mProductTitle = productTitle;
    }
    public void setProductPrice(final String productPrice) {
        this.mProductPrice = productPrice;
    }
    public void setHRef(final ApiPath productHRef) {
        this.mProductHRef = productHRef;
    }

    public String getImageThumbnailUrl() {
        return mImageThumbnailUrl;
    }
    public String getProductTitle() {
        return mProductTitle;
    }
    public String getProductPrice() {
        return mProductPrice;
    }
    public ApiPath getHRef() {
        return mProductHRef;
    }
}
