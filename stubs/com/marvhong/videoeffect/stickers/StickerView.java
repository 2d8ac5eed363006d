// Stand-in for the library com.marvhong.videoeffect: a view holding stickers; a touch selects
// the top sticker under the finger (reporting it to the check listener) and drags it.
package com.marvhong.videoeffect.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnCheckStickerListener {
        void onCheck(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker currentSticker;
    private OnCheckStickerListener onCheckStickerListener;
    private boolean locked;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    /** Adds the sticker centred, scaled down to at most half the view, and selects it. */
    public void addSticker(Sticker sticker) {
        int w = sticker.getWidth();
        int h = sticker.getHeight();
        float scale = 1f;
        if (getWidth() > 0 && w > 0 && h > 0) {
            scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(w, h));
        }
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setOnCheckStickerListener(OnCheckStickerListener listener) {
        onCheckStickerListener = listener;
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    /** A locked view ignores touches and draws no selection border. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /** The stickers as shown, at the view's size, without the selection border. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && currentSticker != null) {
            RectF rect = new RectF(0, 0, currentSticker.getWidth(), currentSticker.getHeight());
            currentSticker.getMatrix().mapRect(rect);
            canvas.drawRect(rect, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentSticker = null;
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        currentSticker = stickers.remove(i);
                        stickers.add(currentSticker);
                        break;
                    }
                }
                invalidate();
                if (currentSticker == null) {
                    return false;
                }
                if (onCheckStickerListener != null) {
                    onCheckStickerListener.onCheck(currentSticker);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker != null) {
                    currentSticker.getMatrix().postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
