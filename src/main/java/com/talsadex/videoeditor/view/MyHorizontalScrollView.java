package com.talsadex.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports TOUCH_SCROLL while dragged, FLING while it keeps moving after
 * the finger lifts and IDLE with the scroll position once it settles.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollType {IDLE, TOUCH_SCROLL, FLING}

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType type, int position);
    }

    private ScrollViewListener mScrollViewListener;
    private boolean mDragged;
    private int mLastX;

    /** Checks every 50 ms whether the scroll has stopped since the last check. */
    private final Runnable mSettleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == mLastX) {
                // IDLE is reported once, and polling stops there.
                mScrollViewListener.onScrollChanged(ScrollType.IDLE, mLastX);
            } else {
                mLastX = getScrollX();
                // Still moving: the new position becomes the baseline and the check runs again.
                mScrollViewListener.onScrollChanged(ScrollType.FLING, mLastX);
                postDelayed(this, 50);
            }
        }
    };

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener, touches pass straight to the superclass and nothing is reported.
        if (mScrollViewListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch cancels a pending check so no stale IDLE or FLING arrives
                    // mid-drag.
                    removeCallbacks(mSettleCheck);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A tap without a drag reports nothing, so it does not seek.
                    mDragged = true;
                    removeCallbacks(mSettleCheck);
                    mScrollViewListener.onScrollChanged(ScrollType.TOUCH_SCROLL, getScrollX());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Polling starts only after a drag, so a plain tap never reports IDLE.
                    if (mDragged) {
                        mDragged = false;
                        // The baseline for the first check. Any movement within 50 ms is reported
                        // as FLING.
                        mLastX = getScrollX();
                        postDelayed(mSettleCheck, 50);
                    }
                    break;
            }
        }
        // Scrolling is still done by HorizontalScrollView; the listener only observes it.
        return super.onTouchEvent(ev);
    }
}
