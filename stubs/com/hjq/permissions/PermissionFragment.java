// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: the headless fragment
// that makes its requests.
package com.hjq.permissions;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system dialog for the runtime permissions, then opens the settings page for a special
 * one, then answers the callback from what is granted now and removes itself.
 */
public final class PermissionFragment extends Fragment {

    private final ActivityResultLauncher<String[]> mDialogLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> afterDialog());
    private final ActivityResultLauncher<Intent> mSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> answer());

    private List<String> mPermissions;
    private OnPermissionCallback mCallback;

    static void start(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // Re-created by the system: the request and its callback belonged to the old activity.
            remove();
            return;
        }
        List<String> ask = new ArrayList<>();
        for (String permission : mPermissions) {
            for (String name : XXPermissions.dialogNames(permission)) {
                if (!ask.contains(name) && !XXPermissions.granted(requireContext(), name)) {
                    ask.add(name);
                }
            }
        }
        if (ask.isEmpty()) {
            afterDialog();
        } else {
            mDialogLauncher.launch(ask.toArray(new String[0]));
        }
    }

    private void afterDialog() {
        for (String permission : mPermissions) {
            if (XXPermissions.isSpecial(permission) && !XXPermissions.granted(requireContext(), permission)) {
                mSettingsLauncher.launch(XXPermissions.settingsIntent(requireContext(), mPermissions));
                return;
            }
        }
        answer();
    }

    private void answer() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (XXPermissions.granted(requireContext(), permission)) {
                granted.add(permission);
                continue;
            }
            denied.add(permission);
            for (String name : XXPermissions.dialogNames(permission)) {
                // Denied and no rationale to show: the system dialog will not come up again.
                if (!XXPermissions.granted(requireContext(), name)
                        && !shouldShowRequestPermissionRationale(name)) {
                    never = true;
                }
            }
        }
        OnPermissionCallback callback = mCallback;
        remove();
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    private void remove() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
