/*
 * Settings screen with a back button and four entries: about and feedback open their own screens,
 * while privacy policy and user agreement both open PrivacyActivity in the matching mode.
 */
package com.talsadex.videoeditor.activty;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        topBar.setTitle("设置");
        // The back image button just finishes this screen, returning to whichever screen started
        // it.
        topBar.addLeftImageButton(R.mipmap.bar_backicon, R.id.topbar_right_btn).setOnClickListener(view -> finish());
    }

    @OnClick({R.id.about, R.id.feedback, R.id.privacy, R.id.userrule})
    public void onClick(View view) {
        // Only the four ids bound in @OnClick reach this switch; any other id would fall through
        // and do nothing.
        switch (view.getId()) {
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.privacy:
                PrivacyActivity.showRule(this, PrivacyActivity.ShowPolicy);
                break;
            case R.id.userrule:
                PrivacyActivity.showRule(this, PrivacyActivity.ShowUserAgreement);
                break;
        }
    }
}
