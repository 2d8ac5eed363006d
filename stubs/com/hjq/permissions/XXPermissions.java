// Stand-in for XXPermissions (com.hjq.permissions, not served): only the members this app calls.
// It asks the platform and grants nothing the platform didn't.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks the platform for runtime permissions through a one-off activity-result registration, which
 * needs a ComponentActivity, and then reports the granted and the denied permissions to the
 * callback. Unlike XXPermissions, which opens the all-files access settings page by itself while
 * requesting, this stub never opens that page during a request: it reports that permission as
 * denied, with never set, and leaves startPermissionActivity to open the page.
 */
public final class XXPermissions {

    private static final AtomicInteger sRequestCount = new AtomicInteger();

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Whether the app is adapted to scoped storage; the platform's answer decides here, so nothing
     * depends on it.
     */
    public static void setScopedStorage(boolean scopedStorage) {
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> runtime = new ArrayList<>();
        List<String> settingsOnly = new ArrayList<>();
        for (String permission : mPermissions) {
            if (isGranted(mActivity, permission)) continue;
            // All-files access can't be asked at runtime on Android 11+; only its settings page grants it.
            if (isManageStorage(permission)) settingsOnly.add(permission);
            else runtime.add(platformName(permission));
        }
        if (runtime.isEmpty()) {
            report(callback, settingsOnly);
            return;
        }
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> request = ((ComponentActivity) mActivity).getActivityResultRegistry().register(
                "XXPermissions#" + sRequestCount.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    List<String> denied = new ArrayList<>(settingsOnly);
                    for (String permission : mPermissions) {
                        // An empty answer (the platform cancelled the request) grants nothing.
                        String asked = platformName(permission);
                        if (runtime.contains(asked) && !Boolean.TRUE.equals(result.get(asked))) denied.add(permission);
                    }
                    report(callback, denied);
                });
        launcher[0] = request;
        request.launch(runtime.toArray(new String[0]));
    }

    private void report(OnPermissionCallback callback, List<String> denied) {
        List<String> granted = new ArrayList<>(mPermissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (denied.isEmpty()) return;
        boolean never = false;
        for (String permission : denied) {
            never |= isManageStorage(permission)
                    || !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, platformName(permission));
        }
        callback.onDenied(denied, never);
    }

    /**
     * Opens the system settings page where the missing permissions can be granted.
     */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        for (String permission : permissions) {
            if (isManageStorage(permission) && !isGranted(activity, permission)) {
                intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
            }
        }
        activity.startActivity(intent);
    }

    private static boolean isManageStorage(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Below Android 11, all-files access is the ordinary storage write permission.
     */
    private static String platformName(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT < 30
                ? Manifest.permission.WRITE_EXTERNAL_STORAGE : permission;
    }

    private static boolean isGranted(Context context, String permission) {
        // The primary storage's answer; the same as Environment.isExternalStorageManager().
        if (isManageStorage(permission)) return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        return ContextCompat.checkSelfPermission(context, platformName(permission)) == PackageManager.PERMISSION_GRANTED;
    }
}
