package com.prilato.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A green tick (check mark). startTickAnim draws it stroke by stroke: the short leg, then the long
 * one. Before any animation the whole tick is shown.
 */
public class SuccessTickView extends View {

    private static final long TICK_ANIM_DURATION = 500;
    /**
     * Tick corners as fractions of the view's width and height: left end, bottom, right end.
     */
    private static final float[] TICK_X = {0.2f, 0.42f, 0.8f};
    private static final float[] TICK_Y = {0.5f, 0.72f, 0.3f};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How much of the tick is drawn, from 0 (nothing) to 1 (all of it).
     */
    private float mProgress = 1;

    public SuccessTickView(Context context) {
        super(context);
        init();
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setColor(Color.rgb(0x5c, 0xb8, 0x5c));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startTickAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(TICK_ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mProgress = 0;
        invalidate();
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        mPaint.setStrokeWidth(Math.min(w, h) / 10f);
        float x0 = TICK_X[0] * w, y0 = TICK_Y[0] * h;
        float x1 = TICK_X[1] * w, y1 = TICK_Y[1] * h;
        float x2 = TICK_X[2] * w, y2 = TICK_Y[2] * h;
        float shortLeg = (float) Math.hypot(x1 - x0, y1 - y0);
        float longLeg = (float) Math.hypot(x2 - x1, y2 - y1);
        float drawn = mProgress * (shortLeg + longLeg);
        if (drawn <= shortLeg) {
            float f = drawn / shortLeg;
            canvas.drawLine(x0, y0, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, mPaint);
        } else {
            float f = (drawn - shortLeg) / longLeg;
            canvas.drawLine(x0, y0, x1, y1, mPaint);
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, mPaint);
        }
    }

}
