/*
 * Exports edited videos from BeautifyActivity and inspects the written files with the ffmpeg
 * command line, run as a subprocess. ffmpeg both generates input clips and pulls frame 15 out of a
 * video into a PNG in the temporary folder, while exports lists the .mp4 files in the app's video
 * path. Success cases wait until the screen finishes, then check the toast, result code,
 * media-scanner registration and pixel colours; failure cases wait for a dialog text and check
 * that the screen stays open and, where it applies, that no file was written. Ads are switched off
 * around each test through the shared static flag.
 */
package com.talsadex.videoeditor.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talsadex.videoeditor.App;
import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.ad.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Objects;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautifyExportTest extends EditorTestBase {

    @Before
    public void adsOff() {
        AdConfig.adDisable = true;
    }

    @After
    public void adsBack() {
        AdConfig.adDisable = false;
    }

    @Test
    public void exportWithAFrameDrawsItOnTheVideosFrames() throws Exception {
        // A three-second solid blue 160x120 clip at 10 fps, so frame 15 sits at 1.5 s.
        File video = ffmpeg("-f", "lavfi", "-i", "color=c=blue:size=160x120:rate=10:duration=3", "-pix_fmt", "yuv420p", "in.mp4");
        open(video.getPath());
        pause();
        click(R.id.qtv_frame);
        clickItem(R.id.recycler_frame, 0);
        click(R.id.qib_save);
        waitFor(activity::isFinishing);

        assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File[] exported = exports();
        assertEquals(1, exported.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(exported[0].getPath()));
        BufferedImage frame = frame(exported[0].getPath(), "frame.png");
        // frame_d01 is a red border around a clear middle, drawn over the blue video.
        int border = frame.getRGB(2, 60);
        int middle = frame.getRGB(80, 60);
        // The pixel in hex is the failure message, so a miss shows the actual colour.
        assertTrue(Integer.toHexString(border), (border >> 16 & 0xff) > 200 && (border & 0xff) < 80);
        assertTrue(Integer.toHexString(middle), (middle & 0xff) > 200 && (middle >> 16 & 0xff) < 80);
    }

    @Test
    public void exportWithAFilterAndAFrameFiltersThePictureUnderTheFrame() throws Exception {
        File video = ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=3", "-pix_fmt", "yuv420p", "in.mp4");
        open(video.getPath());
        pause();
        click(R.id.qtv_filter);
        clickItem(R.id.recycler_filter, 3);
        click(R.id.qtv_frame);
        clickItem(R.id.recycler_frame, 0);
        click(R.id.qib_save);
        waitFor(activity::isFinishing);

        assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
        // The export is the file handed to the media scanner; the filter pass leaves its own file.
        File export = Arrays.stream(exports())
                .filter(file -> ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath())).findFirst().get();
        BufferedImage source = frame(video.getPath(), "source.png");
        BufferedImage exported = frame(export.getPath(), "exported.png");
        // 黑白 greys the coloured bars; the frame's red border is drawn over the filtered picture.
        int before = source.getRGB(80, 60);
        int after = exported.getRGB(80, 60);
        // The source's centre bar differs by over 100 between red and blue; after filtering, red
        // and green are each within 12 of blue, which is grey.
        assertTrue(Integer.toHexString(before), Math.abs((before >> 16 & 0xff) - (before & 0xff)) > 100);
        assertTrue(Integer.toHexString(after), Math.abs((after >> 16 & 0xff) - (after & 0xff)) < 12
                && Math.abs((after >> 8 & 0xff) - (after & 0xff)) < 12);
        int border = exported.getRGB(2, 60);
        assertTrue(Integer.toHexString(border), (border >> 16 & 0xff) > 200 && (border & 0xff) < 80);
    }

    @Test
    public void exportWithNothingChangedOnlyTellsSo() {
        // Nothing exists at this path; with no edits, save only shows the dialog and writes
        // nothing.
        open(tmp.getRoot() + "/unchanged.mp4");
        pause();
        click(R.id.qib_save);
        assertNotNull(dialogText("未修改视频，无需导出"));
        assertFalse(activity.isFinishing());
        assertEquals(0, exports().length);
    }

    @Test
    public void failingFfmpegShowsTheFailureTip() throws Exception {
        // The file exists but its bytes are not a video, so the ffmpeg step inside the app fails.
        File notAVideo = tmp.newFile("broken.mp4");
        Files.write(notAVideo.toPath(), "not a video".getBytes());
        open(notAVideo.getPath());
        pause();
        click(R.id.qtv_frame);
        clickItem(R.id.recycler_frame, 0);
        click(R.id.qib_save);
        waitFor(() -> dialogText("导出失败，可能视频被处理过或格式支持") != null);
        assertNotNull(dialogText("导出失败，可能视频被处理过或格式支持"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failingComposerShowsItsTipAndLeavesNoFile() throws Exception {
        // Nothing exists at this path, so the filter pass started by save fails.
        open(tmp.getRoot() + "/gone.mp4");
        pause();
        click(R.id.qtv_filter);
        clickItem(R.id.recycler_filter, 1);
        click(R.id.qib_save);
        waitFor(() -> dialogText("保存失败！视频格式不支持或被处理过") != null);
        assertNotNull(dialogText("保存失败！视频格式不支持或被处理过"));
        assertEquals(0, exports().length);
        assertFalse(activity.isFinishing());
    }

    private static File[] exports() {
        // listFiles returns null when the directory is missing, and requireNonNull turns that into
        // an immediate failure.
        return Objects.requireNonNull(new File(App.getContext().getVideoPath()).listFiles((dir, name) -> name.endsWith(".mp4")));
    }

    private BufferedImage frame(String video, String png) throws Exception {
        // select=eq(n\,15) keeps only frame index 15; the backslash escapes the comma inside the
        // filter expression.
        return ImageIO.read(ffmpeg("-i", video, "-vf", "select=eq(n\\,15)", "-vframes", "1", png));
    }

    private File ffmpeg(String... args) throws Exception {
        // Four fixed arguments are prepended: -y overwrites earlier outputs and -loglevel error
        // limits the output to errors.
        String[] command = new String[args.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(args, 0, command, 4, args.length);
        // The last argument is the output name, rewritten to a path under the temporary folder,
        // e.g. in.mp4 becomes that folder's in.mp4.
        command[command.length - 1] = new File(tmp.getRoot(), args[args.length - 1]).getPath();
        Process process = new ProcessBuilder(command).inheritIO().start();
        // inheritIO sends ffmpeg's errors to the test output, and a non-zero exit fails the test.
        assertEquals(0, process.waitFor());
        return new File(command[command.length - 1]);
    }
}
