/*
 * Robolectric tests for the device utilities that the script and native side call once AppActivity
 * is up. They cover APK download, install and cancel against a local MockWebServer, network and
 * battery reports, device calls, SD card files, permission checks, the server-line overlay and its
 * log panel, and the native key-value store. Script lines come back through Game.scripts, so
 * several tests clear logs or reset singletons to see only their own output.
 */
package com.prisarex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hy.activity.AppActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import app.res.ResIds;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testutil.Game;

/** The utilities that the game's script and native side call, with AppActivity started. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilitiesTest {

    /**
     * Empties the log, starts a download and waits until a script line other than a 'loading'
     * progress report appears. It then returns the newest line, which is the final success or fail
     * report.
     */
    private static String downloadResult(String url) {
        ShadowLog.clear();
        ApkMgr.getInstance().downloadApk(url);
        Game.await(() -> Game.scripts().stream().anyMatch(s -> !s.contains("'loading'")));
        return Game.scripts().get(Game.scripts().size() - 1);
    }

    @Test
    public void apkDownloadReportsProgressThenSuccessOrFailure() throws Exception {
        Game.start();
        try (MockWebServer server = new MockWebServer()) {
            // Responses are served in order: the first download gets 10,000 zero bytes, and the
            // second is cut off before any data.
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[10_000])));
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
            File apk = new File(Environment.getExternalStorageDirectory(), "com.scMahjong.CTYY/game.apk");

            String done = downloadResult(server.url("/game.apk").toString());
            // The file lands in a folder named after the package on external storage, and the
            // success line carries its absolute path.
            assertEquals("window.NativeToTs.OnDownloadApk('success','" + apk.getAbsolutePath() + "')", done);
            assertEquals(10_000, apk.length());
            // The last progress report reads 100, with downloaded and total both 10,000.
            assertTrue(Game.scripts().contains(
                    "window.NativeToTs.OnDownloadApk('loading','{\"progress\":100,\"downloaded\":10000,\"total\":10000}')"));
            apk.delete();

            String url = server.url("/gone.apk").toString();
            // A dropped connection and a 404 both fail, with the URL as the data.
            assertEquals("window.NativeToTs.OnDownloadApk('fail','" + url + "')", downloadResult(url));

            server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
            url = server.url("/missing.apk").toString();
            assertEquals("window.NativeToTs.OnDownloadApk('fail','" + url + "')", downloadResult(url));
        }
    }

    @Test
    public void apkDownloadCancelledMidwayFails() throws Exception {
        Game.start();
        try (MockWebServer server = new MockWebServer()) {
            // Throttling to 2,048 bytes per 50 ms stretches the 20,000 bytes over about ten
            // chunks, roughly half a second, which leaves time to cancel after the first progress
            // line.
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20_000])).throttleBody(2048, 50, TimeUnit.MILLISECONDS));
            ApkMgr.getInstance().downloadApk(server.url("/slow.apk").toString());
            Game.await(() -> !Game.scripts().isEmpty());
            // Cancelling midway must end in a 'fail' report rather than success or silence.
            ApkMgr.getInstance().cancelDownloadApk();
            Game.await(() -> Game.scripts().stream().anyMatch(s -> s.contains("'fail'")));
        }
    }

    @Test
    public void newerApkInPlaceIsInstalledWithoutDownloading() throws Exception {
        AppActivity activity = Game.start();
        File apk = new File(Environment.getExternalStorageDirectory(), "com.scMahjong.CTYY/new.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        PackageInfo newer = new PackageInfo();
        newer.packageName = "com.scMahjong.CTYY";
        newer.versionCode = 2;
        // The APK already on disk reports versionCode 2, above the app's 1, so downloadApk
        // installs it straight away and the success line is the first script line, with no
        // progress report before it.
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), newer);

        ApkMgr.getInstance().downloadApk("http://127.0.0.1:1/new.apk");
        assertEquals("window.NativeToTs.OnDownloadApk('success','" + apk.getAbsolutePath() + "')", Game.scripts().get(0));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent views the APK with the package-archive MIME type through a content
        // URI from the app's file provider.
        assertEquals("content://com.scMahjong.CTYY.fileprovider/external/com.scMahjong.CTYY/new.apk", install.getDataString());
    }

    /**
     * Each entry under /proc/self/fd is a link to an open file; a link that cannot be read, for
     * example because the descriptor closed meanwhile, counts as no match.
     */
    private static boolean linksTo(Path fd, Path file) {
        try {
            return Files.readSymbolicLink(fd).equals(file);
        } catch (IOException e) {
            return false;
        }
    }

    private static NetworkInfo network(int type, int subtype, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subtype, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // newInstance takes no type name, so the name is set on the field directly.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Test
    public void netMgrReportsAddressesAndNetworkType() {
        AppActivity activity = Game.start();
        NetMgr net = NetMgr.getInstance();
        assertTrue(net.GetIPAddress().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setRssi(-70);
        shadowOf(wifi).setConnectionInfo(info);
        // The MAC address comes back with its colons removed.
        assertEquals("aabbccddeeff", net.GetMacAddress());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiUp = network(ConnectivityManager.TYPE_WIFI, 0, "WIFI", true);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiUp);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, 0, "MOBILE", false));
        shadowOf(cm).setActiveNetworkInfo(wifiUp);
        // With Wi-Fi up and active at RSSI -70, the report is type wifi at level 66.
        assertEquals("{\"type\":\"wifi\",\"level\":66}", net.GetNetInfo());
        assertTrue(net.isWifiConnected2(activity));

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, 0, "WIFI", false));
        String[] expected = {"4G", "3G", "2G"};
        int[] subtypes = {TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_GPRS};
        // Mobile subtypes map LTE to 4G, UMTS to 3G and GPRS to 2G, each at level 100.
        for (int i = 0; i < subtypes.length; i++) {
            shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, subtypes[i], "MOBILE", true));
            assertEquals("{\"type\":\"" + expected[i] + "\",\"level\":100}", net.GetNetInfo());
        }
        assertFalse(net.isWifiConnected2(activity));
        shadowOf(cm).setActiveNetworkInfo(null);
        // No active network gives type none at level 0.
        assertEquals("{\"type\":\"none\",\"level\":0}", net.GetNetInfo());
        shadowOf(info).setMacAddress(null);
        shadowOf(wifi).setConnectionInfo(info);
        // A null MAC address is reported as "1".
        assertEquals("1", net.GetMacAddress());
    }

    @Test
    public void batteryStateReachesTheScriptAndSurvivesPowerBroadcasts() {
        Game.start();
        // Dropping the singleton makes getInstance build a new SysMgr, so the new one sees the
        // sticky battery broadcast sent before it.
        SysMgr.__INS__ = null;
        Context app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        SysMgr sys = SysMgr.getInstance();
        // Idling the main looper delivers pending broadcasts before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        String charging = "{\"state\":\"Charging\",\"level\":\"45\"}";
        // Level 45 of scale 100 while plugged into USB reads as Charging at 45.
        assertEquals(charging, sys.GetBatteryInfo());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // A power-connected broadcast leaves the reported state unchanged, and the second script
        // line is the battery change sent to the script.
        assertEquals(charging, sys.GetBatteryInfo());
        assertEquals("window.NativeToTs.OnBatteryChange('" + charging + "')", Game.scripts().get(1));
    }

    @Test
    public void sysMgrDeviceCalls() throws Exception {
        AppActivity activity = Game.start();
        SysMgr sys = SysMgr.getInstance();
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // GetImei returns the Android id set in settings.
        assertEquals("a1b2c3", sys.GetImei());
        assertEquals("com.scMahjong.CTYY", sys.GetPackageName());
        assertEquals("com.scMahjong.CTYY", sys.getPackName());
        assertEquals(1, sys.getVersionCode());
        assertEquals("1.0.0", sys.getVersionName());
        // callPhone returns a dial intent for the number rather than placing the call.
        Intent dial = sys.callPhone("10086");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        sys.Vibrate(50);
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // The data directory gets 100 blocks, 50 free and 40 available; the total and available
        // sizes are those counts times the block size.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40);
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, sys.getTotalInternalMemorySize());
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, sys.getAvailableInternalMemorySize());

        File dir = new File(activity.getCacheDir(), "clear");
        new File(dir, "a/b").mkdirs();
        new File(dir, "a/b/c.txt").createNewFile();
        new File(dir, "d.txt").createNewFile();
        // clearDir removes files and subdirectories at any depth but keeps the directory itself.
        sys.clearDir(dir);
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
    }

    @Test
    public void sdCardWritesAndReadsTheFirstLine() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // writeToSDCard returns 1 when external storage is mounted and 0 when it is not; reading
        // returns only the first line.
        assertEquals(1, SDCardMgr.writeToSDCard("note.txt", "first\nsecond"));
        assertEquals("first", SDCardMgr.readFromSDCard("note.txt"));
        Path note = new File(Environment.getExternalStorageDirectory(), "note.txt").getCanonicalFile().toPath();
        // The file must not appear among the process's open descriptors after the read.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertFalse("the read left the file open", fds.anyMatch(fd -> linksTo(fd, note)));
        }
        // A missing file reads as the empty string.
        assertEquals("", SDCardMgr.readFromSDCard("missing.txt"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(0, SDCardMgr.writeToSDCard("note.txt", "x"));
    }

    @Test
    public void permissionsAreRequestedOnlyWhenMissing() {
        String fine = Manifest.permission.ACCESS_FINE_LOCATION;
        String camera = Manifest.permission.CAMERA;
        AppActivity activity = Game.start();
        // With either permission missing, checkPermission returns false and requests them with the
        // given code; it returns true once all are granted.
        assertFalse(PermissionUtils.checkPermission(activity, new String[]{fine, camera}, 5));
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        assertTrue(PermissionUtils.checkPermission(activity, new String[]{fine}, 5));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertFalse(PermissionUtils.checkPermission(fragment, 6, fine, camera));
        // The fragment form with permissions last requests only those still missing. Fine location
        // is already granted, so only the camera is asked for.
        assertArrayEquals(new String[]{camera}, shadowOf(host).getLastRequestedPermission().requestedPermissions);
        assertTrue(PermissionUtils.checkPermission(fragment, fine, 6));

        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        // Once a rationale should be shown, the single-permission form toasts a refusal notice,
        // and the varargs form toasts a notice naming the permission to enable in settings.
        assertFalse(PermissionUtils.checkPermission(fragment, camera, 6));
        assertEquals("已经拒绝该权限", ShadowToast.getTextOfLatestToast());
        assertFalse(PermissionUtils.checkPermission(fragment, 6, camera));
        assertEquals("您已经拒绝该权限,请在系统设置中打开" + camera + "权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchLineOverlayShowsSavesAndRestarts() {
        // Clearing the singleton makes Game.start build a fresh overlay from saved settings.
        SwitchLineMgr._INS_ = null;
        AppActivity activity = Game.start();
        FrameLayout view = SwitchLineMgr.getView();
        RadioGroup lines = view.findViewById(ResIds.group_linecheck);
        EditText kfx = view.findViewById(ResIds.etKfx);
        // At first no line is selected, and one address field shows its default.
        assertEquals(-1, lines.getCheckedRadioButtonId());
        assertEquals("203.0.113.56", ((EditText) view.findViewById(ResIds.etJxx)).getText().toString());

        lines.check(ResIds.radio_csx);
        kfx.setText("127.0.0.1");
        view.findViewById(ResIds.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(1, Cocos2dxHelper.getIntegerForKey("APK::LineID", 3));

        SwitchLineMgr._INS_ = null;
        Game.start();
        view = SwitchLineMgr.getView();
        // A new overlay restores the saved line and address, and cancel only hides it.
        assertEquals(ResIds.radio_csx, ((RadioGroup) view.findViewById(ResIds.group_linecheck)).getCheckedRadioButtonId());
        assertEquals("127.0.0.1", ((EditText) view.findViewById(ResIds.etKfx)).getText().toString());
        view.findViewById(ResIds.btn_cancel).performClick();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void switchLineLogPanelAppendsDocksAndClears() {
        Game.start();
        SwitchLineMgr lines = SwitchLineMgr.getInstance();
        FrameLayout view = SwitchLineMgr.getView();
        TextView log = view.findViewById(ResIds.tvLog);
        log.setText("");
        lines.AddLog("one");
        lines.AddLog("two");
        // Each AddLog prepends a CRLF, so two entries on an empty log give "\r\none\r\ntwo".
        assertEquals("\r\none\r\ntwo", log.getText().toString());
        view.findViewById(ResIds.btnLeft).performClick();
        // The left and right buttons dock the log panel to that side, and clear empties the text.
        assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) view.findViewById(ResIds.pnlLog).getLayoutParams()).gravity);
        view.findViewById(ResIds.btnRight).performClick();
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) view.findViewById(ResIds.pnlLog).getLayoutParams()).gravity);
        view.findViewById(ResIds.btnClear).performClick();
        assertEquals("", log.getText().toString());
    }

    @Test
    public void cppPipeKeepsValuesInTheNativeLibrary() {
        Game.start();
        // Values set through CppPipe are kept on the native side, and a key never set reads as
        // null.
        assertTrue(CppPipe.DataSet("line", "kfx"));
        assertEquals("kfx", CppPipe.DataGet("line"));
        assertNull(CppPipe.DataGet("never-set"));
    }
}
