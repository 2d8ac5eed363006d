/*
 * Runs a video editing screen: it plays the clip given in the launch intent and lets the user mute
 * it, scrub a strip of one-second thumbnails, and layer filters, frames, stickers, text and
 * graffiti over it. Stickers and graffiti are flattened into a bitmap kept as the background of
 * v_mask, and a chosen frame is kept as the background of v_frame. Export runs in two stages.
 * doFilter renders the filtered video with Mp4Composer, and doMask then either copies that file or
 * overlays the combined frame and mask PNG with FFmpeg. mIsNotScroll, mIsMosaic and mPath are
 * shared between the player callbacks, the scroll strip and the export path.
 */
package com.talsadex.videoeditor.activty

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.talsadex.videoeditor.App
import com.talsadex.videoeditor.R
import com.talsadex.videoeditor.ad.AdActivity
import com.talsadex.videoeditor.adapter.ColorAdapter
import com.talsadex.videoeditor.adapter.FilterAdapter
import com.talsadex.videoeditor.adapter.FrameAdapter
import com.talsadex.videoeditor.adapter.TypefaceAdapter
import com.talsadex.videoeditor.entity.FilterModel
import com.talsadex.videoeditor.entity.FrameModel
import com.talsadex.videoeditor.util.FileUtils
import com.talsadex.videoeditor.util.ImageUtils
import com.talsadex.videoeditor.util.MediaUtils
import com.talsadex.videoeditor.util.VideoUtils
import com.talsadex.videoeditor.view.MyHorizontalScrollView
import com.marvhong.videoeffect.composer.Mp4Composer
import com.marvhong.videoeffect.helper.MagicFilterFactory
import com.marvhong.videoeffect.stickers.StickerUtils
import com.marvhong.videoeffect.stickers.TextLineSticker
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.xiao.nicevideoplayer.NiceUtil
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import com.xiao.nicevideoplayer.NoneVideoPlayerController

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_beautify.*
import kotlinx.android.synthetic.main.item_baeutify.view.*

import org.jetbrains.anko.startActivity

class BeautifyActivity : AdActivity() {

    companion object {
        /**
         * Intent extra key that carries the video path when the screen is launched; the mosaic
         * result callback reads the returned path under the same key.
         */
        private val paramsPath = "PATH"

        /**
         * Starts this screen for the given path; a null context does nothing.
         */
        fun show(context: Context?, path: String) {
            context?.let {
                it.startActivity<BeautifyActivity>(paramsPath to path)
            }
        }
    }

    /**
     * Kept so onDestroy can cancel an export that is still rendering.
     */
    private var mp4Composer: Mp4Composer? = null

    /**
     * Path of the video currently being edited; a mosaic result replaces it.
     */
    lateinit var mPath: String

    //当前音量
    private var mCurrentVolume: Int = 0

    //滤镜布局
    lateinit var mFilterAdapter: FilterAdapter

    //滤镜边框
    private lateinit var mFrameAdapter: FrameAdapter

    //贴纸
    private lateinit var mStickerAdapter: FrameAdapter

    //字体
    lateinit var mTypefaceAdapter: TypefaceAdapter

    //颜色
    lateinit var mColorAdapter: ColorAdapter

    //颜色
    private lateinit var mColorGraffitiAdapter: ColorAdapter

