/*
 * Exercises BeautifyActivity's editing panels through its views: playback and the frame strip, the
 * volume buttons, and the filter, frame, sticker, text and graffiti panels. It builds on
 * EditorTestBase, whose open, pause, view, click, clickItem, clickDialogAction and waitFor drive
 * every test, and whose activity field holds the screen under test. Most tests enter through
 * activity(), which opens the video and pauses it before any panel is touched. stopTracking and
 * touch stand in for real gestures on seek bars and touch views, and timed looper advances let
 * posted work run before each check.
 */
package com.talsadex.videoeditor.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.marvhong.videoeffect.helper.MagicFilterType;
import com.marvhong.videoeffect.stickers.StickerView;
import com.marvhong.videoeffect.stickers.TextLineSticker;
import com.marvhong.videoeffect.view.GraffitiView;
import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.view.MyHorizontalScrollView;
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautifyActivityTest extends EditorTestBase {

    private static final String VIDEO = "/sdcard/DCIM/try.mp4";

    @Test
    public void opensPlaysShowsAFramePerSecondAndSeeksWhereTheStripIsLetGo() throws Exception {
        open(VIDEO);
        NiceVideoFilterPlayer player = view(R.id.video_filter_player);
        assertTrue(player.isPlaying());
        // The player starts playing on open, and 00:03 is the same three-second length the frame
        // strip below reflects.
        assertEquals("00:00/00:03", ((TextView) view(R.id.tv_time)).getText().toString());
        pause();
        assertFalse(player.isPlaying());

        LinearLayout strip = view(R.id.ll_beautify_frame);
        // One thumbnail per second, labelled 00:01 to 00:03; they are added asynchronously, hence
        // the waitFor.
        waitFor(() -> strip.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("00:0" + (i + 1), ((TextView) strip.getChildAt(i).findViewById(R.id.tv_item)).getText().toString());
        }

        MyHorizontalScrollView scroll = view(R.id.hsl_beautify);
        long now = SystemClock.uptimeMillis();
        // DOWN and MOVE come first so the scroll view sees a drag in progress, and the UP after
        // scrollTo marks the release.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        // Each thumbnail spans one second, so two item widths is the 2 s mark; e.g. 60 px items
        // give scrollX 120.
        int twoSeconds = strip.getChildAt(0).getWidth() * 2;
        scroll.scrollTo(twoSeconds, 0);
        assertEquals(twoSeconds, scroll.getScrollX());
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // 200 ms lets the seek posted after the release run before the time text and position are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("00:02/00:03", ((TextView) view(R.id.tv_time)).getText().toString());
        // Position is in milliseconds, so the 2 s mark reads 2000.
        assertEquals(2000, player.getCurrentPosition());
    }

    @Test
    public void muteAndVoiceSwapTheVolumeAndTints() {
        // The device starts muted here, so the voice button brings back half the maximum.
        AudioManager audio = (AudioManager) activity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        int checked = ContextCompat.getColor(activity, R.color.colorPrimary);
        assertEquals(checked, ((TextView) view(R.id.qtv_mute)).getCurrentTextColor());
        click(R.id.qtv_voice);
        // Integer division, so a maximum of 15 gives 7.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(checked, ((TextView) view(R.id.qtv_voice)).getCurrentTextColor());
        // Only one of the two buttons carries the primary colour at a time; the other goes back to
        // white.
        assertEquals(Color.WHITE, ((TextView) view(R.id.qtv_mute)).getCurrentTextColor());
        click(R.id.qtv_mute);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(checked, ((TextView) view(R.id.qtv_mute)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) view(R.id.qtv_voice)).getCurrentTextColor());
    }

    @Test
    public void filterPickSetsThePlayersFilterAndBackHidesThePanel() {
        // Called only for its effect of opening and pausing the video.
        activity();
        click(R.id.qtv_filter);
        assertEquals(View.VISIBLE, view(R.id.cl_filter).getVisibility());
        clickItem(R.id.recycler_filter, 2);
        NiceVideoFilterPlayer player = view(R.id.video_filter_player);
        // Item 2 of the filter list maps to SEPIA.
        assertEquals(MagicFilterType.SEPIA, player.getComproserParams().getFilter().getType());
        // Back closes the open panel rather than the screen; the 500 ms advance covers any delayed
        // hide.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, view(R.id.cl_filter).getVisibility());
    }

    @Test
    public void framePickSetsTheFrameAndCloseClearsIt() {
        activity();
        click(R.id.qtv_frame);
        clickItem(R.id.recycler_frame, 0);
        // A picked frame becomes a bitmap background, and closing replaces it with a ColorDrawable
        // of colour 0.
        assertTrue(view(R.id.v_frame).getBackground() instanceof BitmapDrawable);
        click(R.id.qib_close_frame);
        assertEquals(0, ((ColorDrawable) view(R.id.v_frame).getBackground()).getColor());
        assertEquals(View.GONE, view(R.id.cl_frame).getVisibility());
    }

    @Test
    public void stickersAreAddedAndApplyingMergesThemIntoTheMask() {
        activity();
        click(R.id.qtv_sticker);
        clickItem(R.id.recycler_sticker, 0);
        StickerView stickers = view(R.id.sticker_view);
        assertFalse(stickers.isNoneSticker());
        // Switching to graffiti while stickers are placed raises a dialog; taking its apply action
        // is what merges them.
        click(R.id.qtv_graffiti);
        clickDialogAction("应用");
        // Applied stickers leave the sticker view and end up in the mask's bitmap background, with
        // the graffiti view then shown.
        assertTrue(stickers.isNoneSticker());
        assertTrue(view(R.id.v_mask).getBackground() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, view(R.id.graffiti_view).getVisibility());
    }

    @Test
    public void textIsAddedInTheChosenFontColourAndOpacityAndSelectingItSyncsTheChoosers() throws Exception {
        activity();
        click(R.id.qtv_text);
        // The default font first, then the two fonts bundled under assets/typeface.
        waitFor(() -> activity.mTypefaceAdapter.getItemCount() == 3);
        // Position 0 is the system default typeface, so positions 1 and 2 address the bundled
        // ones.
        assertSame(Typeface.DEFAULT, activity.mTypefaceAdapter.getItem(0));
        clickItem(R.id.recycler_typeface, 2);
        clickItem(R.id.recycler_color, 3);
        SeekBar opacity = view(R.id.sb_opacity);
        opacity.setProgress(50);
        // 50 × 2 + 55 = 155, the same mapping the later comment states.
        assertEquals("155", ((TextView) view(R.id.tv_opacity_v)).getText().toString());

        click(R.id.qib_add_text);
        // Confirming with empty input only shows a toast and leaves the dialog open for a second
        // try.
        clickDialogAction("确定");
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_txt_input)).setText("你好");
        clickDialogAction("确定");
        StickerView stickers = view(R.id.sticker_view);
        TextLineSticker text = (TextLineSticker) stickers.getCurrentSticker();
        // The new sticker takes the typeface, colour and alpha picked before it existed.
        assertSame(activity.mTypefaceAdapter.getItem(2), text.getTypeface());
        assertEquals((int) activity.mColorAdapter.getItem(3), text.getTextColor());
        assertEquals(155, text.getAlpha());

        // Letting go of the bar sets alpha = progress × 2 + 55.
        opacity.setProgress(20);
        stopTracking(opacity);
        // 20 × 2 + 55 = 95; setProgress alone does not reach the sticker, the value is applied on
        // release.
        assertEquals(95, text.getAlpha());

        // Away from the sticker: new picks change nothing; touching it again brings its values back.
        touch(stickers, 1, 1);
        clickItem(R.id.recycler_typeface, 0);
        clickItem(R.id.recycler_color, 0);
        opacity.setProgress(0);
        // The new sticker sits in the centre; selecting it restores typeface 2, colour 3 and
        // progress 20 over the picks made while deselected.
        touch(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        assertEquals(2, activity.mTypefaceAdapter.getBaseCheckPosition());
        assertEquals(3, activity.mColorAdapter.getBaseCheckPosition());
        assertEquals(20, opacity.getProgress());
    }

    @Test
    public void graffitiColourEraserAndSizeFollowTheControlsAndIsDroppedWhenNotApplied() {
        activity();
        click(R.id.qtv_graffiti);
        GraffitiView graffiti = view(R.id.graffiti_view);
        assertEquals(View.VISIBLE, view(R.id.cl_graffiti).getVisibility());
        assertEquals(View.VISIBLE, graffiti.getVisibility());
        clickItem(R.id.recycler_color_graffiti, 2);
        touch(graffiti, 40, 40);
        // Colour item 2 paints 0xFFF44336 at the touched point of the paint bitmap.
        assertEquals(0xFFF44336, graffiti.getPaintBit().getPixel(40, 40));

        // The size bar holds the width minus 5, for the brush and the eraser each.
        SeekBar size = view(R.id.sb_size);
        size.setProgress(20);
        stopTracking(size);
        // Progress 20 plus 5 gives a 25 px brush.
        assertEquals(25f, graffiti.getGraffitiWidth(), 0);
        click(R.id.qtv_eraser);
        assertTrue(graffiti.isEraser());
        // Turning the eraser on loads the eraser's own width into the bar.
        assertEquals((int) graffiti.getEraserWidth() - 5, size.getProgress());
        size.setProgress(10);
        stopTracking(size);
        // Progress 10 plus 5 gives a 15 px eraser.
        assertEquals(15f, graffiti.getEraserWidth(), 0);
        touch(graffiti, 40, 40);
        // Erasing leaves the pixel fully transparent, 0.
        assertEquals(0, graffiti.getPaintBit().getPixel(40, 40));
        click(R.id.qtv_eraser);
        // Turning the eraser off brings back the brush's progress, 25 minus 5.
        assertEquals(20, size.getProgress());

        click(R.id.qtv_text);
        // Leaving graffiti asks again; declining discards the drawing, hides the view, leaves the
        // mask without a background and opens the text panel.
        clickDialogAction("不应用");
        assertEquals(View.GONE, graffiti.getVisibility());
        assertNull(view(R.id.v_mask).getBackground());
        assertEquals(View.VISIBLE, view(R.id.cl_text).getVisibility());
    }

    /**
     * Returns the base class's activity so a test can keep it or ignore it.
     */
    private BeautifyActivity activity() {
        open(VIDEO);
        pause();
        return activity;
    }

    private static void stopTracking(SeekBar bar) {
        // SeekBar exposes no getter for its listener, so the field is read by reflection and
        // onStopTrackingTouch is called as a finger release would; the field name belongs to the
        // framework's SeekBar.
        SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        listener.onStopTrackingTouch(bar);
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same point and time make a tap, and the idle runs whatever the tap
        // posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
