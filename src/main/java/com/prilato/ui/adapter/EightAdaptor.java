package com.prilato.ui.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prilato.datatypes.CategoryInformation;
import com.prilato.datatypes.CompareInformation;
import com.prilato.datatypes.service.Reference;
import com.prilato.service.CompareService;
import com.prilato.service.ReferenceService;
import com.prilato.service.SearchInformation;
import com.prilato.service.SearchService;
import com.prilato.shop.activity.landing.Main;
import com.prilato.shop.activity.navigation.DescendantLevel;
import com.prilato.shop.fragment.EightFragment;

/**
 * An octer generic adaptor.
 */
public class EightAdaptor extends OcterGenericAdaptor {

  private final ReferenceService referenceService;
  private final Activity activity;
  private final ReferenceType referenceType;
  private final Reference topReference;
  private final SearchService searchService;
  private final CompareService compareService;
  /**
   * Page count shown by the pager; it is set only through setCount, not from mFragmentList, so
   * pages past the list are built on demand in getItem.
   */
  private int eightCount;

  /**
   * Instantiate a new eight adaptor.
   * 
   * @param mgr the mgr
   * @param referenceService the referenceService
   * @param activeActivity the activeActivity
   * @param referenceType the referenceType
   * @param topReference the topReference
   * @param searchService the searchService
   * @param compareService the compareService
   */
  public EightAdaptor(FragmentManager mgr, ReferenceService referenceService, Activity activeActivity, ReferenceType referenceType,
      Reference topReference, SearchService searchService, CompareService compareService) {
    super(mgr);
    this.referenceService = referenceService;
    this.activity = activeActivity;
    this.referenceType = referenceType;
    this.topReference = topReference;
    this.searchService = searchService;
    this.compareService = compareService;
  }
  
 
  /**
   * Adds the eight.
   * 
   * @param reference the reference
   */
  public void addEight(Reference reference) {
    //TODO: Need to simplify the logic to decide whether to call it a top level or inner level navigation
    boolean isTopLevel = (activity.getClass() == Main.class ||
      topReference.isProductList() ||
       (activity.getClass() == DescendantLevel.class && 
        ((DescendantLevel)activity).isStoresPage()));
      
    // Appended at the end, so this page's index is the list size before the call.
    mFragmentList.add(EightFragment.newInstance(reference, isTopLevel));
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return eightCount;
  }

  @Override
  public Fragment getItem(int position) {
    // Indices below the list size reuse the built fragment. Otherwise the pages before position
    // are built first, so the new one is appended at position.
    if (position <= mFragmentList.size() - 1) {
      // Already exists
      return mFragmentList.get(position);
    } else {
      if (position > mFragmentList.size()) getItem(position - 1);
      if (topReference.getSearchInformation() != null) {
        SearchInformation topRefSearch = topReference.getSearchInformation();
        // Pages hold 8 items each, so the offset is position * 8; position 3 asks for 8 items from
        // offset 24. Term, price bounds and discount flag come from the top reference's search.
        mFragmentList.add(EightFragment.newInstance(referenceService,
            searchService, true, new SearchInformation(topRefSearch.getSearchTerm(),
                topRefSearch.getMinPrice(), topRefSearch.getMaxPrice(), topRefSearch.isDiscounted(),
                8, position * 8)));
      } 
      else { 
        // A top reference titled "Compare" pages through products compared with its product; a
        // null title throws here.
        if(topReference.getTitle().equals("Compare")){
          // The offset is passed as text; position 2 gives "16".
          CompareInformation compareInfo = new CompareInformation(topReference
              .getProperties().getProduct().getUuid(), String.valueOf(position * 8));
          mFragmentList.add(EightFragment.newInstance(referenceService, searchService, compareService,
                  true, compareInfo));
        }
        else {
          CategoryInformation catInfo = new CategoryInformation(topReference
              .getProperties().getCategory().getUuid(), referenceType, String.valueOf(position * 8));
          // Same top-level test as in addEight; keep the two in step.
          boolean topLevelFlag = (activity.getClass() == Main.class ||
              topReference.isProductList() ||
              (activity.getClass() == DescendantLevel.class &&
                  ((DescendantLevel)activity).isStoresPage())
              );
          mFragmentList.add(EightFragment.newInstance(referenceService, searchService,
              topLevelFlag, catInfo));
        }
      }
      return mFragmentList.get(position);
    }
  }

  /**
   * Sets the count.
   * 
   * @param count the count
   */
  public void setCount(int count) {
    // Notifying makes the pager read getCount again.
    this.eightCount = count;
    notifyDataSetChanged();
  }

}
