// Stand-in for the magicshow camera library: a plain stand-in that doesn't rebuild the camera
// preview; it keeps the settings the app gives it.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.view.SurfaceView;

import com.zero.magicshow.common.iface.TakePhotoListener;
import com.zero.magicshow.core.camera.CameraEngine2;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class MagicCameraView2 extends SurfaceView {

    public interface InitFilterListener {
        void onInitFilter();
    }

    private final CameraEngine2 cameraEngine2 = new CameraEngine2(this);
    private boolean isBackCamera = true;
    private MagicFilterType filter = MagicFilterType.NONE;
    private InitFilterListener initFilterListener;
    private TakePhotoListener takePhotoListener;

    public MagicCameraView2(Context context) {
        super(context);
        setBackgroundColor(getFilterColor());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Filters are ready once the preview is on screen.
        if (initFilterListener != null) {
            initFilterListener.onInitFilter();
        }
    }

    /** Height over width of the preview; the stand-in has no camera frames to fit, the layout sizes it. */
    public void setRatio(float ratio) {
    }

    public void setIsBackCamera(boolean isBackCamera) {
        this.isBackCamera = isBackCamera;
    }

    public boolean isBackCamera() {
        return isBackCamera;
    }

    /** Turns to the other lens; true when the front camera is now in use. */
    public boolean switchCamera() {
        isBackCamera = !isBackCamera;
        return !isBackCamera;
    }

    public void setInitFilterListener(InitFilterListener listener) {
        initFilterListener = listener;
    }

    public void setTakePhotoListener(TakePhotoListener listener) {
        takePhotoListener = listener;
    }

    public TakePhotoListener getTakePhotoListener() {
        return takePhotoListener;
    }

    public void setFilter(MagicFilterType type) {
        filter = type;
        // The preview shows the plain colour a picture would have.
        setBackgroundColor(getFilterColor());
    }

    /** The plain colour of the preview and pictures: grey without a filter, the filter's thumbnail colour otherwise. */
    public int getFilterColor() {
        switch (filter) {
            case WARM: return 0xFFF29B4B;
            case COOL: return 0xFF4B9BF2;
            case SEPIA: return 0xFF8E6B3F;
            case GRAY: return 0xFF555555;
            default: return 0xFFC0C0C0;
        }
    }

    public CameraEngine2 getCameraEngine2() {
        return cameraEngine2;
    }
}
