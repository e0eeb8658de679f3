/*
 * Feeds a pager with product pages, either one fixed product or a list whose length comes from the
 * top reference's total. The single-product constructor builds its only fragment at once. The list
 * constructor leaves every array slot null, and getItem fills each slot on first request and then
 * reuses it. Each lazily built page finds its product by a slot from 0 to 7 inside a block of
 * eight, fetched through the category offset of that block.
 */
package com.prilato.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.prilato.datatypes.CategoryInformation;
import com.prilato.datatypes.ProductInformation;
import com.prilato.datatypes.service.Reference;
import com.prilato.service.ProductService;
import com.prilato.service.ReferenceService;
import com.prilato.shop.fragment.ProductFragment;

public class ProductAdaptor extends FragmentStatePagerAdapter {
  
  private Fragment[] fragmentList;
  private final ReferenceService referenceService;
  private Reference topReference;
  private final ProductService productService;
  /**
   * Only the single-product constructor sets this; the list form keeps the default false for every
   * page it builds.
   */
  private boolean isBestMatched;

  /*
   * This is a constructor for a single product
   */
  public ProductAdaptor(FragmentManager mgr, String uuid,
      ReferenceService referenceService, ProductService productService, boolean isBestMatched) {
    super(mgr);
    this.uuid = uuid;
    this.referenceService = referenceService;
    this.productService = productService;
    fragmentList = new Fragment[1];
    ProductFragment productFragment = ProductFragment.getInstance(new ProductInformation(uuid), this.referenceService,
        productService, isBestMatched);
    fragmentList[0] = productFragment;
    this.isBestMatched = isBestMatched;
  }

  /*
   * This is a constructor for a list of products (featured product, search etc)
   */
  public ProductAdaptor(FragmentManager mgr, Reference topReference,
      ReferenceService referenceService, ProductService productService) {
    super(mgr);
    this.topReference = topReference;
    this.referenceService = referenceService;
    this.productService = productService;
    fragmentList = new Fragment[topReference.getProperties().getTotal()];
  }

  @Override
  public Fragment getItem(int position) {
    // Slots start null in the list form. For example, position 19 gives local offset 19 % 8 = 3
    // and category offset (19 / 8) * 8 = 16, so it is the fourth product of the block starting at
    // 16.
    if (fragmentList[position] == null) {
      ProductFragment productFragment =
          ProductFragment.getInstance(new ProductInformation(convertOffsetToLocalReferenceOffset(position ),
            new CategoryInformation(topReference.getProperties().getCategory().getUuid(),
            ReferenceType.PRODUCT, String.valueOf( (position / 8) * 8 ))), referenceService,
            productService, isBestMatched);
      fragmentList[position] = productFragment;

    }
    return fragmentList[position];
  }

  private int convertOffsetToLocalReferenceOffset(int pos) {
    return pos % 8;
  }

  @Override
  public int getCount() {
    return fragmentList.length;
  }
  private String uuid;
}
