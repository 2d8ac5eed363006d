/*
 * Tests CameraActivity and the PsSaveActivity it opens: shooting, saving, sharing, and the ratio,
 * countdown and filter choices that carry over to a new camera screen. The photo passes between
 * screens through the static Utils.saveBitmap, which the tests read and reset.
 * shootAndOpenSaveScreen grants all-files access and builds the save screen from the started
 * intent, keeping its controller so the @After method can destroy it. Saving and sharing finish
 * asynchronously, so those tests poll with short sleeps and looper idles.
 */
package com.talsadex.videoeditor.activty;

import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.videoeditor.App;
import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.adapter.CameraFilterAdapter;
import com.talsadex.videoeditor.util.Utils;
import com.zero.magicshow.core.widget.MagicCameraView2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * The application the activities run in; its image path and content resolver are where saved
     * files are checked.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    private ActivityController<PsSaveActivity> saveScreen;

    /** A save screen left registered would also take the next test's ad close event. */
    @After
    public void destroySaveScreen() {
        if (saveScreen != null) {
            saveScreen.destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CameraActivity openCamera() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        idle();
        return camera;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; null when
     * none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int resId(ImageView view) {
        // The resource id the drawable was created from, so an icon can be compared by resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Shutter on the camera, then the save screen it opens, with all-files access granted. */
    private PsSaveActivity shootAndOpenSaveScreen() {
        CameraActivity camera = openCamera();
        View preview = camera.findViewById(R.id.fl_camera);
        camera.findViewById(R.id.qib_take_photo).performClick();
        idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(camera.isFinishing());
        // The captured bitmap has the same size as the preview container.
        assertEquals(preview.getWidth(), Utils.saveBitmap.getWidth());
        assertEquals(preview.getHeight(), Utils.saveBitmap.getHeight());

        // The user has granted all-files access on a device with shared storage.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The controller is kept in the field so destroySaveScreen can tear the screen down after
        // the test.
        saveScreen = Robolectric.buildActivity(PsSaveActivity.class, next).setup();
        return saveScreen.get();
    }

    @Test
    public void shutterOpensSaveScreenWhichSavesOnce() throws Exception {
        PsSaveActivity save = shootAndOpenSaveScreen();
        Bitmap photo = Utils.saveBitmap;
        ImageView image = save.findViewById(R.id.image);
        assertEquals(photo, ((BitmapDrawable) image.getDrawable()).getBitmap());

        save.findViewById(R.id.qtv_save).performClick();
        // Up to 100 × 20 ms, about 2 s, for the background save to finish the screen.
        for (int i = 0; i < 100 && !save.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(save.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File dir = new File(app.getImgPath());
        // Images land in the 视频编辑器 folder under the public Pictures directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "视频编辑器"), dir);
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // Exactly one file named IMG_...png, whose decoded width matches the photo.
        assertTrue(saved[0].getName().matches("IMG_.*\\.png"));
        assertEquals(photo.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

        // A second tap closes without writing again.
        save.findViewById(R.id.qtv_save).performClick();
        idle();
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void shareOffersTheSavedPngThroughTheFileProvider() throws Exception {
        PsSaveActivity save = shootAndOpenSaveScreen();
        save.findViewById(R.id.qtv_share).performClick();
        Intent chooser = null;
        // The chooser is started only after the file is written, so it is polled for the same way.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(20);
            idle();
            chooser = shadowOf(save).getNextStartedActivity();
        }

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The read-grant flag together with a content URI from the FileProvider authority lets the
        // receiving app open the file.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.talsadex.videoeditor.fileprovider", uri.getAuthority());
        File[] saved = new File(app.getImgPath()).listFiles();
        assertEquals(1, saved.length);
        // Opening the URI through the resolver shows it resolves to the saved PNG.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals(Utils.saveBitmap.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
        assertFalse(save.isFinishing());
    }

    @Test
    public void ratioCountdownAndFilterAreRememberedAndCountdownTakesPicture() {
        CameraActivity first = openCamera();
        first.findViewById(R.id.qib_size).performClick();
        idle();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((View) withText(popup, "3:4").getParent()).performClick();
        idle();
        first.findViewById(R.id.qib_count_down).performClick();
        first.findViewById(R.id.qib_filter).performClick();
        RecyclerView filters = first.findViewById(R.id.recycler_camera_filter);
        idle();
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // Finishing this screen and opening a new one checks that the choices are restored rather
        // than merely still on screen.
        first.finish();

        CameraActivity camera = openCamera();
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) camera.findViewById(R.id.fl_camera_container).getLayoutParams();
        assertEquals("3:4", params.dimensionRatio);
        // The size button's icon follows the 3:4 choice.
        assertEquals(R.mipmap.ic_camera_size2, resId(camera.findViewById(R.id.qib_size)));
        TextView countDown = camera.findViewById(R.id.count_down);
        // One click on the countdown button sets 3 seconds.
        assertEquals("3", countDown.getText().toString());
        assertEquals(1, camera.mFilterAdapter.getBaseCheckPosition());
        assertEquals(View.GONE, camera.findViewById(R.id.qiv2_filter_original_check).getVisibility());

        // The shutter starts the countdown; the picture comes when it reaches zero.
        Utils.saveBitmap = null;
        camera.findViewById(R.id.qib_take_photo).performClick();
        // After 2.9 s the display reads 1 and nothing has started; another 200 ms passes zero,
        // takes the picture and starts the save screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals("1", countDown.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(PsSaveActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(Utils.saveBitmap);
        // The remembered filter reached the camera that took it.
        MagicCameraView2 expected = new MagicCameraView2(app);
        expected.setFilter(new CameraFilterAdapter().getItem(1));
        assertEquals(expected.getFilterColor(), Utils.saveBitmap.getPixel(0, 0));
        // After the shot the countdown display is back at 3.
        assertEquals("3", countDown.getText().toString());
    }
}
