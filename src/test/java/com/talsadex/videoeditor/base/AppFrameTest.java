/*
 * Tests the app's shared base layer in Robolectric. It covers App's folders and clipboard, the
 * storage permission gate on the home editor button, the dialog that sends a refused permission to
 * settings, ImageUtils bitmap and file helpers, KeyBoardUtils, and the loading and tip dialogs of
 * the base activity and fragment classes. setUp turns ads off through the static
 * AdConfig.adDisable so MainActivity opens without page ads. tearDown destroys the home screen and
 * turns ads back on. openHome sets the all-files app-op mode before launching MainActivity,
 * because the gate reads it. Host and Page are bare subclasses that let the base classes run on
 * their own.
 */
package com.talsadex.videoeditor.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.talsadex.pickmedialib.PickerMediaActivity;
import com.talsadex.videoeditor.App;
import com.talsadex.videoeditor.MainActivity;
import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.ad.AdConfig;
import com.talsadex.videoeditor.util.ImageUtils;
import com.talsadex.videoeditor.util.KeyBoardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppFrameTest {

    private App app;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        AdConfig.adDisable = true;
    }

    @After
    public void tearDown() {
        if (main != null) main.destroy();
        // Put back because the static outlives this test.
        AdConfig.adDisable = false;
    }

    @Test
    public void startsWithAppAndCreatesItsFolders() {
        // The Application the runner creates is the same object App.getContext hands out.
        assertSame(app, App.getContext());
        String name = app.getString(R.string.app_name);
        // Each of the four media folders is expected to be named after the app's display name and
        // to exist already at startup.
        for (String path : new String[]{app.getImgPath(), app.getVideoPath(), app.getAudioPath(), app.getDownloadPath()}) {
            assertTrue(path, path.endsWith("/" + name) && new File(path).isDirectory());
        }
        for (String path : new String[]{app.getCacheTempPath(), app.getDatabasePath(),
                app.getSystemScreenshotPath(1), app.getSystemScreenshotPath(2)}) {
            assertTrue(path, new File(path).isDirectory());
        }
        // Screenshot kinds 1 and 2 must map to different directories.
        assertNotEquals(app.getSystemScreenshotPath(1), app.getSystemScreenshotPath(2));
    }

    @Test
    public void copyTextFillsClipboard() {
        // Expects the text as the clipboard's first clip item, plus the confirmation toast.
        app.copyText("片段");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("片段", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功~", ShadowToast.getTextOfLatestToast());
    }

    private void openHome(int storageMode) {
        // MODE_ALLOWED grants all-files access and MODE_ERRORED refuses it, and the editor
        // button's gate follows this mode.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), storageMode);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private Intent clickEditor(int storageMode) {
        openHome(storageMode);
        main.get().findViewById(R.id.editor).performClick();
        // Runs the click's posted work so any started activity is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when nothing was started, which the refused case asserts.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void gateRunsActionWhenStorageGranted() {
        Intent next = clickEditor(AppOpsManager.MODE_ALLOWED);
        // With the grant in place, the editor button goes on to PickerMediaActivity.
        assertEquals(PickerMediaActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void gateRefusedTellsUserAndSkipsAction() {
        // When refused, nothing starts and a toast beginning with the refusal prefix is shown.
        assertNull(clickEditor(AppOpsManager.MODE_ERRORED));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("权限被拒绝"));
    }

    private static boolean clickText(View view, String text) {
        // Clicks the first TextView, in depth-first order, whose text equals text. It returns
        // performClick's result, which is true only if a click listener ran. The loop condition
        // ends at once for views that are not groups.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void baseScreenSendsRefusedPermissionToSettings() {
        openHome(AppOpsManager.MODE_ERRORED);
        // With the grant refused, requestPermission is expected to show a dialog whose confirm
        // button opens the all-files access settings screen.
        main.get().requestPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(clickText(dialog.getWindow().getDecorView(), "确认"));
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(main.get()).getNextStartedActivity().getAction());
    }

    /**
     * Native graphics mode makes bitmaps hold real drawn pixels that getPixel can read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void combineBitmapScalesAndDrawsSecondOnTop() {
        Bitmap first = Bitmap.createBitmap(10, 5, Bitmap.Config.ARGB_8888);
        first.eraseColor(Color.RED);
        Bitmap second = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Only the left half of the 4×4 bitmap (x 0–1) is blue. The right half stays transparent.
        for (int y = 0; y < 4; y++) for (int x = 0; x < 2; x++) second.setPixel(x, y, Color.BLUE);
        // Both inputs are expected to be scaled to 8×8. The blue half then covers x 0–3 on every
        // row, so (1,6) is blue, while (6,6) falls in the transparent half and shows the red first
        // bitmap.
        Bitmap result = ImageUtils.combineBitmap(first, second, 8, 8);
        assertEquals(8, result.getWidth());
        assertEquals(8, result.getHeight());
        assertEquals(Color.BLUE, result.getPixel(1, 6));
        assertEquals(Color.RED, result.getPixel(6, 6));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageSizeFollowsExifRotation() throws Exception {
        File jpg = new File(app.getCacheDir(), "size.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A 4×2 image should report 2×4 when EXIF says it is turned 90 or 270 degrees, and 4×2 for
        // normal and 180.
        int[][] expected = {{4, 2}, {2, 4}, {4, 2}, {2, 4}};
        int[] orientations = {ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_ROTATE_90,
                ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_ROTATE_270};
        for (int i = 0; i < orientations.length; i++) {
            // The same file is rewritten each round, so a fresh ExifInterface reads the current
            // header before the new orientation is saved.
            ExifInterface exif = new ExifInterface(jpg.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientations[i]));
            exif.saveAttributes();
            assertArrayEquals(expected[i], ImageUtils.getImageSize(jpg.getPath()));
        }
    }

    @Test
    public void saveFileToAlbumCopiesIntoDcimPackageFolder() throws Exception {
        File source = new File(app.getCacheDir(), "clip.mp4");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        // Expected to copy the file, under the same name, into ImageUtils.rootPath.
        ImageUtils.saveFileToAlbum(app, source.getPath());
        // rootPath is resolved once per class load, so an earlier test's storage root may stand in it.
        File copy = new File(ImageUtils.rootPath, "clip.mp4");
        // The folder must end with the DCIM directory name followed by the package name.
        assertTrue(ImageUtils.rootPath.endsWith(Environment.DIRECTORY_DCIM + "/" + app.getPackageName()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void hideInputOnlyForTouchOutsideEditText() {
        EditText edit = new EditText(app);
        edit.layout(0, 0, 100, 50);
        View plain = new View(app);
        plain.layout(0, 0, 100, 50);
        // A down event at (50,25) lies inside the 100×50 bounds, while (150,25) lies to the right
        // of them.
        MotionEvent inside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 25, 0);
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 25, 0);
        // Hiding is expected only for an EditText touched outside its bounds. A plain View never
        // asks for it, even when touched outside.
        assertFalse(KeyBoardUtils.isShouldHideInput(edit, inside));
        assertTrue(KeyBoardUtils.isShouldHideInput(edit, outside));
        assertFalse(KeyBoardUtils.isShouldHideInput(plain, outside));
    }

    /**
     * Bare BaseFragmentActivity on the launcher layout. Its splash_container gives tips an anchor
     * view and gives Page a slot.
     */
    public static class Host extends BaseFragmentActivity {
        @Override
        protected int getContentViewId() {
            return R.layout.activity_launcher;
        }

        @Override
        protected void init() {
        }
    }

    /**
     * Bare BaseFragment whose init does nothing, so only the base class's dialogs are exercised.
     */
    public static class Page extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.activity_launcher;
        }

        @Override
        protected void init() {
        }
    }

    /**
     * Shows loading twice, then hides once. Both the first dialog and the latest must end up
     * closed, so a second show must not leave the first dialog open.
     */
    private static void assertSecondLoadingLeavesNoneOpen(Consumer<String> showLoading, Runnable hideLoading) {
        showLoading.accept("加载中...");
        Dialog first = ShadowDialog.getLatestDialog();
        showLoading.accept("加载中...");
        hideLoading.run();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * In looper time, tip one appears at 0 ms and tip two at 500 ms. At 1100 ms tip one is closed
     * while tip two still shows, and by 1600 ms tip two is closed too. So each tip keeps its own
     * timer, and the second does not restart the first.
     */
    private static void assertEachTipStaysItsOwnSecond(BiConsumer<View, String> showTip, View view) {
        showTip.accept(view, "一");
        Dialog older = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        showTip.accept(view, "二");
        Dialog newer = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(older.isShowing());
        assertTrue(newer.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(newer.isShowing());
    }

    @Test
    public void baseScreensCloseEveryLoadingAndTipTheyShow() {
        openHome(AppOpsManager.MODE_ALLOWED);
        assertSecondLoadingLeavesNoneOpen(main.get()::showLoading, main.get()::hideLoading);
        // showLoadingC's dialog is expected to close through the same hideLoading.
        assertSecondLoadingLeavesNoneOpen(main.get()::showLoadingC, main.get()::hideLoading);
        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
        assertSecondLoadingLeavesNoneOpen(host.get()::showLoading, host.get()::hideLoading);
        // The tip is anchored to the host's splash_container.
        assertEachTipStaysItsOwnSecond(host.get()::showNormalTip, host.get().findViewById(R.id.splash_container));
        Page page = new Page();
        // commitNow attaches the page at once, so page.getView() is non-null below.
        host.get().getSupportFragmentManager().beginTransaction().add(R.id.splash_container, page).commitNow();
        assertSecondLoadingLeavesNoneOpen(page::showLoading, page::hideLoading);
        assertEachTipStaysItsOwnSecond(page::showErrorTip, page.getView());
        // main does not track Host, so it is destroyed here.
        host.destroy();
    }
}
