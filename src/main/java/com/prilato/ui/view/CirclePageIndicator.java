/*
 * Draws one dot per page of the bound pager, fills the dot at mCurrentPage, and sizes itself from
 * the page count. setViewPager must be called before setCurrentItem, which reads mViewPager. Until
 * a pager with an adapter is bound, the count is zero and no dots are drawn. Page selections from
 * the pager update mCurrentPage and redraw before being passed on; scroll events are only passed
 * on.
 */
package com.prilato.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the bound ViewPager; the current page's dot is filled. It becomes
 * the pager's page change listener and forwards the events to its own listener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Dot radius in dp; the constructor turns it into pixels, so at density 2 the dots have an 8
     * px radius.
     */
    private static final float RADIUS_DP = 4;
    private static final int FILL_COLOR = Color.DKGRAY;
    private static final int PAGE_COLOR = Color.LTGRAY;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // The indicator takes the pager's listener slot, so other code receives page events
        // through this class's setOnPageChangeListener.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // Relayout because the width depends on the new pager's page count.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Zero without a pager or adapter, so the view measures to its padding and draws no dots.
     */
    private int getPageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots are one diameter apart: count * 2r + (count - 1) * 2r.
        int count = getPageCount();
        // With 3 pages and an 8 px radius: (12 - 2) * 8 = 80 px plus padding; max keeps zero pages
        // at zero instead of -2r.
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(Math.max(0, 4 * count - 2) * mRadius);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        float rowWidth = (4 * count - 2) * mRadius;
        // Centre of the first dot: the row is centred in the padded area, then r is added; width
        // 100, no padding, 3 dots, r 8 gives (100 - 80) / 2 + 8 = 18.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mCurrentPage ? FILL_COLOR : PAGE_COLOR);
            // Centres step by 4r, one diameter of dot and one of gap: 18, 50 and 82 in the example
            // above.
            canvas.drawCircle(left + i * 4 * mRadius, centerY, mRadius, mPaint);
        }
    }

}
