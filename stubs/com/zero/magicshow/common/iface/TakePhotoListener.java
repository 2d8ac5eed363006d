// Stand-in for the magicshow camera library: a plain stand-in that doesn't rebuild the camera.
package com.zero.magicshow.common.iface;

import android.graphics.Bitmap;

public interface TakePhotoListener {
    void onTakePhoto(Bitmap bmp);
}
