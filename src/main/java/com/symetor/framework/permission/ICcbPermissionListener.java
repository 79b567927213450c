package com.symetor.framework.permission;

/**
 * Result of CcbPermissionHelper.requestPermission.
 */
public interface ICcbPermissionListener {
    /** Every permission asked for is granted. */
    void onPermissionRequestSuccess(String... permissions);

    /** Some were refused; these are the refused ones. */
    void onPermissionRequestFailed(String... deniedPermissions);
}
