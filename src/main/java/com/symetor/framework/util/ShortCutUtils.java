/*
 * Creates, checks and removes home-screen shortcuts for an Intent. On Android O and later,
 * createShortcut asks ShortcutManager to pin a shortcut keyed by an id, with a broadcast to
 * shortcutReceiver as the success callback; on older versions it sends the legacy launcher install
 * broadcast. hasShortcut finds the launcher's favorites content provider by scanning installed
 * packages for a provider guarded by a READ_SETTINGS permission, then queries it by title. Each
 * legacy path first checks its permission through CcbUtils and, if the permission is missing, goes
 * through CcbPermissionHelper and acts only from the failure callback.
 */
package com.symetor.framework.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.permission.CcbPermissionDialogUtil;
import com.symetor.framework.permission.CcbPermissionHelper;
import com.symetor.framework.permission.ICcbPermissionListener;

import java.util.List;

public class ShortCutUtils {
    public static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String ACTION_REMOVE_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * Legacy install broadcast. duplicate=false asks the launcher not to add a second shortcut
     * with the same name, and the icon is passed as a resource reference rather than a bitmap.
     */
    private static void addShortcut(Context context, String label, Intent shortcutActivityIntent, int iconResId) {
        Intent shortcutInfoIntent = new Intent(ACTION_ADD_SHORTCUT);
        shortcutInfoIntent.putExtra("duplicate", false);
        shortcutInfoIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
        shortcutInfoIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
        shortcutInfoIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutActivityIntent);
        context.sendBroadcast(shortcutInfoIntent);
    }

    /**
     * True when the launcher's favorites table has at least one row whose title equals name; the
     * array named permission lists the projected columns. A null cursor reads as not installed.
     */
    private static boolean checkShortcut(Context context, String name) {
        boolean isInstallShortcut = false;
        final ContentResolver resolver = context.getContentResolver();
        final Uri CONTENT_URI = getUriFromLauncher(context);
        String[] permission = {"title", "iconResource"};
        Cursor cursor = resolver.query(CONTENT_URI, permission, "title=?",
                new String[]{name}, null);
        if (cursor != null && cursor.getCount() > 0) {
            isInstallShortcut = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isInstallShortcut;
    }

    /**
     * pinedId must be non-null because equals is called on it. On O and later there are three
     * outcomes: an existing pinned shortcut with that id that is disabled ends the call silently,
     * an enabled one shows an "already exists" toast, and otherwise a pin request is made if the
     * launcher supports it. Without that support nothing happens and no message is shown.
     */
    public static void createShortcut(Context context, String label, Intent shortcutActivityIntent, int iconResId, String pinedId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            String pinnedShortcutId = "";
            List<ShortcutInfo> list = shortcutManager.getPinnedShortcuts();
            for (int i = 0; i < list.size(); i++) {
                ShortcutInfo shortcutInfo = list.get(i);
                String id = shortcutInfo.getId();
                if (id.equals(pinedId)) {
                    pinnedShortcutId = shortcutInfo.getId();
                    if (!shortcutInfo.isEnabled()) {
                        //有同名的固定快捷方式，但是已经处于禁用状态，不再处理
                        return;
                    }
                    break;
                }
            }
            if (pinedId.equals(pinnedShortcutId)) {                   //已有同名的固定快捷方式
                Toast.makeText(context, label + "快捷方式已存在", Toast.LENGTH_SHORT).show();
            } else {
                if (shortcutManager.isRequestPinShortcutSupported()) {                 //判断是否支持固定快捷方式
                    ShortcutInfo pinned = new ShortcutInfo.Builder(context, pinedId)
                            .setIcon(Icon.createWithResource(context, iconResId))
                            .setShortLabel(label)
                            .setIntent(shortcutActivityIntent)
                            .build();
                    // shortcutReceiver only logs the callback.
                    Intent pinnedShortcutCallbackIntent = new Intent(context, shortcutReceiver.class);
                    // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one
                    // PendingIntent; apps targeting Android 12 and later must give a mutability
                    // flag such as FLAG_IMMUTABLE.
                    PendingIntent successCallback = PendingIntent.getBroadcast(context, /* request code */0,
                            pinnedShortcutCallbackIntent, /* flags */PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    shortcutManager.requestPinShortcut(pinned, successCallback.getIntentSender());
                }
            }
        } else {
            // Below O the install permission is checked first. If it is missing, the request is
            // made, and the shortcut is added only when the failure callback reports no denied
            // permissions; any denial shows the denied-permissions dialog.
            String action = "com.android.launcher.permission.INSTALL_SHORTCUT";
            if (CcbUtils.hasAppPermission(action)) {
                Toast.makeText(context, "开始创建快捷方式", Toast.LENGTH_SHORT).show();
                addShortcut(context, label, shortcutActivityIntent, iconResId);
            } else {
                CcbPermissionHelper.getInstance().requestPermission(context, new ICcbPermissionListener() {
                    @Override
                    public void onPermissionRequestSuccess(String... permissions) {
                    }

                    @Override
                    public void onPermissionRequestFailed(String... permissions) {
                        if (permissions.length == 0) {
                            Toast.makeText(context, "开始创建快捷方式", Toast.LENGTH_SHORT).show();
                            addShortcut(context, label, shortcutActivityIntent, iconResId);
                        } else {
                            CcbPermissionDialogUtil.getInstance().showPermissionDeniedDialog(context, null, permissions);
                        }
                    }
                }, action);
            }
        }
    }

    /**
     * Mirrors addShortcut without the icon; the name and target Intent identify the shortcut to
     * remove.
     */
    private static void deleteShortcut(Context context, String name, Intent shortcutActivityIntent) {
        Intent shortcutInfoIntent = new Intent(ACTION_REMOVE_SHORTCUT);
        shortcutInfoIntent.putExtra("duplicate", false);
        shortcutInfoIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcutInfoIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutActivityIntent);
        context.sendBroadcast(shortcutInfoIntent);
    }

    /**
     * Returns the authority of the first provider, across all installed packages, whose read or
     * write permission equals permission. A null or empty permission, no package list, or no match
     * all give null. Scanning every package's providers can be slow on devices with many apps.
     */
    public static String getAuthorityFromPermission(Context context, String permission) {
        if (permission == null || permission.length() == 0) return null;
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packInfos == null) return null;
        for (PackageInfo info : packInfos) {
            ProviderInfo[] providers = info.providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission))
                        return provider.authority;
                }
            }
        }
        return null;
    }

    /**
     * Resolves the default HOME activity. When no default is set, the resolver's chooser from the
     * "android" package comes back, and that is treated like no result: both give an empty string.
     */
    public static String getCurrentLauncherPackageName(Context context) {
        String launcherPackageName;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            if (resolveInfo.activityInfo.packageName.equals("android")) {
                launcherPackageName = "";
            } else {
                launcherPackageName = resolveInfo.activityInfo.packageName;
            }
        } else {
            launcherPackageName = "";
        }
        return launcherPackageName;
    }

    private static Uri getUriFromLauncher(Context context) {
        StringBuilder uriStr = new StringBuilder();
        String authority = getAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
        if (authority == null || authority.trim().equals("")) {
            authority = getAuthorityFromPermission(context, getCurrentLauncherPackageName(context) + ".permission.READ_SETTINGS");
        }
        uriStr.append("content://");
        if (TextUtils.isEmpty(authority)) {
            if (Build.VERSION.SDK_INT < 8) {
                uriStr.append("com.android.launcher.settings");
            } else if (Build.VERSION.SDK_INT < 19) {
                uriStr.append("com.android.launcher2.settings");
            } else {
                uriStr.append("com.android.launcher3.settings");
            }
        } else {
            uriStr.append(authority);
        }
        uriStr.append("/favorites?notify=true");
        MbsLogManager.logD("uriStr =" + uriStr.toString());
        Uri CONTENT_URI = Uri.parse(uriStr.toString());
        return CONTENT_URI;
    }

    /**
     * Returns 1 when a shortcut titled name exists, 0 when it does not, and -1 when the read
     * permission is missing. In the -1 case a permission request is started, but the query is not
     * retried, so callers must call again later. The permission checked is the stock READ_SETTINGS
     * one if some provider uses it, otherwise the launcher-specific one, for example
     * com.example.home.permission.READ_SETTINGS.
     */
    public static int hasShortcut(Context context, String name) {
        String action = "com.android.launcher.permission.READ_SETTINGS";
        String authority = getAuthorityFromPermission(context, action);
        if (authority == null || authority.trim().equals("")) {
            action = getCurrentLauncherPackageName(context) + ".permission.READ_SETTINGS";
        }
        if (CcbUtils.hasAppPermission(action)) {
            if (checkShortcut(context, name)) {
                return 1;
            }
            return 0;
        } else {
            CcbPermissionHelper.getInstance().requestPermission(context, new ICcbPermissionListener() {
                @Override
                public void onPermissionRequestSuccess(String... permissions) {
                }

                @Override
                public void onPermissionRequestFailed(String... permissions) {
                    // An empty denied list needs no dialog, and the query is still not run.
                    if (permissions.length == 0) {
                        return;
                    }
                    CcbPermissionDialogUtil.getInstance().showPermissionDeniedDialog(context, null, permissions);
                }
            }, action);
            return -1;
        }
    }

    public static class shortcutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            CcbLogger.info("onReceive: ", "开始创建快捷方式");
        }
    }

    /**
     * Same permission flow as the legacy create path: deletion runs immediately when the
     * permission is held, otherwise only from the failure callback when nothing was denied.
     */
    public static void removeShortcut(Context context, String name, Intent shortcutActivityIntent) {
        String action = "com.android.launcher.permission.UNINSTALL_SHORTCUT";
        if (CcbUtils.hasAppPermission(action)) {
            deleteShortcut(context, name, shortcutActivityIntent);
        } else {
            CcbPermissionHelper.getInstance().requestPermission(context, new ICcbPermissionListener() {
                @Override
                public void onPermissionRequestSuccess(String... permissions) {
                }

                @Override
                public void onPermissionRequestFailed(String... permissions) {
                    if (permissions.length == 0) {
                        deleteShortcut(context, name, shortcutActivityIntent);
                    } else {
                        CcbPermissionDialogUtil.getInstance().showPermissionDeniedDialog(context, null, permissions);
                    }
                }
            }, action);
        }
    }
}
