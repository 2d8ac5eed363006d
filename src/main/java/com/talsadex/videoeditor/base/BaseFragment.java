/*
 * Gives fragments a common view setup and the same dialog helpers as the activity bases.
 * onCreateView inflates getLayoutId, binds ButterKnife to the root, then runs initAd and init, so
 * both hooks see bound views. A single loading dialog and the latest tip are held in fields and
 * cancelled in onDestroy, and each tip closes itself after TIP_DURATION.
 */
package com.talsadex.videoeditor.base;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment extends QMUIFragment {


    @Override
    protected View onCreateView() {
        // Inflating with a null parent means the root's own layout_ attributes are not applied.
        View root = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        ButterKnife.bind(this, root);
        initAd();
        init();

        return root;
    }


    protected abstract int getLayoutId();

    /**
     * Empty hook run before init; override it to set up extra content first.
     */
    protected void initAd(){

    }

    protected abstract void init();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels and clears both dialogs so neither outlives the fragment; hideLoading then does
        // nothing.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    private QMUITipDialog loadingDialog;

    public void showLoading(String message) {
        // A loading dialog still showing is closed first, so hideLoading always reaches the one on
        // screen.
        hideLoading();
        // getActivity returns null once the fragment is detached, so call this only while
        // attached.
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        // Not cancelable, so only hideLoading or onDestroy closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 1000 ms, so a tip closes about one second after it shows.
     */
    private final int TIP_DURATION = 1000;
    private QMUITipDialog tipDialog;

    /**
     * 错误提示框
     */
    public void showErrorTip(View view, String message) {
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(message)
                .create();
        tipDialog.show();
        // The tip is captured in a local so the timer closes this tip even if a later call has
        // replaced tipDialog.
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
        tipDialog = new QMUITipDialog.Builder(getActivity())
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
        tipDialog = new QMUITipDialog.Builder(getActivity())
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
     * Dismisses the tip that set this timer, unless it is already closed or cancelled in onDestroy.
     */
    private void dismissTip(QMUITipDialog tip) {
        if (tip.isShowing()) {
            tip.dismiss();
        }
    }
}
