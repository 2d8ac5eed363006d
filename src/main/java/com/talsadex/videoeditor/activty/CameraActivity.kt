/*
 * Runs a camera screen with a filtered live preview, where the user picks an aspect ratio, a
 * 3-second countdown, flash, front or back camera and a filter, and a captured bitmap is passed on
 * to PsSaveActivity. init must run its steps in order: cameraConfig creates mSpUtils and restores
 * size and countdown, initFilter builds the adapter, the listeners are wired, then permissionSuc
 * builds the preview. Every setting is saved in one preferences file under the string keys below.
 * mCameraView2 stays null until permissionSuc's posted block runs, so camera calls made before
 * then are skipped through ?. chains.
 */
package com.talsadex.videoeditor.activty

import android.graphics.Bitmap
import android.graphics.Color
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.talsadex.videoeditor.R
import com.talsadex.videoeditor.ad.AdActivity
import com.talsadex.videoeditor.adapter.CameraFilterAdapter
import com.talsadex.videoeditor.util.SharedPreferencesUtils
import com.talsadex.videoeditor.util.Utils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction
import com.zero.magicshow.common.iface.TakePhotoListener
import com.zero.magicshow.core.camera.CameraEngine2
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.MagicCameraView2

import kotlinx.android.synthetic.main.activity_camera.*

import org.jetbrains.anko.startActivity

class CameraActivity : AdActivity() {

    private val cameraSp = "sp_camear"
    private val cameraSize = "camera_size"
    val cameraIsBack = "camera_is_back"
    val cameraFilter = "camera_filter"
    private val cameraCountDown = "camera_count_down"

    /**
     * 0 is 9:16, 2 is 3:4 and 3 is 1:1; no code here writes 1.
     */
    private var mSizeType = 0

    lateinit var mFilterAdapter: CameraFilterAdapter

    /**
     * Only 0 (off) or 3 seconds are ever written, by updateCountDown.
     */
    var mCountDown = 0

    lateinit var mSpUtils: SharedPreferencesUtils

    override fun getContentViewId() = R.layout.activity_camera

    var mCameraView2: MagicCameraView2? = null

    /**
     * cameraConfig must come first because it sets the lateinit mSpUtils, which initFilter and
     * permissionSuc read; reading it earlier would throw.
     */
    override fun init() {
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
        cameraConfig()
        initFilter()
        initClickListener()
        permissionSuc()
    }

    private fun cameraConfig() {
        mSpUtils = SharedPreferencesUtils(this, cameraSp)

        mSizeType = mSpUtils.getValue(cameraSize, mSizeType)
        // Type 0 leaves the layout's default box; the view is still null here, so the preview
        // ratio comes from permissionSuc's own measurement.
        when (mSizeType) {
            2 -> size(3, 4, R.mipmap.ic_camera_size2)
            3 -> size(1, 1, R.mipmap.ic_camera_size3)
        }

        mCountDown = mSpUtils.getValue(cameraCountDown, mCountDown)
        // A saved value of 0 leaves the countdown label as the layout defines it.
        if (mCountDown == 3) {
            count_down.setSecond(mCountDown.toString())
        }

        // Tap on the preview to focus at the touched point
        fl_camera.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                // Any touch on the preview also closes the filter panel.
                switchFilter(false)
                mCameraView2?.let {
                    camera_focus_view.setTouchFoucusRect(event.x, event.y)
                    // The focus view's size and the touch point go to the engine; the drawn rect
                    // stays until the focus callback clears it.
                    it.cameraEngine2?.clickFocus(camera_focus_view.width, camera_focus_view.height, event.x, event.y, object : CameraEngine2.OnFocusCompleteListener {
                        override fun OnFocusComplete() {
                            camera_focus_view.disDrawTouchFocusRect()
                        }
                    })
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            false
        }
    }

