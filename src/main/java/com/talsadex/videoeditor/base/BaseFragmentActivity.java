/*
 * Gives fragment-hosting activities a common startup and the dialog helpers. onCreate plays the
 * enter animation, sets the content view, binds ButterKnife, then calls initAd and init in that
 * order, and finish plays the back animation. One loading dialog and the latest tip are held in
 * fields and cancelled in onDestroy, and tips close themselves after TIP_DURATION.
 */
package com.talsadex.videoeditor.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.talsadex.videoeditor.R;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class  BaseFragmentActivity extends QMUIFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        setContentView(getContentViewId());
        // Must follow setContentView so the views exist, and precede initAd and init so both see
        // bound fields.
        ButterKnife.bind(this);
        initAd();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps dialogs from staying on a destroyed window; clearing the fields turns
        // later hideLoading calls into no-ops.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the back pair replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    /**
     * Empty hook called before init; subclasses may override it.
     */
    protected void initAd(){

    }

    private QMUITipDialog loadingDialog;

    public void showLoading(String message) {
        // A loading dialog still showing is closed first, so hideLoading always reaches the one on
        // screen.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        // Back presses cannot close it; it stays until hideLoading or onDestroy.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            // The field is kept after dismiss, so a repeated call only dismisses the same closed
            // dialog again.
            loadingDialog.dismiss();
        }
    }

    /**
     * Milliseconds passed to postDelayed; 1000 closes a tip about one second after it shows.
     */
    private final int TIP_DURATION = 1000;
    /**
     * Only the newest tip is held, so onDestroy cancels that one and older tips close on their
     * timers.
     */
    private QMUITipDialog tipDialog;

    /**
     * 错误提示框
     */
    public void showErrorTip(View view, String message) {
        // Each timer dismisses the tip it was set for, so an earlier tip still showing closes on
        // its own time and does not close a newer one.
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(message)
                .create();
        tipDialog.show();
        final QMUITipDialog tip = tipDialog;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip(tip);
            }
        }, TIP_DURATION);
    }

    /**
     * 成功提示框
     */
    public void showSuccessTip(View view, String message) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(message)
                .create();
        tipDialog.show();
        final QMUITipDialog tip = tipDialog;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip(tip);
            }
        }, TIP_DURATION);
    }

    /**
     * 普通提示框
     */
    public void showNormalTip(View view, String message) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(message)
                .create();
        tipDialog.show();
        final QMUITipDialog tip = tipDialog;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip(tip);
            }
        }, TIP_DURATION);
    }

    /**
     * isShowing guards against a tip already closed, such as one cancelled in onDestroy before its
     * timer fired.
     */
    private void dismissTip(QMUITipDialog tip) {
        if (tip.isShowing()) {
            tip.dismiss();
        }
    }
}
