package com.prilato.ui.datatypes.checkout;

import java.util.List;

/**
 * 
 * Object that contains a list of product attributes. Used for the SKU
 * attributes.
 * 
 */

public class ProductAttributes {
	/** List of product attributes. */
	private List<com.prilato.datatypes.product.ProductAttribute> productAttributes;

	/**
	 * Keeps the list reference as passed, so later changes to that list show through the getter.
	 * The element type is the product package's ProductAttribute, not this package's.
	 */
	public ProductAttributes(
			List<com.prilato.datatypes.product.ProductAttribute> productAttributes) {
		this.productAttributes = productAttributes;
	}

	public List<com.prilato.datatypes.product.ProductAttribute> getProductAttributes() {
		return productAttributes;
	}

	public void setProductAttributes(
			List<com.prilato.datatypes.product.ProductAttribute> productAttributes) {
		this.productAttributes = productAttributes;
	}
}
