/*
 * Text view that counts down whole seconds with a tick Runnable that re-posts itself on the view's
 * queue; when it reaches zero, it shows nothing and calls the listener.
 */
package com.talsadex.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the countdown seconds and runs the listener when a countdown reaches zero.
 */
public class CountDownView extends AppCompatTextView {

    public interface OnCountDownListener {
        void onCountDownFinish();
    }

    private OnCountDownListener listener;
    private int second;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decrements first: downSecond(3) shows 3, then 2 and 1 a second apart, then clears
            // the text and calls the listener at 3 s; an n of 1 or less ends after one second.
            second--;
            if (second > 0) {
                setText(String.valueOf(second));
                postDelayed(this, 1000);
            } else {
                setText("");
                if (listener != null) {
                    listener.onCountDownFinish();
                }
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void setSecond(String text) {
        setText(text);
    }

    /**
     * Shows n and counts down one a second; the listener runs n seconds later.
     */
    public void downSecond(int n) {
        // Cancels a running countdown, so a restart never leaves two ticks posted.
        removeCallbacks(tick);
        second = n;
        setText(String.valueOf(n));
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown when the view leaves the window, so the listener is not called.
        removeCallbacks(tick);
    }
}
