/*
 * Robolectric tests of the media picker against a fake media store. FakeMediaStore is registered
 * under the media authority before each test, addMedia puts rows into it, and list lays out the
 * picker's RecyclerView so rows exist as child views to read and click. The tests cover the
 * home-screen editor flow, multi-pick with a preselection and a max, and how PickerMediaContract
 * turns results into a PickerMediaResutl.
 */
package com.talsadex.pickmedialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.videoeditor.MainActivity;
import com.talsadex.videoeditor.activty.BeautifyActivity;
import com.talsadex.videoeditor.ad.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** The device's media store for the tests: one SQLite table per media kind (images, video, audio). */
    public static class FakeMediaStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null creates an in-memory database, so rows live only as long as this
            // provider instance.
            db = SQLiteDatabase.create(null);
            for (String kind : new String[]{"images", "video", "audio"}) {
                // Column names match the MediaStore column strings that the picker projects and
                // sorts on.
                db.execSQL("CREATE TABLE " + kind + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, duration INTEGER, date_added INTEGER)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Picks the table from the second path segment: the video content URI has the segments
            // external, video and media, so it reads the video table.
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the URI with the new row id appended.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        // Resets the static flag so later tests see ads enabled again.
        AdConfig.adDisable = false;
    }

    @Before
    public void setUp() {
        // Registers the fake under the media store authority, so the picker's content resolver
        // queries reach it.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    private static void addMedia(Uri uri, String path, long duration, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
        // Duration is stored even for pictures; the picker reads it only for video and audio.
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    private static void click(View view) {
        view.performClick();
        // Runs the work that the click posted to the main looper before the test checks the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(PickerMediaActivity picker) {
        RecyclerView list = picker.findViewById(R.id.picker_list);
        // Measures and lays out the list at 1080 by 1920 so the adapter binds rows; a child index
        // equals the adapter position only while all rows fit, as they do with these two or three
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.picker_name)).getText().toString();
    }

    @Test
    public void homeEditorPicksAVideoAndOpensTheEditor() {
        // Turns ads off for the home-screen flow; tearDown turns them back on.
        AdConfig.adDisable = true;
        Application app = RuntimeEnvironment.getApplication();
        // Marks all-files storage access as allowed for this app in the app ops service.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The newer date_added (200 against 100) puts new.mp4 in the first row.
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/old.mp4", 3000, 100);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/new.mp4", 65000, 200);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        click(home.findViewById(com.talsadex.videoeditor.R.id.editor));
        ShadowActivity.IntentForResult launch = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PickerMediaActivity.class.getName(), launch.intent.getComponent().getClassName());
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, launch.intent).setup().get();
        RecyclerView list = list(picker);
        assertEquals(2, list.getChildCount());
        assertEquals("new.mp4", name(list, 0));
        assertEquals("old.mp4", name(list, 1));

        // In this single-pick launch, tapping a row ends the picker at once, without the confirm
        // button.
        click(list.getChildAt(0));
        assertTrue(picker.isFinishing());
        // Hands the picker's result back to the home screen, which then opens the editor with the
        // picked path as its PATH extra.
        shadowOf(home).receiveResult(launch.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(BeautifyActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/Movies/new.mp4", editor.getStringExtra("PATH"));
    }

    @Test
    public void multiPickKeepsThePreselectionAndStopsAtMax() {
        for (int i = 1; i <= 3; i++) {
            // date_added values 1 to 3 make the rows read 3.jpg, 2.jpg, 1.jpg.
            addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/" + i + ".jpg", 0, i);
        }
        PickerMediaParameter parameter = new PickerMediaParameter().picture().max(2)
                .pickerData(Collections.singletonList(new MediaModel("/sdcard/DCIM/1.jpg", "1.jpg", 0)));
        Intent launch = new PickerMediaContract().createIntent(RuntimeEnvironment.getApplication(), parameter);
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, launch).setup().get();
        RecyclerView list = list(picker);
        Button confirm = picker.findViewById(R.id.picker_confirm);
        // Preselecting 1.jpg gives one pick out of two before any tap.
        assertEquals("确定(1/2)", confirm.getText().toString());

        // Row 0 is 3.jpg and fills the picks; the tap on 2.jpg in row 1 is refused with the max
        // toast and leaves the count at 2.
        click(list.getChildAt(0));
        click(list.getChildAt(1));
        assertEquals("最多选择2个", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(2/2)", confirm.getText().toString());
        click(confirm);
        ArrayList<MediaModel> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA);
        assertEquals(PickerMediaParameter.RESULT_OK, shadowOf(picker).getResultCode());
        // Preselected items come first, then taps in order: 1.jpg, then 3.jpg.
        assertEquals("/sdcard/DCIM/1.jpg", picked.get(0).getPath());
        assertEquals("/sdcard/DCIM/3.jpg", picked.get(1).getPath());
    }

    @Test
    public void onlyAnOkResultWithItemsIsPickedForTheLastLaunch() {
        PickerMediaContract contract = new PickerMediaContract();
        Intent launch = contract.createIntent(RuntimeEnvironment.getApplication(), new PickerMediaParameter().video().requestCode(7));
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, launch).setup().get();
        // No video rows exist, so the empty view shows.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.picker_empty).getVisibility());
        picker.getOnBackPressedDispatcher().onBackPressed();
        // A back press leaves no OK result, so nothing counts as picked.
        assertFalse(contract.parseResult(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent()).isPicker());

        Intent empty = new Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA, new ArrayList<MediaModel>());
        // An OK result with an empty list does not count as a pick either.
        assertFalse(contract.parseResult(PickerMediaParameter.RESULT_OK, empty).isPicker());

        ArrayList<MediaModel> one = new ArrayList<>(Collections.singletonList(new MediaModel("/sdcard/a.mp4", "a.mp4", 1000)));
        PickerMediaResutl result = contract.parseResult(PickerMediaParameter.RESULT_OK, new Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA, one));
        assertTrue(result.isPicker());
        // The request code comes from the last createIntent call, here 7.
        assertEquals(7, result.getRequestCode());
        contract.createIntent(RuntimeEnvironment.getApplication(), new PickerMediaParameter().requestCode(9));
        // After a new launch with code 9, even a null result intent reports 9.
        assertEquals(9, contract.parseResult(PickerMediaParameter.RESULT_OK, null).getRequestCode());
    }
}
