// Stand-in for the library com.marvhong.videoeffect: a sticker showing one line of text in a
// typeface, colour and alpha (0..255).
package com.marvhong.videoeffect.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextLineSticker extends Sticker {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Typeface typeface;
    private int textColor;
    private int alpha = 255;
    private int width;
    private int height;

    public TextLineSticker(String text, float textSize) {
        this.text = text;
        paint.setTextSize(textSize);
        resizeText();
    }

    public String getText() {
        return text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** Measures the text again, e.g. after the typeface changed. */
    public void resizeText() {
        paint.setTypeface(typeface);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        width = (int) Math.ceil(paint.measureText(text));
        height = (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        paint.setTypeface(typeface);
        paint.setColor(textColor);
        paint.setAlpha(alpha);
        canvas.drawText(text, 0, -paint.getFontMetrics().ascent, paint);
    }
}
