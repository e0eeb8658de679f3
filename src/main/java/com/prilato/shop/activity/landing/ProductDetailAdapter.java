/*
 * Builds the product page rows from a product reference: one row per image, then a final buy row
 * with title and description. The host activity fills the buy row's remaining fields through
 * ProductDetailHost.
 */
package com.prilato.shop.activity.landing;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.datatypes.service.Reference;

public class ProductDetailAdapter extends BaseAdapter {

    private final Reference productReference;
    private final Activity activity;
    private final ProductDetailHost productDetailHost;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The activity must implement ProductDetailHost, or the cast throws ClassCastException when
     * the adapter is constructed.
     */
    public ProductDetailAdapter(Context context, Reference productReference, Activity activity) {
        this.context = context;
        this.productReference = productReference;
        this.activity = activity;
        this.productDetailHost = (ProductDetailHost) activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The extra row holds the buy details; for example, 3 images give 4 rows, with positions 0
        // to 2 as images and 3 as the buy row.
        return productReference.getProperties().getImages().getAll().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item objects or ids; getView reads the reference directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // every row but the last shows one full-screen-height image
        if ( position < getCount()-1) {
            String url = productReference.getProperties().getImages().getAll().get(position);
            view = inflater.inflate(R.layout.image_list_item, parent, false);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The row height is the display height in pixels, read from the activity's default
            // display.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, displayMetrics.heightPixels));
            OcterApplication.loadImage(context, OcterApplication.ImageHolder.CARD, (ImageView) view, url, null);
        } else {
            //inflate the layout and populate from the productReference
            view = inflater.inflate(R.layout.buy_list_item, parent, false);

            TextView title = (TextView) view.findViewById(R.id.product_page_product_title);
            // Title and description are parsed as HTML and shown as styled text.
            title.setText(Html.fromHtml(productReference.getProperties().getTitle()));

            TextView description = (TextView) view.findViewById(R.id.product_page_product_description);
            description.setText(Html.fromHtml(productReference.getProperties().getDescription()));

            // Price, buy, compare and saved controls are left to the host, which reads its own
            // copy of the details.
            productDetailHost.updateViewForDetails(view);
        }

        return view;
    }
}
