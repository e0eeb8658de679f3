package com.prilato.ui.adapter;

/**
 * The Enum ReferenceType.
 */
public enum ReferenceType {
  /**
   * ProductAdaptor always sends PRODUCT with its CategoryInformation.
   */
  PRODUCT,
  CATEGORY,
  SEARCH
}
