/*
 * Entry screen that either asks for privacy consent or goes straight to LauncherActivity. When
 * PrivacyDialog.showPrivacy returns false, the launcher opens at once. Otherwise the listener
 * decides: the positive button opens the launcher and the negative button closes the screen. This
 * activity finishes on every path, so Back never returns to it.
 */
package com.talsadex.videoeditor.activty;

import android.content.Intent;

import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.base.BaseActivity;
import com.talsadex.videoeditor.view.PrivacyDialog;

public class StartActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void init() {
        boolean showPrivacy = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {

            @Override
            public void onPositiveClick() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        });
        if (!showPrivacy) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
