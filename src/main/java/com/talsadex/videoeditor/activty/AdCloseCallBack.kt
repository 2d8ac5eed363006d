/*
 * Runs the export step on a BeautifyActivity. It pauses the filter player if it is playing or
 * buffering. It then runs applyGraffiti and applySticker as nested callbacks, shows a loading
 * message and processes the video.
 */
package com.talsadex.videoeditor.activty

import com.talsadex.videoeditor.R
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer

class AdCloseCallBack(private val activity: BeautifyActivity) : Runnable {
    override fun run() {
        activity.apply {
            findViewById<NiceVideoFilterPlayer>(R.id.video_filter_player).run {
                if (isPlaying || isBufferingPlaying) {
                    pause()
                }
            }
            applyGraffiti {
                applySticker {
                    showLoadingC("正在导出,视频越大需要的时间越久，请您耐心等待...")
                    // Check position 0 sends mPath straight to doMask; any other position runs
                    // doFilter first.
                    if (mFilterAdapter.baseCheckPosition == 0) {
                        doMask(mPath)
                    } else {
                        doFilter()
                    }
                }
            }
        }
    }
}
