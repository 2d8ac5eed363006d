/*
 * Opens a TxtInputDialog and adds the confirmed text as a line sticker on sticker_view. The colour
 * and typeface come from the adapters' current selections, and the alpha comes from the opacity
 * seek bar.
 */
package com.talsadex.videoeditor.activty

import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import com.talsadex.videoeditor.R
import com.marvhong.videoeffect.stickers.StickerUtils
import com.marvhong.videoeffect.stickers.StickerView
import com.marvhong.videoeffect.stickers.TxtInputDialog

internal class TextInputClickListener(private val activity: BeautifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        TxtInputDialog(activity)
            .setClickListener(object : TxtInputDialog.ClickListener() {
                override fun onSureClick(dialog: TxtInputDialog) {
                    val content: String? = dialog.content
                    // Null or empty input shows a toast and returns, so the dialog stays open for
                    // another try.
                    if (content == null || content.isEmpty()) {
                        Toast.makeText(activity, "请输入文字", Toast.LENGTH_SHORT).show()
                        return
                    }
                    dialog.dismiss()
                    StickerUtils.addTextLineSticker(
                        activity.findViewById<StickerView>(R.id.sticker_view),
                        content,
                        activity.mColorAdapter.baseCheckData as Int,
                        activity.mTypefaceAdapter.baseCheckData,
                        55 + activity.findViewById<SeekBar>(R.id.sb_opacity).progress * 2
                    )
                }
            })
            .show()
    }
}
