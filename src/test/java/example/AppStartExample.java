package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.hy.activity.AppActivity;
import com.hy.service.TsToJavaService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import testutil.Game;

/**
 * Starts the app as Android would, makes a few of the game script's calls and prints the log
 * they produced. Not part of the test run: see the README for its command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartExample {
    private static final List<String> TAGS = Arrays.asList("hy>>>>>", "evalString", "CardSDK", "FirebaseApp",
            "FirebaseAnalytics", "FirebaseRemoteConfig", "FBRemoteConfig", "FacebookLogin", "Adjust");

    @Test
    public void run() {
        AppActivity activity = Game.start();
        System.out.println("AppActivity started, channel " + TsToJavaService.GetChannelNum());
        Game.await(() -> !Game.logs("FirebaseRemoteConfig").isEmpty());
        TsToJavaService.GetLeoCheckResult();
        TsToJavaService.GetLeoCommonInfo();
        TsToJavaService.OnStatisticFirebase("1001", "level,coins", "3,250");
        TsToJavaService.OnStatisticAdjust("abc123");
        TsToJavaService.OnFBLogin();
        ShadowActivity shadow = shadowOf(activity);
        // OnFBLogin must have started an activity for result by now; if none was started,
        // getNextStartedActivityForResult gives null and reading its intent throws.
        Intent login = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.EXTRA_USER_ID, "10001").putExtra(CallbackManager.EXTRA_TOKEN, "demo-token"));
        // Waits for a line starting with logEvent, not just any FirebaseAnalytics line, since
        // setUserProperty logs under that tag too.
        Game.await(() -> Game.logs("FirebaseAnalytics").stream().anyMatch(l -> l.startsWith("logEvent")));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (TAGS.contains(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
