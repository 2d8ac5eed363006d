// Stand-in for the magicshow camera library: a plain stand-in that doesn't rebuild the camera
// device; it answers for the preview view it belongs to.
package com.zero.magicshow.core.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.zero.magicshow.core.widget.MagicCameraView2;

public class CameraEngine2 {

    public interface OnFocusCompleteListener {
        void OnFocusComplete();
    }

    private final MagicCameraView2 view;

    public CameraEngine2(MagicCameraView2 view) {
        this.view = view;
    }

    /** Focusing takes a moment; completion is reported on the main thread. */
    public void clickFocus(int viewWidth, int viewHeight, float x, float y, OnFocusCompleteListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(listener::OnFocusComplete, 500);
    }

    /** Hands a plain picture of the preview's size, tinted by the current filter. */
    public void takePicture() {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        bmp.eraseColor(view.getFilterColor());
        if (view.getTakePhotoListener() != null) {
            view.getTakePhotoListener().onTakePhoto(bmp);
        }
    }

    /** Only the back camera has a flash; returns the resulting flash state. */
    public boolean switchFlash(boolean on) {
        return on && view.isBackCamera();
    }
}
