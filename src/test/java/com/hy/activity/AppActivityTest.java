/*
 * Robolectric tests that start AppActivity through Game.start and drive the script-facing
 * TsToJavaService and CustomJniService calls. They check the JavaScript lines sent back through
 * JavaToTsService, the logs of the SDKs, started intents and permission handling.
 */
package com.hy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.android.cardsdk.sdklib.SDK;
import com.facebook.CallbackManager;
import com.hy.event.NFEvent;
import com.hy.service.CustomJniService;
import com.hy.service.JavaToTsService;
import com.hy.service.TsToJavaService;

import app.notify.NotificationCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testutil.Game;

/** The script's calls and the activity's callbacks, through AppActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startJoinsEveryPartAndTheCheckResultReachesTheScript() {
        AppActivity activity = Game.start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The SDK's answer is false until setCheckAnswer(true), and each GetLeoCheckResult call
        // yields one OnLeoCheckResult script line through the callback SDKMgr installs.
        TsToJavaService.GetLeoCheckResult();
        SDK.setCheckAnswer(true);
        try {
            TsToJavaService.GetLeoCheckResult();
        } finally {
            // The answer is put back to false even if the call throws, so later tests start from
            // the default.
            SDK.setCheckAnswer(false);
        }
        assertEquals("[window.NativeToTs.OnLeoCheckResult('false'), window.NativeToTs.OnLeoCheckResult('true')]",
                Game.scripts().toString());
    }

    @Test
    public void channelNumberAndCommonInfoComeFromTheManifest() {
        Game.start();
        assertEquals("1001", TsToJavaService.GetChannelNum());
        TsToJavaService.GetLeoCommonInfo();
        // The common info JSON holds the channel and the package name, passed to the script as a
        // quoted string.
        assertEquals("window.NativeToTs.OnCommonInfoResult('{\"channel\":\"1001\",\"packageName\":\"com.scMahjong.CTYY\"}')",
                Game.scripts().get(0));
    }

    @Test
    public void shareAndServiceOpenTheirUrl() {
        Game.start();
        TsToJavaService.OnLeoShare("https://share.example/a");
        TsToJavaService.OnLeoService("https://help.example/b");
        assertEquals("[startWebViewPage tv https://share.example/a, startWebViewPage css https://help.example/b]",
                Game.logs("CardSDK").subList(1, 3).toString());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://help.example/b", page.getDataString());
    }

    @Test
    public void firebaseEventsAndRemoteConfig() {
        Game.start();
        // The remote config fetch fails in tests, so the values come from RemoteConfigDefaults.
        Game.await(() -> Game.logs("FirebaseRemoteConfig").contains("getBoolean welcome_message_caps=false"));
        assertTrue(Game.logs("FirebaseRemoteConfig").contains("getString welcome_message=Welcome"));
        assertTrue(Game.logs("FBRemoteConfig").contains("Config params updated: Fetch failed"));

        // An empty id logs no event, since every logEvent line must match the second call. Its
        // name is e_ plus the id, and the names a,b,c pair with the values 1,2, leaving c empty.
        TsToJavaService.OnStatisticFirebase("", "a", "1");
        TsToJavaService.OnStatisticFirebase("123", "a,b,c", "1,2");
        Game.await(() -> Game.logs("FirebaseAnalytics").stream().anyMatch(l -> l.startsWith("logEvent")));
        Game.logs("FirebaseAnalytics").stream().filter(l -> l.startsWith("logEvent"))
                .forEach(l -> assertEquals("logEvent e_123 {a=1, b=2, c=}", l));
    }

    @Test
    public void adjustTracksTheEventToken() {
        Game.start();
        // An empty token is not tracked; only abc123 reaches Adjust.
        TsToJavaService.OnStatisticAdjust("");
        TsToJavaService.OnStatisticAdjust("abc123");
        assertEquals("[trackEvent abc123]", Game.logs("Adjust").toString());
    }

    @Test
    public void facebookLoginResultReachesTheScript() {
        AppActivity activity = Game.start();
        ShadowActivity shadow = shadowOf(activity);
        TsToJavaService.OnFBLogin();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        // The login screen is started for a result with this request code.
        assertEquals(64206, login.requestCode);
        // A cancelled login sends nothing to the script.
        shadow.receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(Game.scripts().isEmpty());

        TsToJavaService.OnFBLogin();
        Intent data = new Intent().putExtra(CallbackManager.EXTRA_USER_ID, "42").putExtra(CallbackManager.EXTRA_TOKEN, "tkn");
        // A successful result with user id and token extras produces two script lines, the id
        // first.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        assertEquals("[window.NativeToTs.OnFacebookId('42'), window.NativeToTs.OnFacebookData('{\"userId\":\"42\",\"token\":\"tkn\"}')]",
                Game.scripts().toString());
    }

    @Test
    public void customMethodsReachTheirHandler() {
        Game.start();
        StringBuilder seen = new StringBuilder();
        NotificationCenter.register("Jni_Echo", new Object() {
            String echo(NFEvent e) {
                seen.append(e.mType).append('|').append(e.getString(0)).append(';');
                return "got " + e.getString(0);
            }
        }, "echo");
        // With one argument, the event type is empty and the value is argument 0. With two, the
        // first becomes the type, as the recorded "|a;b|c;" shows.
        CustomJniService.customMethod("Jni_Echo", "a");
        CustomJniService.customMethod("Jni_Echo", "b", "c");
        assertEquals("got d", CustomJniService.customMethodByString("Jni_Echo", "d"));
        assertEquals("got f", CustomJniService.customMethodByString("Jni_Echo", "e", "f"));
        assertEquals("|a;b|c;|d;e|f;", seen.toString());
        // An unregistered name answers with the empty string.
        assertEquals("", CustomJniService.customMethodByString("Jni_None", "x"));
    }

    @Test
    public void refusedLocationPermissionFinishesTheActivity() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        AppActivity activity = Game.start();
        // Starting the activity requests location with code 100001; refusing both permissions
        // finishes it, while granting them leaves it running.
        assertEquals(100001, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(100001, location, refused);
        assertTrue(activity.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        AppActivity granted = Game.start();
        granted.onRequestPermissionsResult(100001, location, new int[]{0, 0});
        assertFalse(granted.isFinishing());
    }

    @Test
    public void scriptTextIsEscapedAndTheFirstRegistrationWins() {
        Game.start();
        NotificationCenter.register("Jni_First", new Object() {
            String a(NFEvent e) { return "first"; }
        }, "a");
        NotificationCenter.register("Jni_First", new Object() {
            String a(NFEvent e) { return "second"; }
        }, "a");
        // A second registration under the same name does not replace the first handler.
        assertEquals("first", CustomJniService.customMethodByString("Jni_First", ""));
        JavaToTsService.onFacebookId("it's\\\n\r");
        // Script text is escaped before it is wrapped in single quotes: an apostrophe gets a
        // backslash in front, a backslash is doubled, and newline and carriage return become
        // backslash-n and backslash-r.
        assertEquals("window.NativeToTs.OnFacebookId('it\\'s\\\\\\n\\r')", Game.scripts().get(0));
    }
}
