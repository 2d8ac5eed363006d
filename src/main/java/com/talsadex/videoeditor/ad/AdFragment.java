/*
 * Fragment counterpart of AdActivity's video ad flow. It asks AdManager, bound to the host
 * activity, for a video only in holiday mode, and otherwise calls fragmentAdClose at once. It
 * writes its own class name into the static AdActivity.curVideoClass, so when the close event
 * arrives only the requesting fragment class runs fragmentAdClose, and activities of other classes
 * ignore the event.
 */
package com.talsadex.videoeditor.ad;

import android.os.Bundle;

import com.talsadex.videoeditor.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {
    private boolean isShowDialog = false;

    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }
        AdActivity.curVideoClass = this.getClass().getName();
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            // requireActivity throws when the fragment is not attached, so this path must run only
            // while the fragment is attached.
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        } else {
            fragmentAdClose();
        }
    }

    /**
     * Hook for subclasses to continue after a video closes or is skipped.
     */
    protected void fragmentAdClose() {

    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so a fragment can still receive close events while
        // it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        if (this.getClass().getName().equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }
}
