/*
 * Shows the shared Utils.saveBitmap and lets the user save it as a PNG or share it, with a
 * permission request and a video ad before the first write. A click stores its button in
 * mClickView and calls showVideoAd. adCloseCallBack then runs saveOrShare, which writes the PNG on
 * a background thread and branches on mClickView. Once mSavePath is set, later clicks skip the
 * permission and ad steps.
 */
package com.talsadex.videoeditor.activty

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.talsadex.videoeditor.R
import com.talsadex.videoeditor.ad.AdActivity
import com.talsadex.videoeditor.util.FileUtils
import com.talsadex.videoeditor.util.ImageUtils
import com.talsadex.videoeditor.util.MyPermissionsUtils
import com.talsadex.videoeditor.util.Utils
import kotlinx.android.synthetic.main.activity_ps_save.*
import kotlin.concurrent.thread

class PsSaveActivity : AdActivity() {

    /**
     * Records which button started the pending ad; saveOrShare reads it to choose between
     * finishing and sharing, then clears it.
     */
    private var mClickView: View? = null
    /**
     * Stays null until the first PNG write; while it is null or empty, both buttons go through the
     * permission and ad steps again.
     */
    private var mSavePath: String? = null

    override fun init() {
        topBar.setTitle("保存")
        topBar.addLeftBackImageButton().setOnClickListener { finish() } //返回
        topBar.addRightImageButton(R.mipmap.ic_save_home, R.id.topbar_right_btn).setOnClickListener { //完成按钮
            setResult(Activity.RESULT_OK)
            finish()
        } //完成按钮


        // With no bitmap there is nothing to show or save, so the screen closes before any
        // listener is set.
        if (Utils.saveBitmap == null) {
            finish()
            return
        }

        image.setImageBitmap(Utils.saveBitmap)

        qtv_save.setOnClickListener {
            if (mSavePath.isNullOrEmpty()) {
                MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        mClickView = qtv_save
                        showVideoAd()
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE")
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }


        qtv_share.setOnClickListener {
            if (mSavePath.isNullOrEmpty()) {
                MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        mClickView = qtv_share
                        showVideoAd()
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE")
            } else {
                FileUtils.shareFile(this, mSavePath)
            }

        }

        showSecondPageAd_TwoBanner(bannerView, bannerView2)

    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting runs saveOrShare from the UI message queue after the base callback has returned.
        topBar.post {
            saveOrShare()
        }
    }

    private fun saveOrShare() {
        showLoadingC("")
        thread {
            // Runs off the UI thread; the path is read again only inside runOnUiThread below.
            mSavePath = ImageUtils.saveBitmapPNG(this, Utils.saveBitmap)
            runOnUiThread {
                hideLoading()
                // Any value other than qtv_save takes the share branch.
                if (mClickView == qtv_save) {
                    Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    FileUtils.shareFile(this, mSavePath)
                }
                mClickView = null
            }
        }

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_ps_save
    }


}
