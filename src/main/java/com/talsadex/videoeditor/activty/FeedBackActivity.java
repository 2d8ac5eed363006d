/*
 * Shows a feedback screen whose top bar has a title and a back button that closes it. The submit
 * button, wired up by the binding class, only shows a thank-you toast and then closes the screen.
 */
package com.talsadex.videoeditor.activty;

import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getContentViewId() {
        return R.layout.feedback;
    }

    @Override
    protected void init() {
        topBar.setTitle("问题反馈");
        topBar.addLeftImageButton(R.mipmap.bar_backicon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * FeedBackActivity_ViewBinding attaches this to R.id.submit through a debouncing click
     * listener.
     */
    @OnClick(R.id.submit)
    public void onClick(View view) {
        Toast.makeText(this, "谢谢您的反馈", Toast.LENGTH_SHORT).show();
        finish();
    }
}
