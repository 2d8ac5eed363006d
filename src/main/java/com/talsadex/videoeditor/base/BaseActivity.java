/*
 * Gives activities a common startup and a set of dialog helpers. onCreate sets the enter
 * animation, the content view, a full-screen light status bar on API 23 and up, ButterKnife
 * binding and then the subclass init, so init can use bound views. One loading dialog and the
 * latest tip dialog are kept in fields and cancelled in onDestroy, while each tip closes itself
 * after TIP_DURATION. Permission requests go through XXPermissions, calling permissionSuc when all
 * are granted and otherwise offering a retry or a jump to the settings page.
 */
package com.talsadex.videoeditor.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.talsadex.videoeditor.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * Both point at this activity and are set first in onCreate; the permission dialogs below are
     * built on activity.
     */
    protected Context mContext;
    public Activity activity;
    /**
     * Milliseconds passed to postDelayed; 1000 closes a tip about one second after it shows.
     */
    public static final int TIP_DURATION = 1000;

    private AlertDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setContentView(getContentViewId());
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices keep their
        // default status bar; LAYOUT_FULLSCREEN lets content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Binding must follow setContentView so the views exist, and come before init so
        // subclasses find their fields filled.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dialogs are cancelled so none stays on a destroyed window, and the fields are cleared so
        // a later hideLoading does nothing.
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
        // Called after super.finish so the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    /**
     * Holds one loading dialog; showLoading and showLoadingC replace it, and hideLoading dismisses
     * it without clearing the field.
     */
    private QMUITipDialog loadingDialog;

    public void showLoading(String message) {
        // A loading dialog still showing is closed first, so hideLoading always reaches the one on
        // screen.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        // Back presses cannot close it, so it stays until hideLoading or onDestroy.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only the newest tip is kept here, so onDestroy cancels that one and older tips rely on their
     * own timers.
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
     * 任意提示框
     */
    public void showNoIconTip(View view, String message) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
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
     * Checks isShowing so a tip already closed, for example cancelled in onDestroy before its
     * timer fires, is left alone.
     */
    private void dismissTip(QMUITipDialog tip) {
        if (tip.isShowing()) {
            tip.dismiss();
        }
    }


    /**
     * Any exception from dismiss is printed and swallowed, so callers never see it.
     */
    public void closeProgressDialog() {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Differs from showLoading only in passing false to create and not calling
     * setCancelable(false); it still replaces the dialog held in loadingDialog.
     */
    public void showLoadingC(String message) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create(false);
        loadingDialog.show();
    }


    /**
     * 申请权限
     */
    protected void requestPermission(String... permissions) {
        // Each call makes a new callback whose isShowDialog flag lets at most one failure dialog
        // appear for this request, even when both onGranted and onDenied run for one result.
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    boolean isShowDialog = false;

                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // all is true only when every requested permission was granted; a partial
                        // grant falls through to the retry dialog.
                        if (all) {
                            permissionSuc();
                        } else if (!isShowDialog) {
                            isShowDialog = true;
                            showPermissionFailDialog(permissions);
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        if (!isShowDialog) {
                            isShowDialog = true;
                            // When never is true, the settings-page dialog is shown instead of the
                            // retry one.
                            if (never) {
                                showPermissionNeverDialog(permissions);
                            } else {
                                showPermissionFailDialog(permissions);
                            }
                        }
                    }
                });
    }

    /**
     * Empty by default; subclasses override it to continue once every requested permission is
     * granted.
     */
    protected void permissionSuc() {
        //权限获取成功后的回调
    }

    /**
     * 权限失败后的提示
     */
    private void showPermissionFailDialog(String... permissions) {
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("相关权限获取失败，是否重新获取权限?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确认", (dialog, index) -> {
                    dialog.dismiss();
                    // Retrying starts a fresh request with a new callback and a fresh flag.
                    requestPermission(permissions);
                })
                .show();
    }

    /**
     * 权限被永久拒绝提示
     */
    private void showPermissionNeverDialog(String... permissions) {
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("相关权限被禁止，是否跳转设置界面开启权限?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确认", (dialog, index) -> {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(this, permissions);
                })
                .show();
    }


}
