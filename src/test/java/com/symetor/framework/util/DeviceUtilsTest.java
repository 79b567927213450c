/*
 * Tests for framework utilities that read device, package and preference state: the stored device
 * id, the joined phone info and request headers, request text helpers, pinned and launcher
 * shortcuts, the captcha, map, Bundle and query conversions, shake detection, first-run detection
 * from the APK digest, and the MD5 helpers. Each test runs after setUp, which prepares the
 * framework before any utility is touched. Tests set up what a utility reads (preferences, package
 * info, sensors, content providers, permissions) through Robolectric's shadows, then call the
 * utility and check what it returns, stores or broadcasts.
 */
package com.symetor.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppComponentFactory;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;

import com.symetor.cloudauthentication.R;
import com.symetor.common.dualsim.DeviceId;
import com.symetor.common.sensor.SensorGravity;
import com.symetor.common.tool.CcbTool;
import com.symetor.framework.sqladdress.utils.SqlMd5utils;
import com.symetor.framework.transaction.BankSupport;
import com.symetor.framework.util.app.CcbHashMapTransUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** X4–X10: device id, fingerprint and headers, shortcuts, captcha, conversions, shake, first run and MD5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // the framework's addresses are fixed when first read: point them at the bank stand-in first
        BankSupport.start();
        // Hands the test application to the framework's context holder before any utility runs.
        CcbContextUtils.getCcbContext().setApplicationContext(app);
    }

    @Test
    public void deviceIdIsStoredEncryptedAndReadBack() {
        // The id is written to the DeviceInfo preferences under key DI. The check reads that raw
        // value, which must be neither empty nor contain the plain id.
        DeviceId.savedDeviceId(app, "DEV-0001");
        String stored = app.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE).getString("DI", "");
        assertFalse(stored.isEmpty() || stored.contains("DEV-0001"));
        // initSavedDeviceId turns the stored value back into the plain id, which a new DeviceId
        // then returns.
        DeviceId.initSavedDeviceId(app);
        assertEquals("DEV-0001", new DeviceId().getSavedDeviceId());
    }

    @Test
    public void phoneInfoJoinsTheDeviceFieldsAndTheHeadersCarryIt() {
        String[] fields = new GetPhoneInfo().getPhoneInfo().split("/\\*/", -1);
        assertEquals(14, fields.length);
        assertEquals("MBCCB", fields[0]);
        assertEquals("Android", fields[4]);
        // Field 7 must be two numbers joined by a *, such as 320*470.
        assertTrue(fields[7].matches("\\d+\\*\\d+"));
        PublicRequestParamterUtil params = PublicRequestParamterUtil.getInstance();
        params.saveUserToken("TOKEN-1");
        // The headers are built for one request code; UserToken comes from the token saved just
        // before.
        HashMap<String, String> headers = params.getConnHeader("NP0001");
        assertEquals("TOKEN-1", headers.get("UserToken"));
        assertTrue(headers.get("MBC-User-Agent").startsWith("MBCCCB/Android/Android "));
        // MBC-User-Info carries the phone info in Base64: once decoded, it begins with the same
        // MBCCB field and separator as above.
        String info = new String(java.util.Base64.getDecoder().decode(headers.get("MBC-User-Info")));
        assertTrue(info.startsWith("MBCCB/*/"));
        assertEquals("CN", params.getDeviceHeader_json().optString("language"));
    }

    @Test
    public void requestTextRulesEncodeChineseAndStripThePasswordMark() {
        PublicRequestParamterUtil params = PublicRequestParamterUtil.getInstance();
        // Each Chinese character becomes the percent escapes of its three UTF-8 bytes, so two
        // characters give six escapes. Pure ASCII comes back unchanged.
        assertEquals("%E5%8C%97%E4%BA%AC", params.encodingChinese("北京"));
        assertEquals("abc", params.encodingChinese("abc"));
        // getDecodeText returns whatever follows the fixed mark and its :: separator, and an empty
        // string when the text does not carry the mark.
        assertEquals("secret", params.getDecodeText("!![C#C%B*Ke£y¥B$o&a11r22d]!!::secret"));
        assertEquals("", params.getDecodeText("plain"));
        // Only the timestamp's length is fixed, at 14 characters; its value depends on the clock.
        assertEquals(14, params.get14TimeStamp().length());
    }

    @Test
    public void shortcutIsPinnedOnceAndThenReportedAsPresent() throws Exception {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("bank://transfer"));
        // The first call pins a shortcut whose id is the last argument, transfer.
        ShortCutUtils.createShortcut(app, "转账", open, R.drawable.ic_action, "transfer");
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertEquals("transfer", shortcuts.getPinnedShortcuts().get(0).getId());
        // A second call with the same id pins nothing new: it shows the "already exists" toast and
        // the pinned count stays at 1.
        ShortCutUtils.createShortcut(app, "转账", open, R.drawable.ic_action, "transfer");
        assertEquals("转账快捷方式已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        // the system creates the pin callback's receiver from the manifest's class name
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(new ComponentName(app, ShortCutUtils.shortcutReceiver.class), 0);
        // The receiver must be declared in the manifest, or getReceiverInfo throws. It must also
        // be constructible by name through a public no-argument constructor, which is how
        // AppComponentFactory builds it.
        assertNotNull(new AppComponentFactory().instantiateReceiver(app.getClassLoader(), receiver.name, null));
    }

    /** The launcher's favourites, as a launcher app serves them: one shortcut named 转账. */
    public static class Favourites extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public android.database.Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes the columns the caller asks for. Only when the first selection
            // argument is 转账 does it get one row holding the title and icon name; that row has two
            // values, so it fits only a query for two columns. Any other name gives an empty
            // cursor.
            android.database.MatrixCursor rows = new android.database.MatrixCursor(columns);
            if ("转账".equals(args[0])) {
                rows.addRow(new Object[]{"转账", "ic_action"});
            }
            return rows;
        }
    }

    @Test
    public void launcherShortcutIsFoundInTheLaunchersFavouritesOnceThePermissionIsHeld() {
        android.content.pm.ResolveInfo home = new android.content.pm.ResolveInfo();
        home.activityInfo = new android.content.pm.ActivityInfo();
        home.activityInfo.packageName = "com.android.launcher3";
        // Makes the home intent resolve to launcher3; the first assertion below reads that package
        // back.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        // The favourites are served under launcher3's settings authority.
        org.robolectric.Robolectric.setupContentProvider(Favourites.class, "com.android.launcher3.settings");
        assertEquals("com.android.launcher3", ShortCutUtils.getCurrentLauncherPackageName(app));
        // Before the launcher's permissions are granted the lookup returns -1. After granting, it
        // returns 1 for a stored name and 0 for an unknown one.
        assertEquals(-1, ShortCutUtils.hasShortcut(app, "转账"));
        shadowOf(app).grantPermissions("com.android.launcher3.permission.READ_SETTINGS", "com.android.launcher.permission.UNINSTALL_SHORTCUT");
        assertEquals(1, ShortCutUtils.hasShortcut(app, "转账"));
        assertEquals(0, ShortCutUtils.hasShortcut(app, "缴费"));
        ShortCutUtils.removeShortcut(app, "转账", new Intent());
        // The removal is sent as a broadcast, so the last broadcast intent is checked for the
        // remove action and the shortcut name.
        Intent removal = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(ShortCutUtils.ACTION_REMOVE_SHORTCUT, removal.getAction());
        assertEquals("转账", removal.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void captchaDrawsItsCodeAndChecksAnswersCaseBlind() {
        VerificationCodeHelper captcha = new VerificationCodeHelper();
        Bitmap picture = captcha.getBitmap();
        // The captcha picture is 180 wide and 70 high.
        assertEquals(180, picture.getWidth());
        assertEquals(70, picture.getHeight());
        String code = captcha.getCode();
        // The code is four characters drawn from 2–9 and a–z without i and o, so 0000 can never
        // match. An upper-cased answer still passes because the check ignores case.
        assertTrue(code.matches("[2-9a-hj-np-z]{4}"));
        assertTrue(captcha.verificationCode(code.toUpperCase()));
        assertFalse(captcha.verificationCode("0000"));
    }

    @Test
    public void mapsBundlesAndQueryStringsConvertBothWays() {
        // Parses an &-separated query into a map: a=1&b=2 gives {a=1, b=2}.
        HashMap<String, String> map = CcbHashMapTransUtils.urlQueryString2HashMap("a=1&b=2");
        assertEquals("1", map.get("a"));
        assertEquals("2", map.get("b"));
        // Round trip: the map becomes a query string, goes after the ? in a URI, and uri2HashMap
        // must give back an equal map.
        assertEquals(map, CcbHashMapTransUtils.uri2HashMap(Uri.parse("bank://pay?" + CcbHashMapTransUtils.hashMap2UrlQueryString(map))));
        Bundle bundle = CcbHashMapTransUtils.hashMap2bundle(map);
        assertEquals(map, CcbHashMapTransUtils.bundle2HashMap(bundle));
        // Empty input gives null rather than an empty map, for both an empty query string and an
        // empty Bundle. An empty map gives an empty string.
        assertNull(CcbHashMapTransUtils.urlQueryString2HashMap(""));
        assertNull(CcbHashMapTransUtils.bundle2HashMap(new Bundle()));
        assertEquals("", CcbHashMapTransUtils.hashMap2UrlQueryString(new HashMap<>()));
    }

    @Test
    public void queryStringKeepsValuesThatHoldSeparators() {
        HashMap<String, String> map = new HashMap<>();
        // A value holding a space, an & and an = must be escaped on the way out and unescaped on
        // the way in, or the parser would split it into extra pairs.
        map.put("memo", "房租 3月&水电=120");
        map.put("amt", "100.00");
        assertEquals(map, CcbHashMapTransUtils.urlQueryString2HashMap(CcbHashMapTransUtils.hashMap2UrlQueryString(map)));
    }

    @Test
    public void shakeAboveTheThresholdTriggers() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // The accelerometer is added before register, so that register finds a sensor to listen
        // to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        int[] shakes = new int[1];
        SensorGravity gravity = new SensorGravity(app, SensorGravity.Sensitive.STRONG) {
            @Override
            public void onTriggered() {
                shakes[0]++;
            }
        };
        gravity.register();
        ShadowSensorManager shadow = shadowOf(sensors);
        // the gravity part follows slowly (0.8 old, 0.2 new); what is left must pass 1.2 g
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 12f}).build());
        // Trace, assuming the filtered gravity starts at 0: 12 gives a gravity of 2.4 and leaves
        // 9.6 m/s², under 1.2 g ≈ 11.77, so nothing fires. Then 30 gives a gravity of 0.8·2.4 +
        // 0.2·30 = 7.92 and leaves 22.08, which is over the threshold, so one trigger.
        assertEquals(0, shakes[0]);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 30f}).build());
        assertEquals(1, shakes[0]);
        gravity.unRegister();
        // After unRegister the sensor manager no longer holds the listener, so no later event
        // reaches it.
        assertFalse(shadow.hasListener(gravity));
    }

    @Test
    public void deviceLyingStillDoesNotTriggerAtTheLowestSensitivity() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        int[] shakes = new int[1];
        SensorGravity gravity = new SensorGravity(app, SensorGravity.Sensitive.SLIGHT) {
            @Override
            public void onTriggered() {
                shakes[0]++;
            }
        };
        gravity.register();
        // Three readings of exactly 1 g on z, as from a device lying flat. While the gravity
        // estimate is still catching up, part of each reading shows as motion, yet SLIGHT must
        // still not fire.
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        }
        assertEquals(0, shakes[0]);
    }

    @Test
    public void firstRunIsToldFromTheStoredApkDigest() throws Exception {
        File apk = folder.newFile("app.apk");
        Files.write(apk.toPath(), "abc".getBytes());
        // Points the package's sourceDir at a three-byte file, so the APK digest CcbTool works
        // from is known and can be changed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        CcbTool tool = CcbTool.getInstance();
        // init compares the APK's current digest with the stored one: none stored gives
        // RUN_FIRST_NEW, an equal one gives RUN_NO_FIRST and a different one gives
        // RUN_FIRST_REPLACE.
        tool.init(app);
        assertEquals(CcbTool.RUN_FIRST_NEW, tool.getRunInfo());
        assertTrue(tool.isFirstInstallRun());
        // saveApkMd5 stores the current digest, and init must run again before getRunInfo reflects
        // it.
        tool.saveApkMd5(app);
        tool.init(app);
        assertEquals(CcbTool.RUN_NO_FIRST, tool.getRunInfo());
        assertFalse(tool.isFirstRun());
        // Writing abcd changes the digest, so the stored one no longer matches: a replaced
        // install.
        Files.write(apk.toPath(), "abcd".getBytes());
        tool.init(app);
        assertEquals(CcbTool.RUN_FIRST_REPLACE, tool.getRunInfo());
        assertTrue(tool.isFirstRun());
    }

    @Test
    public void md5IsUpperCaseHexFromAFileOrAStream() throws Exception {
        File file = folder.newFile("data.bin");
        Files.write(file.toPath(), "abc".getBytes());
        // Both helpers must give the MD5 of abc in upper-case hex, one read from a file and one
        // from a stream.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CcbTool.getInstance().getMd5ByFile(file));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", SqlMd5utils.INSTANCE.getMd5ByIO(new ByteArrayInputStream("abc".getBytes())));
    }
}
