/*
 * Fills in the about screen once its views are bound: a titled top bar with a back button that
 * closes the screen, a fixed version label, and two text views that stay hidden.
 */
package com.talsadex.videoeditor.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvKefu)
    TextView tvKefu;
    @BindView(R.id.tvDesc)
    TextView tvDesc;


    @Override
    protected int getContentViewId() {
        return R.layout.about_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("关于我们");
        topBar.addLeftImageButton(R.mipmap.bar_backicon, R.id.topbar_right_btn).setOnClickListener(view -> finish());
        tvVersion.setText("V1.1");
        // Both views are bound but set to GONE, so they take no space in the layout.
        tvKefu.setVisibility(View.GONE);
        tvDesc.setVisibility(View.GONE);
    }
}
