package com.prilato.shop.activity.products;

import com.prilato.datatypes.service.Reference;

/**
 * Defines a set of interactions for when products are changed or selected.
 * Implemented by {@link ProductPagerActivity}.
 *
 */
public interface ProductListener {

    /**
     * Called when the displayed product ({@link Reference}) changes.
     *
     * @param productReference The reference for the product.
     */
    void onProductChanged(Reference productReference);

    /**
     * Handle the selection of a particular product for purchase.
     * 
     * @param productReference The reference object that contains all the product data.
     */
    void onProductSelectedForPurchase(Reference productReference);
    
    /**
     * Handle the selection of a particular product for more details.
     * 
     * @param productUuid The unique identifier of the product to be found.
     */
    void onProductDetailsSelected(String productUuid);

    /**
     * Handle the selection of a particular product for a compare request.
     * @param compareUrl The url to make a compare request to.
     */
    void onCompareSelectedForProduct(String compareUrl);

}
