package com.prisanex.one.bizhi.util;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Runs an action once the permissions it needs are granted, asking for them first when needed.
 */
public class MyPermissionsUtils {

    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) {
                    listener.havePermission();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                if (never) {
                    // The system will not ask again: only the settings page can grant it now.
                    Toast.makeText(activity, "权限被拒绝，请在设置中手动授予", Toast.LENGTH_SHORT).show();
                    XXPermissions.startPermissionActivity(activity, denied.toArray(new String[0]));
                } else {
                    Toast.makeText(activity, "未获得权限，无法继续", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public interface HavePermissionListener {
        void havePermission();
    }
}
