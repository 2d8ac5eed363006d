/*
 * Wraps XXPermissions: requests the given permissions for an activity and calls the listener only
 * when all of them are granted; a denial shows a short refusal toast.
 */
package com.talsadex.videoeditor.util;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * The permission gate every action goes through.
 */
public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * Calls havePermission once every listed permission is granted; a refusal is told to the user.
     */
    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // A partial grant does not call the listener.
                        if (all) {
                            listener.havePermission();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // Shows the same message whether or not the refusal is permanent.
                        Toast.makeText(activity, "权限被拒绝，无法使用该功能", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
