// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: only the members this app calls.
package com.hjq.permissions;

import android.Manifest;

/**
 * Names of the permissions the app asks for.
 */
public final class Permission {

    /**
     * All-files access. Granted on Android 11+ through the settings page; below it stands for the
     * two storage permissions of {@link Group#STORAGE}.
     */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }

    public static final class Group {

        /**
         * Reading and writing shared storage.
         */
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
