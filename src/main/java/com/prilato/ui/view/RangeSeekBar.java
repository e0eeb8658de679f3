/*
 * Keeps the selection as two fractions of the absolute range and turns them into values only when
 * read, and into pixels when drawn or touched. A touch picks the nearer thumb and trackTouch moves
 * it, clamped so the min fraction stays at or below the max fraction. Changing the absolute bounds
 * leaves the fractions as they are, so the selected values move with the range.
 */
package com.prilato.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range between an absolute min and max value (0 and 100 until
 * set). Thumbs are kept in order: the min thumb never passes the max thumb. The listener hears of
 * user drags only: on release, and while dragging if setNotifyWhileDragging(true).
 *
 * @param <T> the number type of the values; Integer, Long and Float come back as such, others as
 *            Double
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Converted to pixels in the constructor; the track is inset by this radius at each end so a
     * thumb at 0 or 1 stays inside the view.
     */
    private static final float THUMB_RADIUS_DP = 12;
    private static final float LINE_HEIGHT_DP = 4;
    private static final int LINE_COLOR = Color.LTGRAY;
    private static final int RANGE_COLOR = Color.rgb(0x33, 0xb5, 0xe5);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mLineHeight;

    /**
     * The runtime class of the min value picks the type normalizedToValue returns.
     */
    private T mAbsoluteMinValue;
    private T mAbsoluteMaxValue;
    /**
     * Selected values as fractions of the absolute range, 0 to 1.
     */
    private double mNormalizedMinValue = 0;
    private double mNormalizedMaxValue = 1;
    /**
     * The thumb being dragged, null when none is.
     */
    private Thumb mPressedThumb;
    /**
     * Off by default, so the listener hears only on release.
     */
    private boolean mNotifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> mListener;

    private enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(T minValue, T maxValue);
    }

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mThumbRadius = THUMB_RADIUS_DP * density;
        mLineHeight = LINE_HEIGHT_DP * density;
        mAbsoluteMinValue = (T) Integer.valueOf(0);
        mAbsoluteMaxValue = (T) Integer.valueOf(100);
    }

    /**
     * Only the bound changes: with 0 to 100 and a min fraction of 0.25 the selected min reads 25,
     * and after setMaxValue(200) it reads 50.
     */
    public void setMinValue(T minValue) {
        mAbsoluteMinValue = minValue;
        invalidate();
    }

    public void setMaxValue(T maxValue) {
        mAbsoluteMaxValue = maxValue;
        invalidate();
    }

    public T getSelectedMinValue() {
        return normalizedToValue(mNormalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(mNormalizedMaxValue);
    }

    public void setSelectedMinValue(T value) {
        // Clamped between 0 and the current max fraction: with 0 to 50 selected on 0 to 100,
        // setting the min to 60 before the max lands it at 50, so set the max first when moving
        // both up.
        mNormalizedMinValue = Math.max(0, Math.min(valueToNormalized(value), mNormalizedMaxValue));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // Clamped between the current min fraction and 1; when moving both down, set the min
        // first.
        mNormalizedMaxValue = Math.min(1, Math.max(valueToNormalized(value), mNormalizedMinValue));
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        mNotifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        double min = mAbsoluteMinValue.doubleValue();
        // Linear interpolation: range 10 to 20 at 0.35 gives 13.5, which Math.round makes 14 for
        // Integer; Float is narrowed, and any other Number type comes back as Double.
        double value = min + normalized * (mAbsoluteMaxValue.doubleValue() - min);
        if (mAbsoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (mAbsoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (mAbsoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }

    private double valueToNormalized(T value) {
        double min = mAbsoluteMinValue.doubleValue();
        return (value.doubleValue() - min) / (mAbsoluteMaxValue.doubleValue() - min);
    }

    private float normalizedToScreen(double normalized) {
        // The usable track runs from r to width minus r: width 200, r 12 and fraction 0.5 give 12
        // + 0.5 * 176 = 100.
        return (float) (mThumbRadius + normalized * (getWidth() - 2 * mThumbRadius));
    }

    private double screenToNormalized(float x) {
        double normalized = (x - mThumbRadius) / (getWidth() - 2 * mThumbRadius);
        // Clamped so a finger past either end pins the thumb there.
        return Math.max(0, Math.min(1, normalized));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event picks whichever thumb centre is nearer the touch.
                float minDistance = Math.abs(x - normalizedToScreen(mNormalizedMinValue));
                float maxDistance = Math.abs(x - normalizedToScreen(mNormalizedMaxValue));
                // When the thumbs overlap, a touch to their left takes the min thumb.
                mPressedThumb = minDistance < maxDistance
                        || (minDistance == maxDistance && x < normalizedToScreen(mNormalizedMinValue))
                        ? Thumb.MIN : Thumb.MAX;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The chosen thumb jumps to the touch point at once.
                trackTouch(x);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb != null) {
                    trackTouch(x);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPressedThumb != null) {
                    // The release point is applied before the thumb is cleared, and the listener
                    // is told even if it was already told while dragging.
                    trackTouch(x);
                    mPressedThumb = null;
                    notifyListener();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag without telling the listener; positions set by earlier
                // moves remain.
                mPressedThumb = null;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void trackTouch(float x) {
        double normalized = screenToNormalized(x);
        if (mPressedThumb == Thumb.MIN) {
            // The thumbs may meet but never cross.
            mNormalizedMinValue = Math.min(normalized, mNormalizedMaxValue);
        } else {
            mNormalizedMaxValue = Math.max(normalized, mNormalizedMinValue);
        }
        invalidate();
        if (mNotifyWhileDragging) {
            notifyListener();
        }
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onRangeSeekBarValuesChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 10 radii by 3; a 24 px radius gives 240 by 72 px, subject to the parent's
        // specs.
        setMeasuredDimension(resolveSize((int) (10 * mThumbRadius), widthMeasureSpec),
                resolveSize((int) (3 * mThumbRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float minX = normalizedToScreen(mNormalizedMinValue);
        float maxX = normalizedToScreen(mNormalizedMaxValue);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(LINE_COLOR);
        // Grey track across the usable width, then the selected span over it.
        canvas.drawRect(mThumbRadius, centerY - mLineHeight / 2, getWidth() - mThumbRadius,
                centerY + mLineHeight / 2, mPaint);
        mPaint.setColor(RANGE_COLOR);
        canvas.drawRect(minX, centerY - mLineHeight / 2, maxX, centerY + mLineHeight / 2, mPaint);

        drawThumb(canvas, minX, centerY, mPressedThumb == Thumb.MIN);
        // Thumbs are drawn after the bars, max last, so it sits on top where they overlap.
        drawThumb(canvas, maxX, centerY, mPressedThumb == Thumb.MAX);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(pressed ? RANGE_COLOR : Color.WHITE);
        canvas.drawCircle(x, y, mThumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mLineHeight / 2);
        mPaint.setColor(RANGE_COLOR);
        // The stroke is centred on its circle and half a line height wide, so insetting by a
        // quarter keeps the ring's outer edge at the thumb radius.
        canvas.drawCircle(x, y, mThumbRadius - mLineHeight / 4, mPaint);
    }

}
