// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: only the members this app calls.
package com.hjq.permissions;

import java.util.List;

/**
 * Answer to {@link XXPermissions#request(OnPermissionCallback)}.
 */
public interface OnPermissionCallback {

    /**
     * @param permissions the asked permissions that are granted
     * @param all         true when every asked permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the asked permissions that are denied
     * @param never       true when the system will not ask again for one of them, so only the
     *                    settings page can grant it
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
