/*
 * Checks each requested permission with Context.checkSelfPermission, available from API 23, and
 * splits off the ones not granted. If none is missing, success is reported at once. If there is no
 * activity, the missing ones fail. Otherwise a RequestFragment is attached with commitNow and asks
 * for the missing permissions. When its result arrives, the fragment collects the refused
 * permissions, removes itself and then reports to the listener.
 */
package com.symetor.framework.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import com.symetor.framework.util.CcbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. Permissions already held succeed at once; the others are asked
 * through a headless fragment on the context's activity, which reports the answer.
 */
public class CcbPermissionHelper {
    private static final CcbPermissionHelper instance = new CcbPermissionHelper();
    private static final String TAG = "CcbPermissionHelper";

    public static CcbPermissionHelper getInstance() {
        return instance;
    }

    /** Without an activity nothing can be asked, so the missing permissions count as refused. */
    public void requestPermission(Context context, ICcbPermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        Activity activity = CcbUtils.getActFromContext(context);
        if (missing.isEmpty()) {
            // The synchronous success path passes the caller's full array, including permissions
            // that were already held.
            listener.onPermissionRequestSuccess(permissions);
        } else if (activity == null) {
            listener.onPermissionRequestFailed(missing.toArray(new String[0]));
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.listener = listener;
            // commitNow attaches the fragment before the next line, because
            // Fragment.requestPermissions throws IllegalStateException on a detached fragment.
            // commitNow needs API 24.
            activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            // The request code is fixed at 1, and the result handler does not inspect it.
            fragment.requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    /**
     * Public and static so the framework can re-create it after a configuration change or process
     * death. A re-created instance has no listener.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set directly before the fragment is added and not saved in any state, so it is null
         * after re-creation.
         */
        ICcbPermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            // grantResults lines up index by index with permissions, so each refused entry is
            // found by position.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // Removal is queued before reporting. commitAllowingStateLoss keeps it from throwing
            // when the activity has already saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            if (denied.isEmpty()) {
                // This path passes only the permissions that were asked here, which are the
                // missing ones, not the caller's original list.
                listener.onPermissionRequestSuccess(permissions);
            } else {
                listener.onPermissionRequestFailed(denied.toArray(new String[0]));
            }
        }
    }
}
