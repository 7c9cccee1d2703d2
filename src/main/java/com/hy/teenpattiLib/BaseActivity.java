package com.hy.teenpattiLib;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.prisarex.utils.SwitchLineMgr;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's base activity on the engine; a debuggable build opens the server-line picker over
 * the engine's frame layout.
 */
public class BaseActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            SwitchLineMgr.getInstance(this, mFrameLayout);
        }
    }
}
