/*
 * Bridges Facebook login to the script. init stores the activity and registers for "Facebook"
 * notifications; on its first call only, it also creates the callback manager and registers a
 * login callback. A "Login" event opens the login screen from the stored activity. The platform's
 * result must then be posted as "ActivityResult" so the callback manager can finish the login. On
 * success, the user id and a JSON of id and token go to the script.
 */
package com.hy.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.hy.event.NFEvent;
import com.hy.service.JavaToTsService;

import java.util.Collections;

import app.notify.NotificationCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that turns "Facebook" notifications into a Facebook login ("Login") and hands the
 * login screen's result ("ActivityResult") to the callback manager.
 */
public class FacebookManager {
    private static FacebookManager instance;
    private Activity activity;
    private CallbackManager callbackManager;

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    /**
     * The login starts from the latest activity; the callback is registered once.
     */
    public void init(Activity activity) {
        this.activity = activity;
        NotificationCenter.register("Facebook", this, "onEvent");
        if (callbackManager != null) {
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The id goes out on its own first, then again with the token in the JSON, e.g.
                // {"userId":"42","token":"tkn"}.
                AccessToken token = loginResult.getAccessToken();
                JavaToTsService.onFacebookId(token.getUserId());
                try {
                    JSONObject data = new JSONObject();
                    data.put("userId", token.getUserId());
                    data.put("token", token.getToken());
                    JavaToTsService.onFacebookData(data.toString());
                } catch (JSONException e) {
                    Log.e("FacebookManager", "login data: " + e);
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error only log, so the script hears nothing back.
                Log.d("FacebookManager", "login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("FacebookManager", "login failed: " + error.getMessage());
            }
        });
    }

    /**
     * "Login" starts the login; "ActivityResult" carries requestCode, resultCode and the Intent.
     */
    private void onEvent(NFEvent e) {
        if ("Login".equals(e.mType)) {
            LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
        } else if ("ActivityResult".equals(e.mType)) {
            // Needs init to have run first, since callbackManager is only created there. Arguments
            // 0 and 1 are requestCode and resultCode, and argument 2 is the result Intent.
            callbackManager.onActivityResult(e.getInt(0), e.getInt(1), (Intent) e.getObject(2));
        }
    }
}
