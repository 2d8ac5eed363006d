// Stand-in for the library com.marvhong.videoeffect: a drawing view; the finger's path is drawn
// into paintBit in the colour and width set, or cleared with the eraser's width.
package com.marvhong.videoeffect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GraffitiView extends View {

    private static final PorterDuffXfermode CLEAR = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap paintBit;
    private Canvas paintCanvas;
    private int color = Color.WHITE;
    private float graffitiWidth = 10f;
    private float eraserWidth = 30f;
    private boolean eraser;
    private float lastX;
    private float lastY;

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getGraffitiWidth() {
        return graffitiWidth;
    }

    public void setGraffitiWidth(float graffitiWidth) {
        this.graffitiWidth = graffitiWidth;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float eraserWidth) {
        this.eraserWidth = eraserWidth;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    /** What was drawn, at the view's size. */
    public Bitmap getPaintBit() {
        if (paintBit == null || paintBit.getWidth() != Math.max(1, getWidth())
                || paintBit.getHeight() != Math.max(1, getHeight())) {
            Bitmap old = paintBit;
            paintBit = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                    Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintBit);
            if (old != null) {
                paintCanvas.drawBitmap(old, 0, 0, null);
            }
        }
        return paintBit;
    }

    public void reset() {
        getPaintBit().eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(getPaintBit(), 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // falls through: a tap leaves a dot
            case MotionEvent.ACTION_MOVE:
                paint.setColor(color);
                paint.setStrokeWidth(eraser ? eraserWidth : graffitiWidth);
                paint.setXfermode(eraser ? CLEAR : null);
                getPaintBit();
                paintCanvas.drawLine(lastX, lastY, x, y, paint);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        return true;
    }
}
