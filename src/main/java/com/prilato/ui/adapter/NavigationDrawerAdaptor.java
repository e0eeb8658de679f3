package com.prilato.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilato.R;
import com.prilato.ui.datatypes.shop.NavigationDrawerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * An adaptor for the navigation drawer options.
 */
public class NavigationDrawerAdaptor extends ArrayAdapter<NavigationDrawerOptions> {
  /** The m context. */
  private final Activity mContext;

  /** The m navigation drawer options. */
  private final List<NavigationDrawerOptions> mNavigationDrawerOptions = new ArrayList<>();

  private static final String TAG = NavigationDrawerAdaptor.class.getSimpleName();

  /**
   * Instantiate a new navigation drawer adaptor.
   * 
   * @param context the context
   */
  public NavigationDrawerAdaptor(Activity context) {
    // The layout goes to ArrayAdapter, but its own item list stays empty; items live in
    // mNavigationDrawerOptions, so getCount and getItem are overridden to read it.
    super(context, R.layout.navigation_drawer_list_view_elem);
    mContext = context;
  }

  @Override
  public int getCount() {
    return mNavigationDrawerOptions.size();
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
      LayoutInflater inflater = mContext.getLayoutInflater();
      // A new row is inflated on every call and the recycled view is not reused. With attachToRoot
      // false the parent's layout params apply, but the row is not added to it.
      View rowView = inflater.inflate(R.layout.navigation_drawer_list_view_elem, parent, false);

      ImageView imageView = (ImageView) rowView.findViewById(R.id.navigation_drawer_options_icon);

      TextView txtTitle = (TextView) rowView.findViewById(R.id.navigation_drawer_options_title);
      
      imageView.setImageResource(mNavigationDrawerOptions.get(position).getImageResource());
      txtTitle.setText(mNavigationDrawerOptions.get(position).getOptionTitle());

      return rowView;
  }

  @Override
  public NavigationDrawerOptions getItem(int position) {
    return mNavigationDrawerOptions.get(position);
  }

  /**
   * Adds the navigation option.
   * 
   * @param newOption the new navigation option
   */
  public void addNavigationOption(NavigationDrawerOptions newOption) {
    // Does not notify the list; the caller must call notifyDataSetChanged before the new option
    // shows.
    mNavigationDrawerOptions.add(newOption);
  }
    
  /**
   * Insert a navigation option at a given index.
   * 
   * @param position the position
   * @param newOption the new navigation option
   */
  public void insertNavigationOption(int position, NavigationDrawerOptions newOption) {
    // position must be from 0 to the current size, or an IndexOutOfBoundsException is thrown. Does
    // not notify.
    mNavigationDrawerOptions.add(position, newOption);
  }

  /**
   * Update the content.
   */
  private void updateContent() {
    this.notifyDataSetChanged();
  }

  /**
   * Update the content after removing an item on the given position.
   * 
   * @param position the position
   */
  public void removeNavigationOption(int position) {
    // Unlike add and insert, removal refreshes the list at once.
    this.mNavigationDrawerOptions.remove(position);
    updateContent();
  }
}
