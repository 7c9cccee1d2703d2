package com.hy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.hy.service.TsToJavaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Game;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startJoinsEveryPartAndTheCheckResultReachesTheScript() {
        AppActivity activity = Game.start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        TsToJavaService.GetLeoCheckResult();
        assertEquals("window.NativeToTs.OnLeoCheckResult('false')", Game.scripts().get(0));
    }
}
