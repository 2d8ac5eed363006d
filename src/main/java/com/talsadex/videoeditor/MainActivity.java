/*
 * Home screen with a top bar, banner ad slots and two buttons, camera and editor. A button press
 * only records the view id and asks for a video ad; the chosen action runs later in
 * adCloseCallBack, which requests permissions and then opens the camera screen or launches the
 * media picker for a video. A picked video's path is handed to BeautifyActivity.
 */
package com.talsadex.videoeditor;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsadex.pickmedialib.MediaModel;
import com.talsadex.pickmedialib.PickerMediaContract;
import com.talsadex.pickmedialib.PickerMediaParameter;
import com.talsadex.pickmedialib.PickerMediaResutl;
import com.talsadex.videoeditor.activty.BeautifyActivity;
import com.talsadex.videoeditor.activty.CameraActivity;
import com.talsadex.videoeditor.activty.SettingActivity;
import com.talsadex.videoeditor.ad.AdActivity;
import com.talsadex.videoeditor.ad.AdConfig;
import com.talsadex.videoeditor.ad.AdManager;
import com.talsadex.videoeditor.util.MyPermissionsUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.common.utils.MagicParams;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class MainActivity extends AdActivity implements View.OnClickListener {

    @BindView(R.id.bannerView)//广告插件id
    FrameLayout bannerView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }


    @Override
    protected void init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        RxFFmpegInvoke.getInstance().setDebug(false);//关闭ffmpeg输出
        // MagicParams is given a static reference to this activity as its context.
        MagicParams.context = this;

        topbar.setTitle("首页");
        topbar.addRightImageButton(R.mipmap.home_setting, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });

        // The Activity Result API accepts registration only before the activity reaches STARTED,
        // so this must stay in init rather than move into a click path.
        pickerMeida = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResutl>() {
            @Override
            public void onActivityResult(PickerMediaResutl result) {
                // isPicker is true only when the contract added a non-empty list, so get(0) always
                // finds an element; only the first picked item is used.
                if (result.isPicker()) {
                    BeautifyActivity.Companion.show(activity, result.getResultData().get(0).getPath());
                }
            }
        });


        showDialogAd();
    }

    /**
     * Id of the last pressed button, -1 until one is pressed; adCloseCallBack reads it to choose
     * the action.
     */
    private int clickId = -1;


    /**
     * Shows no ads at all when AdConfig.adDisable is set; a full-screen video ad is loaded only
     * when AdConfig.vacation is 2, while the banners are shown in either case.
     */
    private void showDialogAd() {
        if (AdConfig.adDisable)
            return;
        if (AdConfig.vacation == 2) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        }
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.ad_layout));
    }

    @Override
    @OnClick({R.id.camera, R.id.editor})
    public void onClick(View v) {
        // The action itself is deferred: it runs in adCloseCallBack using this stored id.
        this.clickId = v.getId();
        showVideoAd();
    }

    private ActivityResultLauncher<PickerMediaParameter> pickerMeida;

    private void selectVideo() {
        MyPermissionsUtils.requestPermissionsTurn(activity, new MyPermissionsUtils.HavePermissionListener() {
            @Override
            public void havePermission() {
                // Requests videos only; requestCode 1 is copied into the contract and returned on
                // the result, and min and max stay at their default of 1.
                pickerMeida.launch(new PickerMediaParameter().video().requestCode(1));
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);

    }

    @Override
    protected void adCloseCallBack() {
        // Posting to the top bar queues the action on the main thread after current work; with
        // clickId still -1 neither case matches and nothing happens.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                switch (clickId) {
                    case R.id.editor:
                        selectVideo();
                        break;
                    case R.id.camera:
                        // The camera path asks for storage and camera permissions together and
                        // opens CameraActivity only from the granted callback.
                        MyPermissionsUtils.requestPermissionsTurn(activity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                startActivity(new Intent(activity, CameraActivity.class));
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                        break;
                }
            }
        });

    }
}
