/*
 * Walks the app screen by screen, starting from whatever activity the manifest marks as launcher.
 * Each pass builds the activity from the current intent, advances the main looper, gathers texts
 * from the activity's window and from any dialog still showing, saves a PNG, and then takes the
 * next intent the application recorded. collectTexts and save both work on the same two decor
 * views, the activity's and the dialog's. The config server on port 18080 stays up for the whole
 * walk and is stopped in finally.
 */
package com.talsadex.videoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import configserver.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the config server stand-in, launches the manifest's launcher
 * activity the way Android does, and prints each screen it reaches with a screenshot under
 * target/screens. Not a test (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        ConfigServer server = ConfigServer.start(18080);
        try {
            App app = (App) RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Matches MAIN/LAUNCHER within this package only; found.get(0) throws if the manifest
            // declares no launcher activity.
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            // NEW_TASK matches a start made from outside an activity, as the system launcher does.
            intent.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File dir = new File(System.getProperty("screens.dir", "target/screens"));
            dir.mkdirs();
            int screen = 0;
            // Stops when no activity was started or after ten screens, so screens that start each
            // other cannot loop forever.
            while (intent != null && screen < 10) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                // 50 rounds of 100 ms looper time plus 20 ms real sleep, about 5 s simulated and 1
                // s real, let delayed posts and background work settle before the capture.
                for (int i = 0; i < 50; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                screen++;
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only the latest dialog is considered, and only while it is still showing.
                View shown = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
                List<String> texts = new ArrayList<>();
                collectTexts(activity.getWindow().getDecorView(), texts);
                // Dialog texts are appended after the activity's; the check avoids walking the
                // same tree twice when no dialog shows.
                if (shown != activity.getWindow().getDecorView()) collectTexts(shown, texts);
                // Names such as 1-MainActivity.png keep the screenshots in visiting order.
                File png = new File(dir, screen + "-" + cls.getSimpleName() + ".png");
                save(activity.getWindow().getDecorView(), shown, png);
                System.out.println("screen " + screen + ": " + cls.getName() + " title=" + activity.getTitle()
                        + (shown != activity.getWindow().getDecorView() ? " (dialog shown)" : "")
                        + "\n  texts: " + texts + "\n  screenshot: " + png.getAbsolutePath());
                // Reading from the application's shadow catches starts made from any context; null
                // ends the loop.
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk that returns before recursing on hidden views, so texts inside a GONE or
     * INVISIBLE parent are skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        // QMUIQQFaceView gets its own branch because it is not matched by the TextView check.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(View screen, View top, File file) throws Exception {
        // Sizes are clamped to 1 because createBitmap rejects zero, which a view that was never
        // laid out would report.
        int width = Math.max(screen.getWidth(), 1), height = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (top != screen) {
            // Black at alpha 120 dims the activity like a dialog scrim, and the dialog is then
            // drawn centred on top, e.g. a 300 px dialog on a 480 px screen shifts by 90.
            canvas.drawARGB(120, 0, 0, 0);
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
