/*
 * OcterOrder keeps a list of these as its checkout attributes, reached through both getAttributes
 * and getAttributesList.
 */
package com.prilato.ui.datatypes.checkout;

/**
 * Immutable key and value pair, distinct from com.prilato.datatypes.product.ProductAttribute.
 */
public class ProductAttribute {
  private final String item_key;
  private final String value;

  public ProductAttribute(String item_key, String value) {
    this.item_key = item_key;
    this.value = value;
  }
  
  public String getItem_key() {
    return item_key;
  }
  
  public String getValue() {
    return value;
  }
}
