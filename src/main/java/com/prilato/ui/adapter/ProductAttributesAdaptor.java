package com.prilato.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Pager of attribute values, one TextView page per string. The trailing empty strings the callers
 * append show as blank pages. Each page takes a quarter of the pager, so a value and the three
 * after it are visible, and the empty ones let the last real values reach the first slot.
 */
public class ProductAttributesAdaptor extends PagerAdapter {

    private static final float PAGE_WIDTH = 0.25f;

    /**
     * The caller's list itself, not a copy.
     */
    private final List<String> mValues;
    private final Context mContext;

    public ProductAttributesAdaptor(List<String> values, Context context) {
        mValues = values;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mValues.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(mContext);
        page.setGravity(Gravity.CENTER);
        page.setText(mValues.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return PAGE_WIDTH;
    }

}
