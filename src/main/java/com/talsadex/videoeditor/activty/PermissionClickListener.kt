/*
 * Requests MANAGE_EXTERNAL_STORAGE through MyPermissionsUtils when the view is clicked, and calls
 * showVideoAd once the permission is held.
 */
package com.talsadex.videoeditor.activty

import android.view.View
import com.talsadex.videoeditor.util.MyPermissionsUtils

internal class PermissionClickListener(private val activity: BeautifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        MyPermissionsUtils.requestPermissionsTurn(activity,
            object : MyPermissionsUtils.HavePermissionListener {
                override fun havePermission() {
                    // This is the only path to the ad; nothing here reacts to a refusal.
                    activity.showVideoAd()
                }
            },
            "android.permission.MANAGE_EXTERNAL_STORAGE")
    }
}
