// Stand-in for the EnhancedListView library (de.timroes.android.listview.EnhancedListView), not the real library.
// Written from Saved's calls: a ListView whose rows can be swiped away. A horizontal swipe past
// half the list's width (or a fling) in the allowed direction dismisses the row through the
// OnDismissCallback; the Undoable it returns is offered in an undo bar (a PopupWindow at the
// bottom of the list: title text android.R.id.message, Undo button android.R.id.button1). Undo
// calls undo(); when the hide delay passes, or another row is dismissed, discard() is called.
package de.timroes.android.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class EnhancedListView extends ListView {

    private static final int DEFAULT_UNDO_HIDE_DELAY = 5000;

    public enum SwipeDirection {
        BOTH, START, END
    }

    public interface OnDismissCallback {
        Undoable onDismiss(EnhancedListView listView, int position);
    }

    public abstract static class Undoable {

        public abstract void undo();

        /** Text shown in the undo bar; null shows a default text. */
        public String getTitle() {
            return null;
        }

        /** Called when the dismissal can no longer be undone. */
        public void discard() {
        }
    }

    private OnDismissCallback mDismissCallback;
    private boolean mSwipeEnabled = false;
    private int mUndoHideDelay = DEFAULT_UNDO_HIDE_DELAY;
    private int mSwipingLayout = 0;
    private SwipeDirection mSwipeDirection = SwipeDirection.BOTH;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Undoable mPendingUndoable;
    private PopupWindow mUndoPopup;
    private TextView mUndoTitle;

    private final Runnable mHideUndoRunnable = new Runnable() {
        @Override
        public void run() {
            discardPendingUndo();
        }
    };

    // Swipe in progress
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private float mDownX;
    private float mDownY;
    private int mDownPosition = INVALID_POSITION;
    private View mSwipingView;
    private boolean mSwiping = false;
    private VelocityTracker mVelocityTracker;

    public EnhancedListView(final Context context) {
        super(context);
        init(context);
    }

    public EnhancedListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnhancedListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
    }

    public void setDismissCallback(final OnDismissCallback dismissCallback) {
        mDismissCallback = dismissCallback;
    }

    public void enableSwipeToDismiss() {
        if (mDismissCallback == null) {
            throw new IllegalStateException("Set a dismiss callback before enabling swipe to dismiss");
        }
        mSwipeEnabled = true;
    }

    public void setUndoHideDelay(final int hideDelay) {
        mUndoHideDelay = hideDelay;
    }

    /** Id of the view inside each row that moves with the finger; 0 moves the whole row. */
    public void setSwipingLayout(final int swipingLayoutId) {
        mSwipingLayout = swipingLayoutId;
    }

    public void setSwipeDirection(final SwipeDirection direction) {
        mSwipeDirection = direction;
    }

    /**
     * Dismisses the row at position (an adapter position), as a swipe does: the callback removes
     * it, and the Undoable it returns is offered in the undo bar. A pending undo is discarded first.
     */
    public void dismiss(final int position) {
        if (mDismissCallback == null) {
            throw new IllegalStateException("No dismiss callback set");
        }
        discardPendingUndo();
        // The callback runs at once, with no animation. The library first slides the row out and
        // collapses its height, and calls onDismiss only when that animation ends.
        final Undoable undoable = mDismissCallback.onDismiss(this, position);
        if (undoable != null) {
            mPendingUndoable = undoable;
            showUndoBar(undoable);
            mHandler.postDelayed(mHideUndoRunnable, mUndoHideDelay);
        }
    }

    private void showUndoBar(final Undoable undoable) {
        if (mUndoPopup == null) {
            final float density = getResources().getDisplayMetrics().density;
            final int padding = (int) (8 * density);
            final LinearLayout bar = new LinearLayout(getContext());
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setPadding(padding, padding, padding, padding);
            bar.setBackgroundColor(0xE0303030);
            mUndoTitle = new TextView(getContext());
            mUndoTitle.setId(android.R.id.message);
            mUndoTitle.setTextColor(0xFFFFFFFF);
            mUndoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mUndoTitle.setPadding(padding, 0, padding, 0);
            bar.addView(mUndoTitle);
            final Button undoButton = new Button(getContext());
            undoButton.setId(android.R.id.button1);
            undoButton.setText("Undo");
            undoButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    undoPending();
                }
            });
            bar.addView(undoButton);
            mUndoPopup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mUndoTitle.setText(undoable.getTitle() != null ? undoable.getTitle() : "Item deleted");
        if (!mUndoPopup.isShowing() && getWindowToken() != null) {
            final int bottomOffset = (int) (16 * getResources().getDisplayMetrics().density);
            mUndoPopup.showAtLocation(this, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, bottomOffset);
        }
    }

    private void hideUndoBar() {
        mHandler.removeCallbacks(mHideUndoRunnable);
        if (mUndoPopup != null && mUndoPopup.isShowing()) {
            mUndoPopup.dismiss();
        }
    }

    private void undoPending() {
        final Undoable undoable = mPendingUndoable;
        mPendingUndoable = null;
        hideUndoBar();
        if (undoable != null) {
            undoable.undo();
        }
    }

    private void discardPendingUndo() {
        final Undoable undoable = mPendingUndoable;
        mPendingUndoable = null;
        hideUndoBar();
        if (undoable != null) {
            undoable.discard();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        discardPendingUndo();
        super.onDetachedFromWindow();
    }

    /** True when a move of deltaX (positive = to the right) goes in the allowed direction. */
    private boolean isAllowedDirection(final float deltaX) {
        if (mSwipeDirection == SwipeDirection.BOTH) {
            return deltaX != 0;
        }
        final boolean towardsStart = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? deltaX > 0 : deltaX < 0;
        return mSwipeDirection == SwipeDirection.START ? towardsStart : deltaX != 0 && !towardsStart;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                resetSwipe();
                final int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION && position >= getHeaderViewsCount()
                        && position < getCount() - getFooterViewsCount()) {
                    final View row = getChildAt(position - getFirstVisiblePosition());
                    final View swipingView = mSwipingLayout != 0 ? row.findViewById(mSwipingLayout) : null;
                    mSwipingView = swipingView != null ? swipingView : row;
                    mDownPosition = position;
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                }
                return super.onTouchEvent(event);
            }
            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null) {
                    break;
                }
                mVelocityTracker.addMovement(event);
                final float deltaX = event.getRawX() - mDownX;
                final float deltaY = event.getRawY() - mDownY;
                if (!mSwiping && Math.abs(deltaX) > mTouchSlop && Math.abs(deltaX) > Math.abs(deltaY)
                        && isAllowedDirection(deltaX)) {
                    mSwiping = true;
                    requestDisallowInterceptTouchEvent(true);
                    // The list stops treating this touch as a click or a scroll.
                    final MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    final float shown = isAllowedDirection(deltaX) ? deltaX : 0;
                    mSwipingView.setTranslationX(shown);
                    mSwipingView.setAlpha(Math.max(0f, 1f - Math.abs(shown) / getWidth()));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mSwiping) {
                    mVelocityTracker.addMovement(event);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    final float deltaX = event.getRawX() - mDownX;
                    final float velocityX = mVelocityTracker.getXVelocity();
                    final float velocityY = mVelocityTracker.getYVelocity();
                    final boolean farEnough = Math.abs(deltaX) > getWidth() / 2f && isAllowedDirection(deltaX);
                    final boolean flung = Math.abs(velocityX) >= mMinFlingVelocity && Math.abs(velocityX) > Math.abs(velocityY)
                            && isAllowedDirection(velocityX) && Math.signum(velocityX) == Math.signum(deltaX);
                    final int position = mDownPosition - getHeaderViewsCount();
                    // The row snaps back to its place here at once, whether or not it is
                    // dismissed. The library instead animates it back, or animates it off the list
                    // when the swipe dismisses it.
                    resetSwipe();
                    if (farEnough || flung) {
                        dismiss(position);
                    }
                    return true;
                }
                resetSwipe();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                resetSwipe();
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void resetSwipe() {
        if (mSwipingView != null) {
            mSwipingView.setTranslationX(0);
            mSwipingView.setAlpha(1f);
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mSwipingView = null;
        mDownPosition = INVALID_POSITION;
        mSwiping = false;
    }
}
