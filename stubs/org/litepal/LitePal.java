// Stand-in for LitePal (org.litepal, not served): only the member this app calls.
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context sContext;

    /**
     * Keeps the application context; the app declares no tables, so nothing else is set up.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
