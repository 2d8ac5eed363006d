// Stand-in for QMUI's arch module (com.qmuiteam:arch, not served): only the members this app calls.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {

    private static Application sApplication;

    /**
     * Remembers the application; this stand-in has no swipe-back gesture.
     */
    public static void init(Application application) {
        sApplication = application;
    }
}
