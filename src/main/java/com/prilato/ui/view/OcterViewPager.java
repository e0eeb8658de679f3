package com.prilato.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.prilato.util.LogUtils;

import java.lang.reflect.Field;

/**
 * ViewPager whose programmatic page changes can be slowed down by a factor. Its scroller replaces
 * ViewPager's private mScroller; if that fails, the pager keeps its own speed.
 */
public class OcterViewPager extends ViewPager {

    private static final String TAG = OcterViewPager.class.getSimpleName();

    private ScrollerCustomDuration mScroller;

    public OcterViewPager(Context context) {
        super(context);
        postInitViewPager();
    }

    public OcterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    private void postInitViewPager() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            mScroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (Exception e) {
            LogUtils.e(TAG, "postInitViewPager: scroller not replaced: " + e);
        }
    }

    /**
     * Multiplies the duration of the scrolls that start after this call; 1 is the normal speed.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        if (mScroller != null) {
            mScroller.mScrollFactor = scrollFactor;
        }
    }

    private static class ScrollerCustomDuration extends Scroller {

        private double mScrollFactor = 1;

        ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
        }

    }

}