    private fun initFilter() {
        // -1 stands for the original, unfiltered preview.
        val index = mSpUtils.getValue(cameraFilter, -1)
        mFilterAdapter = CameraFilterAdapter(index)
        mFilterAdapter.setOnItemClickListener { adapter, view, position ->
            if (mFilterAdapter.updateCheckPosition(position)) {
                mCameraView2?.setFilter(mFilterAdapter.getItem(position) as MagicFilterType)
                qiv2_filter_original_check.visibility = View.GONE
                // The saved value is the adapter position, and permissionSuc maps it back through
                // getItem, so it depends on the adapter's item order.
                mSpUtils.putValue(cameraFilter, position)
            }
        }

        recycler_camera_filter.apply {
            layoutManager = LinearLayoutManager(this@CameraActivity, LinearLayoutManager.HORIZONTAL, false)
            (recycler_camera_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mFilterAdapter
        }
        if (index != -1) {
            qiv2_filter_original_check.visibility = View.GONE
        }
        // Resets to no filter and saves -1, the same value that initFilter and permissionSuc treat
        // as unfiltered.
        qiv2_filter_original.setOnClickListener {
            qiv2_filter_original_check.visibility = View.VISIBLE
            mFilterAdapter.updateCheckPosition(-1)
            mCameraView2?.setFilter(MagicFilterType.NONE)
            mSpUtils.putValue(cameraFilter, -1)
        }

    }

    private fun size916() {
        // The ratio is height over width, as in size(): 16/9 is about 1.78.
        mCameraView2?.setRatio(16f / 9)
        val params = fl_camera_container.layoutParams
                as ConstraintLayout.LayoutParams
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        // UNSET clears the bottom constraint, so the 9:16 box is pinned to the top only, unlike
        // size() which pins top and bottom.
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        params.dimensionRatio = "9:16"
        params.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        fl_camera_container.layoutParams = params
        qib_size.setImageResource(R.mipmap.ic_camera_size1)

    }

    /**
     * x:y is width to height for the layout, while setRatio gets y/x; size(3, 4, …) gives "3:4"
     * and 4/3 ≈ 1.33.
     */
    private fun size(x: Int, y: Int, icon: Int) {
        mCameraView2?.setRatio(y.toFloat() / x)
        val params = fl_camera_container.layoutParams
                as ConstraintLayout.LayoutParams
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.dimensionRatio = "$x:$y"
        params.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        fl_camera_container.layoutParams = params
        qib_size.setImageResource(icon)
    }

    private fun initClickListener() {

        qib_size.setOnClickListener {
            updateSize()
        }

        qib_count_down.setOnClickListener {
            updateCountDown()
        }

        // When the countdown ends, the photo is taken.
        count_down.setListener {
            mCameraView2?.cameraEngine2?.takePicture()
        }

        qib_flash.setOnClickListener {
            switchFlash()
        }

        qib_switch.setOnClickListener {
            switchCamera()
        }

        qib_back.setOnClickListener {
            doOnBackPressed()
        }

        qib_take_photo.setOnClickListener {
            takePhoto()
        }

        qib_filter.setOnClickListener {
            switchFilter(cl_filter.visibility != View.VISIBLE)
        }

    }

    private fun updateSize() {
        switchFilter(false)
        // A new popup is built on each click with three ratio actions.
        val quickAction = QMUIPopups.quickAction(mContext,
                QMUIDisplayHelper.dp2px(mContext, 60),
                QMUIDisplayHelper.dp2px(mContext, 70))
                .shadow(false)
                .radius(QMUIDisplayHelper.dp2px(mContext, 5))
                .borderColor(Color.WHITE)
                .bgColor(Color.WHITE)
                .skinManager(QMUISkinManager.defaultInstance(mContext))

        quickAction.addAction(QMUIQuickAction.Action()
                .icon(R.mipmap.ic_camera_size1)
                .text("9:16")
                .onClick { action, view, position ->
                    action.dismiss()
                    // Choosing the active ratio only closes the popup, with no save or relayout;
                    // the same check appears in the other two actions.
                    if (mSizeType == 0) {
                        return@onClick
                    }
                    mSizeType = 0
                    mSpUtils.putValue(cameraSize, mSizeType)
                    size916()
                })

        quickAction.addAction(QMUIQuickAction.Action()
                .icon(R.mipmap.ic_camera_size2)
                .text("3:4")
                .onClick { action, view, position ->
                    action.dismiss()
                    if (mSizeType == 2) {
                        return@onClick
                    }
                    mSizeType = 2
                    mSpUtils.putValue(cameraSize, mSizeType)
                    size(3, 4, R.mipmap.ic_camera_size2)
                })

        quickAction.addAction(QMUIQuickAction.Action()
                .icon(R.mipmap.ic_camera_size3)
                .text("1:1")
                .onClick { action, view, position ->
                    action.dismiss()
                    if (mSizeType == 3) {
                        return@onClick
                    }
                    mSizeType = 3
                    mSpUtils.putValue(cameraSize, mSizeType)
                    size(1, 1, R.mipmap.ic_camera_size3)
                })


        quickAction.show(qib_size)

    }

    private fun updateCountDown() {
        switchFilter(false)

        // Toggles between off (0) and 3 seconds, and saves the new value at once.
        if (mCountDown == 0) {
            mCountDown = 3
            count_down.setSecond("3")
            mSpUtils.putValue(cameraCountDown, mCountDown)
        } else {
            mCountDown = 0
            count_down.setSecond("")
            mSpUtils.putValue(cameraCountDown, mCountDown)
        }
    }

    private fun switchFlash() {
        switchFilter(false)
        // Asks the engine for the opposite state and shows whatever it returns; with no preview
        // this gives false.
        qib_flash.isSelected = mCameraView2?.cameraEngine2?.switchFlash(!qib_flash.isSelected)
                ?: false
        if (qib_flash.isSelected) {
            qib_flash.setImageResource(R.mipmap.ic_camera_flash_on)
        } else {
            qib_flash.setImageResource(R.mipmap.ic_camera_flash_off)
        }
    }

    private fun switchCamera() {
        // With flash on, performClick runs switchFlash, which turns it off and closes the filter
        // panel, so the flash is off before the switch.
        if (qib_flash.isSelected) {
            qib_flash.performClick()
        } else {
            switchFilter(false)
        }
        val isSwitchCamera = mCameraView2?.switchCamera() ?: false
        // Saves the negation of switchCamera's result; permissionSuc reads it, defaulting to true,
        // when it builds the next preview.
        mSpUtils.putValue(cameraIsBack, !isSwitchCamera)
    }

    private fun takePhoto() {
        switchFilter(false)
        // The button stays disabled until onTakePhoto enables it again, so a second tap cannot
        // start another capture meanwhile.
        qib_take_photo.isClickable = false
        if (mCountDown > 0) {
            // The countdown runs for mCountDown seconds, and its listener then calls takePicture.
            count_down.downSecond(mCountDown)
        } else {
            mCameraView2?.cameraEngine2?.takePicture()
        }
    }

    /**
     * Opening the panel and closing it each swap the bottom bar image.
     */
    fun switchFilter(show: Boolean) {
        if (show) {
            iv_camera_bottom.setImageResource(R.mipmap.ic_camera_bottom2)
            cl_filter.visibility = View.VISIBLE
        } else {
            cl_filter.visibility = View.GONE
            iv_camera_bottom.setImageResource(R.mipmap.ic_camera_bottom1)
        }

    }

    override fun permissionSuc() {
        super.permissionSuc()

        // Posting waits for layout, so fl_camera has its measured size: a 1080×1920 frame gives a
        // ratio of 1920/1080 ≈ 1.78.
        fl_camera_container.post {
            // Clears any earlier preview so that repeated calls do not stack views.
            fl_camera.removeAllViews()
            mCameraView2 = MagicCameraView2(this)
            mCameraView2?.setZOrderOnTop(false)
            mCameraView2?.setRatio(fl_camera.height.toFloat() / fl_camera.width)
            mCameraView2?.setIsBackCamera(mSpUtils.getValue(cameraIsBack, true))
            // The saved filter is applied only once the view reports its filters ready; -1 keeps
            // the unfiltered preview.
            mCameraView2?.setInitFilterListener {
                val index = mSpUtils.getValue(cameraFilter, -1)
                if (index != -1) {
                    mCameraView2?.setFilter(mFilterAdapter.getItem(index) as MagicFilterType)
                }
            }

            mCameraView2?.setTakePhotoListener(object : TakePhotoListener {

                // UI changes are wrapped in runOnUiThread, which runs them at once on the main
                // thread or posts them there from another thread.
                override fun onTakePhoto(bmp: Bitmap) {

                    runOnUiThread {
                        qib_flash.isSelected = false
                        qib_flash.setImageResource(R.mipmap.ic_camera_flash_off)
                    }

                    runOnUiThread {
                        qib_take_photo.isClickable = true
                        if (mCountDown > 0) {
                            count_down.setSecond(mCountDown.toString())
                        }
                        // The bitmap goes through the shared Utils.saveBitmap field, not the
                        // intent, and this screen finishes after starting PsSaveActivity.
                        Utils.saveBitmap = bmp
                        startActivity<PsSaveActivity>()
                        finish()
                    }

                }

            })
            fl_camera.addView(mCameraView2)
        }

    }

    override fun doOnBackPressed() {
        // Back closes an open filter panel first, and only a second press reaches the base
        // handling.
        if (cl_filter.visibility == View.VISIBLE) {
            switchFilter(false)
        } else {
            super.doOnBackPressed()
        }
    }
}
