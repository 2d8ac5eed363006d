// Stand-in for the magicshow camera library: a plain stand-in that doesn't rebuild the camera.
package com.zero.magicshow.common.utils;

import android.content.Context;

public class MagicParams {
    public static Context context;
}
