/*
 * Robolectric tests for app services after Game.start: store launching, toasts from several entry
 * points, network and app info, device id, storage paths and properties, and the task pool.
 * Several tests reset static state the services keep across calls, such as NetworkManager's
 * activity, DeviceId's cached id and AppInfo's loaded package, so each check sees fresh data.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import com.hy.activity.AppActivity;
import com.hy.service.CommonService;
import com.prisarex.utils.TToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.network.NetworkManager;
import app.threadpool.TaskExecutor;
import app.util.AppInfo;
import app.util.ConfigUtils;
import app.util.DeviceId;
import app.util.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testutil.Game;

/** App services that the rest of the program and the game's side call. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    @Test
    public void launchMarketPrefersTheStoreApp() {
        AppActivity activity = Game.start();
        String appUrl = "market://details?id=com.scMahjong.CTYY";
        // With nothing installed to handle the market URI, launchMarket falls back to the Play
        // Store web page for the same package.
        CommonService.getInstance().launchMarket(activity);
        assertEquals("https://play.google.com/store/apps/details?id=com.scMahjong.CTYY",
                shadowOf(activity).getNextStartedActivity().getDataString());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.store";
        store.activityInfo.name = "com.store.Details";
        // Once a store activity resolves the market intent, the market URI itself is started.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)), store);
        CommonService.getInstance().launchMarket(activity);
        assertEquals(appUrl, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void toastsShowOnlyForALiveActivity() throws Exception {
        AppActivity activity = Game.start();
        CommonService.getInstance().showToast(activity, "one");
        // A toast asked for from a worker thread must still be shown, as the assert on "two"
        // checks.
        Thread worker = new Thread(() -> ToastUtils.showToast(activity, "two"));
        worker.start();
        worker.join();
        ToastUtils.showToastWithOptions(activity, "three", Toast.LENGTH_LONG, false);
        TToast.show(activity, "four");
        Game.logs("");
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("two"));

        // Nothing is shown for a null or finished activity, so the count stays at 4.
        CommonService.getInstance().showToast(null, "x");
        ToastUtils.showToast(null, "x");
        activity.finish();
        CommonService.getInstance().showToast(activity, "x");
        ToastUtils.showToast(activity, "x");
        TToast.reset();
        // After reset, TToast with no context logs the message under the TToast tag instead of
        // showing a toast.
        TToast.show(null, "five");
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("[toast msg: five]", Game.logs("TToast").toString());
    }

    @Test
    public void networkAppInfoAndDeviceId() {
        // Clearing the stored activity leaves isNetworkAvailable without a context, so it reports
        // false until Game.start sets one.
        ReflectionHelpers.setStaticField(NetworkManager.class, "activity", null);
        assertFalse(NetworkManager.isNetworkAvailable());
        AppActivity activity = Game.start();
        assertTrue(NetworkManager.isNetworkAvailable());
        // A null active network also reads as unavailable.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetworkManager.isNetworkAvailable());

        assertEquals("1001", AppInfo.getChannelNumber(activity));
        assertEquals("official", AppInfo.umengChannel);
        assertEquals("1.0.0", AppInfo.getVersionName(activity));
        assertTrue(AppInfo.isDebuggable());
        PackageInfo bare = new PackageInfo();
        bare.packageName = "com.bare";
        bare.applicationInfo = new ApplicationInfo();
        bare.applicationInfo.packageName = "com.bare";
        shadowOf(activity.getPackageManager()).installPackage(bare);
        // A wrapper that reports another package, installed with no extra data, shows that
        // loadApplicationInfo still records the package name. Reloading from the activity
        // afterwards restores the real values for later checks.
        AppInfo.loadApplicationInfo(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.bare";
            }
        });
        assertEquals("com.bare", AppInfo.packageName);
        AppInfo.loadApplicationInfo(activity);

        // Emptying the cached id makes getAndroidId read the settings again instead of returning
        // the old value.
        DeviceId.androidId = "";
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "f00d");
        assertEquals("f00d", DeviceId.getAndroidId(activity));
    }

    @Test
    public void configUtilsStorageAndProperties() {
        AppActivity activity = Game.start();
        // Internal storage is the files directory plus the name, created as a directory; with
        // external storage mounted, the external files directory is used.
        String internal = ConfigUtils.getStoragePath(activity, "cfg", false);
        assertEquals(activity.getFilesDir() + "/cfg", internal);
        assertTrue(new File(internal).isDirectory());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(activity.getExternalFilesDir("cfg").getAbsolutePath(), ConfigUtils.getStoragePath(activity, "cfg", true));

        // Properties are only available after loadProperties has read that file.
        assertNull(ConfigUtils.getProperty2("game.properties", "title"));
        ConfigUtils.loadProperties(activity, "game.properties");
        assertEquals("四川麻将", ConfigUtils.getProperty2("game.properties", "title"));
    }

    @Test
    public void tasksRunOnThePoolNamedByTheirContent() throws Exception {
        List<String> names = new CopyOnWriteArrayList<>();
        // Twelve tasks run one at a time, and each worker's name then carries the pool, thread, an
        // id and Content= followed by the task's name.
        for (int i = 0; i < 12; i++) {
            CountDownLatch done = new CountDownLatch(1);
            TaskExecutor.submit("job" + i, () -> {
                names.add(Thread.currentThread().getName());
                done.countDown();
            }, "info");
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
        for (int i = 0; i < 12; i++) {
            assertTrue(names.get(i), names.get(i).matches("pool-\\d+-thread-\\d+-id=\\d+-Content=job" + i));
        }

        // Several threads submitting while the workers hand their tasks back: each task runs once.
        for (int round = 0; round < 5; round++) {
            // Four threads each submit 20,000 tasks, 80,000 in all. Waiting for at least that many
            // and then asserting exactly that many catches a task run twice.
            AtomicInteger ran = new AtomicInteger();
            Thread[] submitters = new Thread[4];
            for (int k = 0; k < submitters.length; k++) {
                submitters[k] = new Thread(() -> {
                    for (int i = 0; i < 20_000; i++) {
                        TaskExecutor.submit("count", ran::incrementAndGet, "info");
                    }
                });
                submitters[k].start();
            }
            for (Thread submitter : submitters) {
                submitter.join();
            }
            Game.await(() -> ran.get() >= 80_000);
            assertEquals(80_000, ran.get());
            ShadowLog.clear();
        }
    }
}