    //是否滑动滚动条
    private var mIsNotScroll: Boolean = true
    /**
     * Keeps the thumbnail strip in step with playback: each message scrolls the strip and, while
     * the player is playing or buffering, posts the next message with no delay.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {

        fun start() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            // Auto-scrolling is skipped while the user is dragging the strip, so the two don't
            // fight over the scroll position.
            if (mIsNotScroll) {
                // The strip's scale is 50 dp per second of video, e.g. at 3500 ms with dp2px(50) =
                // 150 px the target scrollX is 3.5 × 150 = 525 px.
                val scrollX = video_filter_player.currentPosition / 1000.0 *
                        QMUIDisplayHelper.dp2px(mContext, 50)
                hsl_beautify.smoothScrollTo(scrollX.toInt(), 0)
            }
            if (video_filter_player.isPlaying || video_filter_player.isBufferingPlaying) {
                start()
            }
        }
    }

    /**
     * Sets up the player, the panel buttons and the export flow; with no path in the intent the
     * screen closes before any view is touched.
     */
    override fun init() {
        mPath = intent.getStringExtra(paramsPath) ?: ""
        if (mPath.isEmpty()) {
            finish()
            return
        }

        qib_back.setOnClickListener {
            onBackPressed()
        }
        // Saving is handled by PermissionClickListener, which receives this activity.
        qib_save.setOnClickListener(PermissionClickListener(this))
        video_filter_player.setController(getPlayerController())
        video_filter_player.setUpStart(mPath)
        qib_play.setOnClickListener {
            if (video_filter_player.isPlaying || video_filter_player.isBufferingPlaying) {
                video_filter_player.pause()
            } else {
                video_filter_player.restart()
            }
        }

        initVolume()
        initFramePorgress()
        initFilter()
        initFrame()
        initSticker()
        initText()
        initGraffiti()

        //接收马赛克处理后的视频路径
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A mosaic result with a non-empty path switches editing to that file and marks it as
            // changed, so export copies it even without a mask; any other result only resumes
            // playback.
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val path = it.data!!.getStringExtra(paramsPath)
                if (!path.isNullOrEmpty()) {
                    mIsMosaic = true
                    mPath = path
                    video_filter_player.setUpStart(mPath)
                }
            } else {
                video_filter_player.start()
            }
        }
        qtv_mosaic.setOnClickListener {
            video_filter_player?.releasePlayer()

        }

        // Shows the two banner views through the AdActivity base class.
        showSecondPageAd_TwoBanner(bannerView,bannerView2)

    }

    /**
     * Reacts to player state changes by driving the play icon, the scroll handler, the progress
     * timer and the video's on-screen size.
     */
    private fun getPlayerController() = object : NoneVideoPlayerController(this) {

        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                NiceVideoFilterPlayer.STATE_PREPARED -> {
                    startUpdateProgressTimer()
                }
                // On error or completion, the scroll loop and the progress timer both stop, so
                // nothing reads the player position afterwards.
                NiceVideoFilterPlayer.STATE_ERROR, NiceVideoFilterPlayer.STATE_COMPLETED -> {
                    qib_play.setImageResource(R.mipmap.ic_play)
                    mHandler.removeMessages(0)
                    cancelUpdateProgressTimer()
                }
                // Fits fl_beautify to the video's aspect ratio inside its current box, e.g. a
                // 1920×1080 video (ratio 1.78) in a 1080×1350 box (ratio 0.8) is wider, so the box
                // becomes 1080 × (1080 / 1.78) ≈ 607.
                NiceVideoFilterPlayer.STATE_VIDEO_SIZE -> {
                    val layoutParams = fl_beautify.layoutParams
                    val videoRatio = video_filter_player.videoWidth.toFloat() / video_filter_player.videoHeight
                    val layoutRatio = fl_beautify.width.toFloat() / fl_beautify.height
                    if (videoRatio > layoutRatio) {
                        layoutParams.width = fl_beautify.width
                        layoutParams.height = (fl_beautify.width / videoRatio).toInt()
                    } else {
                        layoutParams.width = (fl_beautify.height * videoRatio).toInt()
                        layoutParams.height = fl_beautify.height
                    }
                    fl_beautify.layoutParams = layoutParams
                }
                NiceVideoFilterPlayer.STATE_PLAYING,
                NiceVideoFilterPlayer.STATE_BUFFERING_PLAYING -> {
                    qib_play.setImageResource(R.mipmap.ic_pause)
                    // Pending messages are removed first so that repeated play or buffering states
                    // never start a second scroll loop.
                    mHandler.removeMessages(0)
                    mHandler.start()
                }
                NiceVideoFilterPlayer.STATE_PAUSED,
                NiceVideoFilterPlayer.STATE_BUFFERING_PAUSED -> {
                    qib_play.setImageResource(R.mipmap.ic_play)
                    mHandler.removeMessages(0)
                }
            }
        }

        // Shows the elapsed time and the total length as "current/duration".
        override fun updateProgress() {
            //更新当前时间
            tv_time.text = "${NiceUtil.formatTime(mNiceVideoPlayer.currentPosition)}" +
                    "/${NiceUtil.formatTime(mNiceVideoPlayer.duration)}"
        }

    }

    //---------------------音量---------------------
    /**
     * 初始化音量
     */
    private fun initVolume() {
        // Highlight color for whichever of the mute and voice buttons is active; the other one is
        // drawn white.
        val checkColor = ContextCompat.getColor(this@BeautifyActivity, R.color.colorPrimary)

        // mCurrentVolume remembers the level to restore when sound is switched back on.
        mCurrentVolume = video_filter_player.volume
        // If the clip starts muted, half the maximum is remembered as the restore level, e.g. max
        // 15 gives 7 after integer division.
        if (mCurrentVolume == 0) {
            mCurrentVolume = video_filter_player.maxVolume / 2
            updateDrawableTop(qtv_mute, R.mipmap.ic_beautify_mute, checkColor)
        } else {
            updateDrawableTop(qtv_voice, R.mipmap.ic_beautify_voice, checkColor)
        }
        qtv_mute.setOnClickListener {
            val currentVolume = video_filter_player.volume
            // Muting only acts when sound is on, so a second tap cannot overwrite the saved level
            // with 0.
            if (currentVolume != 0) {
                mCurrentVolume = currentVolume
                video_filter_player.volume = 0
                updateDrawableTop(qtv_mute, R.mipmap.ic_beautify_mute, checkColor)
                updateDrawableTop(qtv_voice, R.mipmap.ic_beautify_voice, Color.WHITE)
            }
        }
        qtv_voice.setOnClickListener {
            // Restores the remembered level; when the volume already equals it, nothing changes.
            if (video_filter_player.volume != mCurrentVolume) {
                video_filter_player.volume = mCurrentVolume
                updateDrawableTop(qtv_mute, R.mipmap.ic_beautify_mute, Color.WHITE)
                updateDrawableTop(qtv_voice, R.mipmap.ic_beautify_voice, checkColor)
            }
        }
    }

    /**
     * 修改QTV的上图片
     */
    private fun updateDrawableTop(textView: TextView, icon: Int, color: Int) {
        // Tints the icon and the label with the same color so the pair reads as selected or
        // unselected together.
        val drawable = ContextCompat.getDrawable(this, icon)
        // Compound drawables need bounds set before setCompoundDrawables; the intrinsic minimum
        // size is used.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable?.setTint(color)

        textView.setCompoundDrawables(null, drawable, null, null)
        textView.setTextColor(color)
    }

    //---------------------滚动条----------------------------------------------
    /**
     * 初始化滚动条
     */
    private fun initFramePorgress() {
        // Dragging the strip seeks the player once scrolling settles.
        hsl_beautify.setScrollViewListener(object : MyHorizontalScrollView.ScrollViewListener {
            override fun onScrollChanged(type: MyHorizontalScrollView.ScrollType?, position: Int) {
                // Any scroll type other than IDLE means the user or a fling is still moving the
                // strip, which pauses the handler's auto-scroll.
                mIsNotScroll = when (type) {
                    MyHorizontalScrollView.ScrollType.IDLE -> {
                        // Converts the scroll offset back to milliseconds at 50 dp per second,
                        // e.g. 525 px at 150 px per 50 dp gives 3500 ms.
                        val duration = (position * 1.0 / QMUIDisplayHelper.dp2px(this@BeautifyActivity, 50)) * 1000
                        video_filter_player.seekTo(duration.toLong())
                        tv_time.text = "${NiceUtil.formatTime(duration.toLong())}" +
                                "/${NiceUtil.formatTime(video_filter_player.duration)}"
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        })

        // The extra right padding of half the screen width lets the strip scroll past its last
        // thumbnail.
        ll_beautify_frame.setPadding(0, 0, QMUIDisplayHelper.getScreenWidth(this) / 2, 0)
        // Thumbnails are produced by VideoUtils.getCoverData and passed to FrameProgressCallback,
        // which receives this activity.
        VideoUtils.getCoverData(mPath, FrameProgressCallback(this))
    }

    /**
     * 添加新的帧到视图中
     */
    fun addFrame(bitmap: Bitmap) {
        // Appends one thumbnail to the strip, labelled with its time.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.item_baeutify, ll_beautify_frame, false)
        view.iv_item.setImageBitmap(bitmap)
        // The label is the thumbnail's one-based index in seconds: the first added frame (no
        // children yet) shows 1000 ms and the third shows 3000 ms.
        val duration = ll_beautify_frame.childCount * 1000L + 1000
        view.tv_item.text = MediaUtils.updateTime2(duration)
        ll_beautify_frame.addView(view)
    }

    /**
     * 显示视图
     */
    fun showView(view: View) {
        // Slides a panel up from the bottom over 200 ms.
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    /**
     * 隐藏视图
     */
    private fun hideView(view: View) {
        // Slides a panel down and out over 200 ms; doOnBackPressed also uses this to close panels.
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    //---------------------滤镜----------------------------------------------
    /**
     * 初始化滤镜
     */
    private fun initFilter() {
        // Both close and confirm just hide the panel, and any filter already picked stays on the
        // player.
        qtv_filter.setOnClickListener { showView(cl_filter) }

        qib_close_filter.setOnClickListener { hideView(cl_filter) }
        qib_sure_filter.setOnClickListener { hideView(cl_filter) }

        // The primary color marks the checked filter.
        mFilterAdapter = FilterAdapter(ContextCompat.getColor(this, R.color.colorPrimary))
        // The filter is swapped only when updateCheckPosition returns true for the tapped item.
        mFilterAdapter.setOnItemClickListener { quickAdapter, view, position ->
            if (mFilterAdapter.updateCheckPosition(position)) {
                video_filter_player.setFilter(MagicFilterFactory.getFilter(
                    (quickAdapter.getItem(position) as FilterModel).filterType
                ))
            }
        }
        // Turning off change animations stops a check-state rebind from playing the default fade
        // on the item.
        recycler_filter.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_filter.itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        recycler_filter.adapter = mFilterAdapter
    }

    //---------------------边框----------------------------------------------
    /**
     * 初始化边框
     */
    private fun initFrame() {
        // Opens the frame picker panel.
        qtv_frame.setOnClickListener { showView(cl_frame) }

        qib_close_frame.setOnClickListener {
            // Closing the panel clears the frame to a color background, so getMask finds no
            // BitmapDrawable on v_frame and leaves the frame out of the export.
            v_frame.setBackgroundColor(0)
            hideView(cl_frame)
        }
        qib_sure_frame.setOnClickListener { hideView(cl_frame) }

        mFrameAdapter = FrameAdapter()
        // Shows the large image of the tapped frame on v_frame for preview; getMask reads it back
        // from there at export.
        mFrameAdapter.setOnItemClickListener { quickAdapter, _, position ->
            val model = quickAdapter.getItem(position) as FrameModel
            v_frame.setBackgroundResource(model.iconBig)
        }
        // Frames are shown four per row; the sticker grid below uses the same layout.
        recycler_frame.layoutManager = GridLayoutManager(this, 4)
        recycler_frame.adapter = mFrameAdapter
    }

    //---------------------贴纸----------------------------------------------
    /**
     * 初始化贴纸
     */
    private fun initSticker() {
        // Opening the sticker panel goes through StickerClickListener, which receives this
        // activity.
        qtv_sticker.setOnClickListener(StickerClickListener(this))
        qib_close_sticker.setOnClickListener { hideView(cl_sticker) }
        qib_sure_sticker.setOnClickListener { hideView(cl_sticker) }

        mStickerAdapter = FrameAdapter(FrameModel.loadSticker())
        // Each tap adds a new sticker with the item's large image to sticker_view; applySticker
        // later bakes the stickers into the mask.
        mStickerAdapter.setOnItemClickListener { quickAdapter, _, position ->
            val model = quickAdapter.getItem(position) as FrameModel
            StickerUtils.addSticker(sticker_view, model.iconBig)
        }
        recycler_sticker.layoutManager = GridLayoutManager(this, 4)
        recycler_sticker.adapter = mStickerAdapter
    }

    //---------------------文字----------------------------------------------
    /**
     * 初始化添加文字布局
     */
    private fun initText() {
        // Opening the text panel and adding text go through TextClickListener and
        // TextInputClickListener, both of which receive this activity.
        qtv_text.setOnClickListener(TextClickListener(this))
        qib_close_text.setOnClickListener { hideView(cl_text) }
        qib_sure_text.setOnClickListener { hideView(cl_text) }
        qib_add_text.setOnClickListener(TextInputClickListener(this))

        mTypefaceAdapter = TypefaceAdapter()
        // A chosen typeface applies only to the selected sticker, and only if that sticker is a
        // TextLineSticker.
        mTypefaceAdapter.setOnItemClickListener { quickAdapter, _, position ->
            if (mTypefaceAdapter.updateCheckPosition(position)) {
                val m = sticker_view.currentSticker
                if (m is TextLineSticker) {
                    m.typeface = quickAdapter.getItem(position) as Typeface
                    // The text is resized after a typeface change because the new glyphs can
                    // change the text's bounds.
                    m.resizeText()
                    sticker_view.invalidate()
                }
            }
        }
        recycler_typeface.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_typeface.itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        recycler_typeface.adapter = mTypefaceAdapter

        // Twenty-one swatches from getColor; the graffiti panel builds its own adapter from the
        // same list.
        mColorAdapter = ColorAdapter(getColor())
        mColorAdapter.setOnItemClickListener { quickAdapter, _, position ->
            if (mColorAdapter.updateCheckPosition(position)) {
                val m = sticker_view.currentSticker
                if (m is TextLineSticker) {
                    m.textColor = quickAdapter.getItem(position) as Int
                    sticker_view.invalidate()
                }
            }
        }
        recycler_color.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_color.itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        recycler_color.adapter = mColorAdapter

        // Selecting a text sticker moves the typeface check, the color check and the opacity bar
        // to that sticker's values.
        sticker_view.setOnCheckStickerListener { m ->
            if (m is TextLineSticker) {
                mTypefaceAdapter.updateCheckPosition(mTypefaceAdapter.getItemPosition(m.typeface))
                mColorAdapter.updateCheckPosition(mColorAdapter.getItemPosition(m.textColor))

                // Inverse of the opacity mapping, e.g. alpha 255 gives progress 100 and alpha 56
                // gives 0 by integer division.
                sb_opacity.progress = (m.alpha - 55) / 2
            }
        }
        sb_opacity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label follows the drag live, while the sticker is changed only when the drag
                // ends.
                tv_opacity_v.text = "${progress * 2 + 55}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val m = sticker_view.currentSticker
                if (m is TextLineSticker) {
                    // Maps progress to alpha as progress × 2 + 55, e.g. 0 gives 55 and 100 gives
                    // 255.
                    m.alpha = sb_opacity.progress * 2 + 55
                    sticker_view.invalidate()
                }
            }
        })

        // Fonts are loaded off the main thread by TypefaceLoader, which receives this activity.
        thread {
            //assets目录中加载字体
            TypefaceLoader(this).invoke()
        }
    }

    /**
     * Set when the mosaic screen returns a new file; doMask then copies that file on export even
     * when there is no mask.
     */
    private var mIsMosaic = false

    /**
     * Builds the swatch list: black, white, then nineteen hex colors parsed in order, 21 entries
     * in total.
     */
    private fun getColor(): ArrayList<Int> {
        val list = ArrayList<Int>()
        list.add(Color.BLACK)
        list.add(Color.WHITE)

        val colors = arrayOf("#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4",
            "#009688", "#4caf50", "#8bc34a", "#cddc39", "#ffeb3b", "#ffc107", "#ff9800", "#ff5722", "#795548",
            "#9e9e9e", "#607d8b")
        for (position in 0 until colors.size) {
            list.add(Color.parseColor(colors[position]))
        }

        return list
    }

    /**
     * 应用贴纸
     */
    fun applySticker(event: () -> Unit) {
        // With no stickers on the view there is nothing to bake, so the follow-up action runs at
        // once.
        if (sticker_view.isNoneSticker) {
            event()
        } else {
            // The dialog cannot be dismissed by tapping outside or pressing back, so the user must
            // choose one of the two actions; the decline action is handled by
            // ApplyStickerListener, which receives the follow-up action.
            QMUIDialog.MessageDialogBuilder(this)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setMessage("是否应用当前修改")
                .addAction("不应用",ApplyStickerListener(event))
                .addAction("应用") { dialog, index ->
                    dialog.dismiss()

                    //应用到mask
                    sticker_view.setLocked(true)
                    // The view is locked while it is rendered, then its bitmap is merged into the
                    // mask before the stickers are cleared, so the result stays on v_mask.
                    refreshMask(sticker_view.createBitmap())
                    sticker_view.removeAllStickers()
                    sticker_view.setLocked(false)

                    event()
                }
                .show()
        }
    }

    /**
     * 应用涂鸦
     */
    fun applyGraffiti(event: () -> Unit) {
        // Graffiti counts as pending only while graffiti_view is visible.
        if (graffiti_view.visibility != View.VISIBLE) {
            event()
        } else {
            // Both choices reset and hide the board and then run the follow-up action, and only
            // "apply" merges the drawing into the mask.
            QMUIDialog.MessageDialogBuilder(this)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setMessage("是否应用当前涂鸦")
                .addAction("不应用") { dialog, _ ->
                    dialog.dismiss()
                    graffiti_view.reset()
                    graffiti_view.visibility = View.GONE

                    event()
                }
                .addAction("应用") { dialog, _ ->
                    dialog.dismiss()
                    // The bitmap is taken from paintBit before reset() clears the board.
                    refreshMask(Bitmap.createBitmap(graffiti_view.paintBit))
                    graffiti_view.reset()
                    graffiti_view.visibility = View.GONE

                    event()
                }
                .show()
        }
    }

    /**
     * 更新mask
     */
    private fun refreshMask(bitmap: Bitmap) {
        // Layers build up: a new bitmap is merged onto an existing mask at the video's size,
        // otherwise it becomes the first mask.
        val maskBg = v_mask.background
        if (maskBg is BitmapDrawable) {
            val maskBitmap = maskBg.bitmap
            val combineBitmap = ImageUtils.combineBitmap(maskBitmap, bitmap,
                video_filter_player.videoWidth, video_filter_player.videoHeight
            )
            v_mask.background = BitmapDrawable(resources, combineBitmap)
        } else {
            v_mask.background = BitmapDrawable(resources, bitmap)
        }
    }

    //---------------------涂鸦----------------------------------------------
    /**
     * 初始化涂鸦版
     */
    private fun initGraffiti() {
        qtv_graffiti.setOnClickListener(GraffitiClickListener(this))
        qib_close_graffiti.setOnClickListener { hideView(cl_graffiti) }
        qib_sure_graffiti.setOnClickListener { hideView(cl_graffiti) }

        mColorGraffitiAdapter = ColorAdapter(getColor())
        mColorGraffitiAdapter.setOnItemClickListener { quickAdapter, _, position ->
            if (mColorGraffitiAdapter.updateCheckPosition(position)) {
                graffiti_view.setColor(mColorGraffitiAdapter.baseCheckData as Int)
            }
        }
        recycler_color_graffiti.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_color_graffiti.itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        recycler_color_graffiti.adapter = mColorGraffitiAdapter

        qtv_eraser.setOnClickListener {
            qtv_eraser.isSelected = !qtv_eraser.isSelected
            graffiti_view.isEraser = qtv_eraser.isSelected

            if (graffiti_view.isEraser) {
                sb_size.progress = (graffiti_view.eraserWidth - 5).toInt()
            } else {
                sb_size.progress = (graffiti_view.graffitiWidth - 5).toInt()
            }
        }
        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (graffiti_view.isEraser) {
                    graffiti_view.eraserWidth = (sb_size.progress + 5).toFloat()
                } else {
                    graffiti_view.graffitiWidth = (sb_size.progress + 5).toFloat()
                }
            }
        })
    }

    //---------------------导出----------------------------------------------
    /**
     * 导出
     */
    fun doFilter() {
        // Renders the video with its current filter into a new randomly named .mp4 in the app's
        // video directory.
        val comproserParams = video_filter_player.getComproserParams()
        comproserParams.destPath = App.getContext().videoPath + "/" + FileUtils.getRandomFileName() + ".mp4"
        // Progress and completion are handled by DoFilterListener, which receives this activity
        // and the composer parameters.
        mp4Composer = Mp4Composer(comproserParams)
            .listener(DoFilterListener(this, comproserParams))
            .start()
    }

    /**
     * 导出Mask
     */
    fun doMask(path: String) {
        // Writes the combined frame and mask as a PNG and gets its path, or null when neither
        // exists.
        val mask = getMask()

        when {
            // Without a mask the file is only copied out when it differs from the editing source
            // or came from the mosaic step; an unchanged original shows a "nothing to export" tip
            // instead.
            mask.isNullOrEmpty() -> {
                if (path == mPath) {
                    if (mIsMosaic) {
                        copyFile(path)
                    } else {
                        runOnUiThread {
                            hideLoading()
                            showNormalTip(qib_back, "未修改视频，无需导出")
                        }
                    }
                } else {
                    copyFile(path)
                }
            }
            else -> {
                // The FFmpeg job is started from the main thread, and its callbacks touch views.
                runOnUiThread {
                    doFFmpeg(path, mask)
                }
            }
        }
    }

    /**
     * 复制视频到导出目录并刷新媒体库
     */
    private fun copyFile(path: String) {
        // Copies the file under a random name in the export directory and makes it visible to the
        // media library.
        val newPath = App.getContext().videoPath + "/" + FileUtils.getRandomFileName() + ".mp4"
        FileUtils.copyFile(path, newPath)
        MediaUtils.refreshSystemMedia(this, newPath)

        // The UI steps go through runOnUiThread so they run on the main thread whichever thread
        // calls copyFile.
        runOnUiThread {
            hideLoading()
            Toast.makeText(this@BeautifyActivity, "导出成功", Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * 生成mask的路径
     */
    private fun getMask(): String? {
        // Starts from the frame image when v_frame holds a bitmap, which after a close or with no
        // pick it does not.
        var bitmap: Bitmap? = null
        if (v_frame.background is BitmapDrawable) {
            bitmap = (v_frame.background as BitmapDrawable).bitmap
        }
        when (val maskBg = v_mask.background) {
            is BitmapDrawable -> when {
                // The frame is passed to combineBitmap first and the sticker and graffiti mask
                // second, both at the video's size.
                bitmap != null -> {
                    bitmap = ImageUtils.combineBitmap(bitmap, maskBg.bitmap,
                        video_filter_player.videoWidth, video_filter_player.videoHeight
                    )
                }
                else -> {
                    bitmap = maskBg.bitmap
                }
            }
        }
        // Scales the result to the video's pixel size so the overlay lines up, e.g. a 540×960
        // bitmap on a 1080×1920 video is scaled by 2 on both axes.
        return if (bitmap != null) {
            val matrix = Matrix()
            matrix.postScale(video_filter_player.videoWidth * 1.0f / bitmap.width,
                video_filter_player.videoHeight * 1.0f / bitmap.height)
            val newBit = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.width, bitmap.height, matrix, true)

            // Saves to the app's temp cache path and returns the path that saveBitmapPNG returns.
            ImageUtils.saveBitmapPNG(this, newBit, App.getContext().cacheTempPath)
        } else {
            null
        }
    }

    /**
     * Kept so onDestroy can dispose a running FFmpeg job.
     */
    private var mRxFFmpegSubscriber: RxFFmpegSubscriber? = null

    /**
     * 执行FFMPEG命令
     */
    private fun doFFmpeg(path: String, mask: String) {
        //命令
        val destPath = App.getContext().videoPath + "/" + FileUtils.getRandomFileName() + ".mp4"
        // Runs "ffmpeg -i video -i mask -filter_complex overlay dest"; the overlay filter draws
        // the second input (the PNG) over the first, at the top-left by default.
        val commands = RxFFmpegCommandList().apply {
            append("-i")
            append(path)
            append("-i")
            append(mask)
            append("-filter_complex")
            append("overlay")
            append(destPath)
        }

        mRxFFmpegSubscriber = object : RxFFmpegSubscriber() {
            // On success the output is added to the media library and the screen closes with
            // RESULT_OK.
            override fun onFinish() {
                println("beauty-onFinish")
                hideLoading()
                Toast.makeText(this@BeautifyActivity, "导出成功", Toast.LENGTH_SHORT).show()
                MediaUtils.refreshSystemMedia(mContext, destPath)
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("beauty-onProgress: $progress")
            }

            override fun onCancel() {
                println("beauty-onCancel")
            }

            // On failure the loading state ends and an error tip is shown, and the screen stays
            // open.
            override fun onError(message: String) {
                println("beauty-onError")
                hideLoading()
                showErrorTip(qib_back, "导出失败，可能视频被处理过或格式支持")
            }
        }
        // safeSubscribe wraps the subscriber so that exceptions thrown inside its callbacks are
        // routed to onError rather than escaping the stream.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands.build())
            .safeSubscribe(mRxFFmpegSubscriber!!)
    }

    /**
     * Playback is paused whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        video_filter_player.pause()
    }

    /**
     * Hides the first visible panel in the order filter, frame, sticker, text, graffiti, then
     * always hands on to the base class's back handling.
     */
    override fun doOnBackPressed() {
        when {
            cl_filter.visibility == View.VISIBLE ->
                hideView(cl_filter)
            cl_frame.visibility == View.VISIBLE ->
                hideView(cl_frame)
            cl_sticker.visibility == View.VISIBLE ->
                hideView(cl_sticker)
            cl_text.visibility == View.VISIBLE ->
                hideView(cl_text)
            cl_graffiti.visibility == View.VISIBLE ->
                hideView(cl_graffiti)
        }

        super.doOnBackPressed()
    }

    /**
     * The scroll messages are removed after the player is released so the handler cannot read it
     * again; any running FFmpeg or Mp4Composer export is stopped as well.
     */
    override fun onDestroy() {
        video_filter_player?.release()

        mHandler.removeMessages(0)
        mRxFFmpegSubscriber?.dispose()
        mp4Composer?.cancel()

        super.onDestroy()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_beautify
    }

    /**
     * Runs AdCloseCallBack for this activity, then removes both banner fragments.
     */
    override fun adCloseCallBack() {
        AdCloseCallBack(this).run()
        // Posting defers the fragment transaction to the main thread's queue, and
        // commitAllowingStateLoss lets it go through even after state has been saved.
        qib_back.post {
            supportFragmentManager.beginTransaction()
                .remove(bannerFragment!!)
                .remove(bannerFragment2!!)
                .commitAllowingStateLoss()
        }
    }

}
