// Stand-in for XXPermissions (com.hjq.permissions, not served): only the members this app calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Called with the granted permissions; all is true when every asked permission was granted.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Called with the refused permissions; never is true when the platform won't ask again.
     */
    void onDenied(List<String> permissions, boolean never);
}
