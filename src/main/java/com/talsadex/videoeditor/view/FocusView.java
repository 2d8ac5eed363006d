/*
 * Draws a yellow square outline centred on a point until it is hidden; setTouchFoucusRect moves
 * and shows it, disDrawTouchFocusRect hides it, and both trigger a redraw.
 */
package com.talsadex.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a square around the point the user tapped to focus.
 */
public class FocusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float half;
    private boolean show;
    private float x, y;

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Half the side is 35 dp: at density 2 that is 70 px, giving a 140 px square.
        half = 35 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.YELLOW);
    }

    /**
     * x and y are in this view's own pixel coordinates.
     */
    public void setTouchFoucusRect(float x, float y) {
        this.x = x;
        this.y = y;
        show = true;
        invalidate();
    }

    public void disDrawTouchFocusRect() {
        show = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (show) {
            canvas.drawRect(x - half, y - half, x + half, y + half, paint);
        }
    }
}
