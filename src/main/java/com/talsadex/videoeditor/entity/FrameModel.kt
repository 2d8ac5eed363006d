/*
 * Holds drawable resource ids for frames and stickers and builds the two fixed lists the pickers
 * use. Frames pair two different mipmaps per entry. Stickers use the one-argument constructor, so
 * both fields hold the same id. Each loader returns a fresh list in a fixed order, so a position
 * in the list always maps to the same resource.
 */
package com.talsadex.videoeditor.entity

import com.talsadex.videoeditor.R
import java.util.ArrayList

/**
 * icon and iconBig are both resource ids; frames give them different mipmaps, stickers give them
 * the same one.
 */
class FrameModel(val icon: Int, val iconBig: Int) {

    /**
     * Single-resource form used by loadSticker: iconBig is set to icon, so code reading iconBig
     * gets the same image.
     */
    constructor(icon: Int) : this(icon, icon)

    companion object {

        // JvmStatic lets Java call FrameModel.loadFrame() directly instead of going through
        // Companion.
        @JvmStatic
        fun loadFrame(): ArrayList<FrameModel> {
            // Twenty frames numbered 01 to 20, each pairing frame_xNN with frame_dNN of the same
            // number. A frame's index is its number minus one, so frame_x05 and frame_d05 sit at
            // index 4.
            val frames = arrayListOf<FrameModel>()
            frames.add(FrameModel(R.mipmap.frame_x01, R.mipmap.frame_d01))
            frames.add(FrameModel(R.mipmap.frame_x02, R.mipmap.frame_d02))
            frames.add(FrameModel(R.mipmap.frame_x03, R.mipmap.frame_d03))
            frames.add(FrameModel(R.mipmap.frame_x04, R.mipmap.frame_d04))
            frames.add(FrameModel(R.mipmap.frame_x05, R.mipmap.frame_d05))
            frames.add(FrameModel(R.mipmap.frame_x06, R.mipmap.frame_d06))
            frames.add(FrameModel(R.mipmap.frame_x07, R.mipmap.frame_d07))
            frames.add(FrameModel(R.mipmap.frame_x08, R.mipmap.frame_d08))
            frames.add(FrameModel(R.mipmap.frame_x09, R.mipmap.frame_d09))
            frames.add(FrameModel(R.mipmap.frame_x10, R.mipmap.frame_d10))
            frames.add(FrameModel(R.mipmap.frame_x11, R.mipmap.frame_d11))
            frames.add(FrameModel(R.mipmap.frame_x12, R.mipmap.frame_d12))
            frames.add(FrameModel(R.mipmap.frame_x13, R.mipmap.frame_d13))
            frames.add(FrameModel(R.mipmap.frame_x14, R.mipmap.frame_d14))
            frames.add(FrameModel(R.mipmap.frame_x15, R.mipmap.frame_d15))
            frames.add(FrameModel(R.mipmap.frame_x16, R.mipmap.frame_d16))
            frames.add(FrameModel(R.mipmap.frame_x17, R.mipmap.frame_d17))
            frames.add(FrameModel(R.mipmap.frame_x18, R.mipmap.frame_d18))
            frames.add(FrameModel(R.mipmap.frame_x19, R.mipmap.frame_d19))
            frames.add(FrameModel(R.mipmap.frame_x20, R.mipmap.frame_d20))
            // Each call returns a newly built list, so changing it does not affect later calls.
            return frames
        }

        @JvmStatic
        fun loadSticker(): ArrayList<FrameModel> {
            val frames = arrayListOf<FrameModel>()
            // Covers sticker01 to sticker45 except sticker24, so 44 entries. Up to sticker23 the
            // index is the number minus one. From sticker25 on it is the number minus two, so
            // sticker25 sits at index 23 and sticker45 at index 43.
            frames.add(FrameModel(R.mipmap.sticker01))
            frames.add(FrameModel(R.mipmap.sticker02))
            frames.add(FrameModel(R.mipmap.sticker03))
            frames.add(FrameModel(R.mipmap.sticker04))
            frames.add(FrameModel(R.mipmap.sticker05))
            frames.add(FrameModel(R.mipmap.sticker06))
            frames.add(FrameModel(R.mipmap.sticker07))
            frames.add(FrameModel(R.mipmap.sticker08))
            frames.add(FrameModel(R.mipmap.sticker09))
            frames.add(FrameModel(R.mipmap.sticker10))
            frames.add(FrameModel(R.mipmap.sticker11))
            frames.add(FrameModel(R.mipmap.sticker12))
            frames.add(FrameModel(R.mipmap.sticker13))
            frames.add(FrameModel(R.mipmap.sticker14))
            frames.add(FrameModel(R.mipmap.sticker15))
            frames.add(FrameModel(R.mipmap.sticker16))
            frames.add(FrameModel(R.mipmap.sticker17))
            frames.add(FrameModel(R.mipmap.sticker18))
            frames.add(FrameModel(R.mipmap.sticker19))
            frames.add(FrameModel(R.mipmap.sticker20))
            frames.add(FrameModel(R.mipmap.sticker21))
            frames.add(FrameModel(R.mipmap.sticker22))
            frames.add(FrameModel(R.mipmap.sticker23))
            frames.add(FrameModel(R.mipmap.sticker25))
            frames.add(FrameModel(R.mipmap.sticker26))
            frames.add(FrameModel(R.mipmap.sticker27))
            frames.add(FrameModel(R.mipmap.sticker28))
            frames.add(FrameModel(R.mipmap.sticker29))
            frames.add(FrameModel(R.mipmap.sticker30))
            frames.add(FrameModel(R.mipmap.sticker31))
            frames.add(FrameModel(R.mipmap.sticker32))
            frames.add(FrameModel(R.mipmap.sticker33))
            frames.add(FrameModel(R.mipmap.sticker34))
            frames.add(FrameModel(R.mipmap.sticker35))
            frames.add(FrameModel(R.mipmap.sticker36))
            frames.add(FrameModel(R.mipmap.sticker37))
            frames.add(FrameModel(R.mipmap.sticker38))
            frames.add(FrameModel(R.mipmap.sticker39))
            frames.add(FrameModel(R.mipmap.sticker40))
            frames.add(FrameModel(R.mipmap.sticker41))
            frames.add(FrameModel(R.mipmap.sticker42))
            frames.add(FrameModel(R.mipmap.sticker43))
            frames.add(FrameModel(R.mipmap.sticker44))
            frames.add(FrameModel(R.mipmap.sticker45))

            return frames
        }

    }
}
