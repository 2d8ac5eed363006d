// Stand-in for the library com.marvhong.videoeffect: adds image and text stickers to a StickerView.
package com.marvhong.videoeffect.stickers;

import android.graphics.Typeface;
import android.util.TypedValue;

public class StickerUtils {

    public static void addSticker(StickerView stickerView, int drawableResId) {
        stickerView.addSticker(new DrawableSticker(stickerView.getContext().getDrawable(drawableResId)));
    }

    public static void addTextLineSticker(StickerView stickerView, String text, int color,
                                          Typeface typeface, int alpha) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                stickerView.getResources().getDisplayMetrics());
        TextLineSticker sticker = new TextLineSticker(text, textSize);
        sticker.setTextColor(color);
        sticker.setTypeface(typeface);
        sticker.setAlpha(alpha);
        sticker.resizeText();
        stickerView.addSticker(sticker);
    }
}
