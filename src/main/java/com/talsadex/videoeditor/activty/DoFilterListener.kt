/*
 * Receives Mp4Composer callbacks for the filter pass. Progress is only printed. Completion passes
 * the filtered file to the mask step. Failure cleans up and shows an error.
 */
package com.talsadex.videoeditor.activty

import com.talsadex.videoeditor.R
import com.talsadex.videoeditor.util.FileUtils
import com.marvhong.videoeffect.ComproserParams
import com.marvhong.videoeffect.composer.Mp4Composer
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class DoFilterListener(private val activity: BeautifyActivity, private val params: ComproserParams) :
    Mp4Composer.Listener {
    override fun onProgress(progress: Double) {
        println("doFilter---onProgress: $progress")
    }

    override fun onCompleted() {
        println("doFilter---onCompleted")
        activity.apply {
            // doMask gets params.destPath, the filter output, rather than the source path.
            doMask(this@DoFilterListener.params.destPath)
        }
    }

    override fun onFailed(exception: Exception) {
        println("doFilter---onFailed()")
        activity.apply {
            // These steps touch views, so they are posted with runOnUiThread; the file at destPath
            // is deleted before the error tip appears.
            runOnUiThread {
                hideLoading()
                FileUtils.delFile(this@DoFilterListener.params.destPath)
                showErrorTip(findViewById<QMUIAlphaImageButton>(R.id.qib_back), "保存失败！视频格式不支持或被处理过")
            }
        }
    }

}
