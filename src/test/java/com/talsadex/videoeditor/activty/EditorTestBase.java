/*
 * Gives editor tests a shared setup. open registers a 3000 ms video at the given path with
 * Robolectric's media player and metadata shadows, launches BeautifyActivity with that path as its
 * "PATH" extra, and then finishes preparing the player the activity created. The click helpers
 * each perform a click and then run the main looper so the click's posted work happens. open sets
 * controller, activity and mediaPlayer, and subclasses read them. tearDown winds the activity down
 * only if open ran.
 */
package com.talsadex.videoeditor.activty;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.talsadex.videoeditor.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Opens BeautifyActivity on a 3 s 160×120 video known to Robolectric's media shadows. */
abstract class EditorTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Null until open runs; tearDown checks this before it shuts the activity down.
     */
    ActivityController<BeautifyActivity> controller;
    BeautifyActivity activity;
    /**
     * Set by the create listener registered in open, so it holds the shadow of the player created
     * while that listener is in place.
     */
    ShadowMediaPlayer mediaPlayer;

    /** Starts the editor; the player is prepared and playing when this returns. */
    BeautifyActivity open(String path) {
        // Preparing waits for the test (-1), so the player starts when the test is ready for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, -1));
        // This must be registered before setup builds the activity. Otherwise mediaPlayer would
        // still be null when invokePreparedListener is called below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 160);
            ReflectionHelpers.setField(shadow, "videoHeight", 120);
            mediaPlayer = shadow;
        });
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Frame times are in microseconds, so second * 1000000 gives frames at 0, 1 000 000 and 2
        // 000 000. That is one frame per whole second of the 3000 ms clip.
        for (long second = 0; second < 3; second++) {
            ShadowMediaMetadataRetriever.addFrame(path, second * 1000000, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautifyActivity.class).putExtra("PATH", path);
        controller = Robolectric.buildActivity(BeautifyActivity.class, intent).setup();
        activity = controller.get();
        // With the -1 preparation delay the shadow never finishes preparing by itself. This call
        // completes preparation so the activity's prepared listener runs.
        mediaPlayer.invokePreparedListener();
        return activity;
    }

    /** Pauses with the play button: while playing, the strip's scroll loop never lets the looper go idle. */
    void pause() {
        click(R.id.qib_play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        // Advancing the looper clock 300 ms lets delayed work posted by the click run. idle()
        // alone runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    void clickItem(int recyclerId, int position) {
        RecyclerView recycler = view(recyclerId);
        // Throws NullPointerException if no view holder is bound at this position, for example an
        // item scrolled out of view. The recycler must already be laid out.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that checks a view before its children. It returns the first TextView
     * whose text equals text exactly, or null when none matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view showing this text in the latest dialog, or null. */
    static View dialogText(String text) {
        return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static void clickDialogAction(String text) {
        // Throws NullPointerException when no view in the dialog shows this text, because
        // dialogText returns null in that case.
        dialogText(text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up silently after 600 rounds of 50 ms, about 30 s, so callers must assert the
        // condition themselves. The real sleep gives other threads time to post their results for
        // the next idle to run.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Steps through pause and stop before destroy, so the activity's teardown callbacks
            // run in lifecycle order.
            controller.pause().stop().destroy();
        }
    }
}
