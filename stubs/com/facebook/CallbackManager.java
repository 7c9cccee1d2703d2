// Stand-in for Facebook's callback manager (sign-in service, not rebuilt here): it turns the
// login screen's result into onSuccess (RESULT_OK with EXTRA_USER_ID and EXTRA_TOKEN), onCancel
// (RESULT_CANCELED) or onError (anything else).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public static final String EXTRA_USER_ID = "com.facebook.USER_ID";
    public static final String EXTRA_TOKEN = "com.facebook.TOKEN";

    private final Map<Integer, FacebookCallback<LoginResult>> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        // Success here needs only RESULT_OK and a user id extra; the real Facebook SDK reads its
        // own result object from the login activity's extras instead.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_USER_ID)) {
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID))));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("login failed, result " + resultCode));
        }
        return true;
    }
}
