/*
 * Hosts the Cocos2d-x game as a BaseActivity and relays Android callbacks to the SDK layer. The
 * three Facebook result codes go out as a "Facebook"/"ActivityResult" notification, and permission
 * results go to SdkManager. On creation the window is set to keep the screen on and SDKMgr is
 * given the activity.
 */
package com.hy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.hy.Mgr.SDKMgr;
import com.hy.teenpattiLib.BaseActivity;

import app.notify.NotificationCenter;
import sdk.manager.SdkManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint("InlinedApi")
public class AppActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook SDK 的请求码
        if (requestCode == 64207 || requestCode == 64206 || requestCode == 64208) {
            NotificationCenter.getInstance().send("Facebook", "ActivityResult", requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs after super.onCreate, so SDKMgr receives an activity whose base setup has finished.
        SDKMgr.getInstance().onActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100001 the GL surface view is also resumed, after SdkManager has
        // handled the result.
        if (requestCode == 100001) {
            Cocos2dxGLSurfaceView.getInstance().onResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
