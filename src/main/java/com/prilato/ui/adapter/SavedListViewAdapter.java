package com.prilato.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.ui.datatypes.shop.SavedProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * An adaptor for the shopping list.
 */
public class SavedListViewAdapter extends ArrayAdapter<SavedProduct> {
  
  /** The m context. */
  private final Activity mContext;
    
  /** The m saved products. */
  private final List<SavedProduct> mSavedProducts = new ArrayList<>();
  
  private static final String TAG = SavedListViewAdapter.class.getSimpleName();

  
  /**
   * Instantiate a new saved list view adaptor.
   * 
   * @param context the context
   */
  public SavedListViewAdapter(Activity context) {
    // As with the drawer adaptor, items live in mSavedProducts, not in ArrayAdapter's own list.
    super(context, R.layout.saved_element);
    mContext = context;
  }
  
    @Override
    public int getCount() {
      return mSavedProducts.size();
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        // With a null root the attach flag has no effect and the row's XML layout params are not
        // applied. A new row is built on every call.
        View rowView = inflater.inflate(R.layout.saved_element, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.saved_product_title);
        TextView txtPrice = (TextView) rowView.findViewById(R.id.saved_product_price);
        txtTitle.setText(mSavedProducts.get(position).getProductTitle());
        txtPrice.setText(mSavedProducts.get(position).getProductPrice());
        View thumbnail = rowView.findViewById(R.id.saved_product_thumbnail);
        OcterApplication.loadImage(mContext, OcterApplication.ImageHolder.SAVED_THUMBNAIL, thumbnail,
            mSavedProducts.get(position).getImageThumbnailUrl(),null);
        // The row carries href and title as tags, so code holding only the view can read them.
        rowView.setTag(R.id.PRODUCT_HREF, mSavedProducts.get(position).getHRef());
        rowView.setTag(R.id.PRODUCT_TITLE, mSavedProducts.get(position).getProductTitle());
        return rowView;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getItem(int)
     */
    @Override
    public SavedProduct getItem(int position) {
      return this.mSavedProducts.get(position);
    }

  /**
   * Adds the saved item.
   * 
   * @param newProduct the new saved product
   */
    public void addSavedItem(SavedProduct newProduct) {
      // Does not notify; call updateContent afterwards for the row to appear.
      this.mSavedProducts.add(newProduct);
    }
    
    /**
     * Insert a saved item at a given index.
     * 
     * @param position the position
     * @param newProduct the new saved product
     */
    public void insertSavedItem(int position, SavedProduct newProduct) {
      // position must be from 0 to the current size. Does not notify.
      this.mSavedProducts.add(position, newProduct);
    }

  /**
   * Update the content.
   */
  public void updateContent() {
    // Public here, unlike in the drawer adaptor, so callers can refresh after add or insert.
    this.notifyDataSetChanged();
  }

  /**
   * Update the content after removing an item on the given position.
   * 
   * @param position the position
   */
	public void removeSavedItem(int position) {
    // Removes, then refreshes the list at once.
    this.mSavedProducts.remove(position);
    updateContent();
	}
}
