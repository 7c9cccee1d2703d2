/*
 * Sends native results to the game's TypeScript side by building calls to functions on
 * window.NativeToTs and evaluating them through the Cocos2d-x JavaScript bridge. Each public
 * method escapes its string arguments and puts each one inside single quotes in the script. It
 * then logs the script and queues its evaluation on the GL thread of the current BaseActivity.
 */
package com.hy.service;

import com.hy.teenpattiLib.BaseActivity;

import app.util.Logger;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JavaToTsService {

    // 转义后才能放进 JS 的单引号字符串
    private static String escapeForJs(String text) {
        // A null input stays null, and String.format then writes the text null inside the quotes,
        // so the JS side receives the string 'null'.
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again. For example, it's becomes it\'s, and a newline becomes the two
        // characters backslash and n.
        return text.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Cocos2dxActivity.getContext() must be a BaseActivity or the cast fails; the script is built
     * and evaluated on the GL thread. The methods differ only in the JS function called.
     */
    public static void onFacebookData(final String callback) {
        BaseActivity instance = (BaseActivity) Cocos2dxActivity.getContext();
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String javaScriptString = String.format("window.NativeToTs.OnFacebookData('%s')", escapeForJs(callback));
                Logger.logDebug("JavaToTsService " + javaScriptString);
                Cocos2dxJavascriptJavaBridge.evalString(javaScriptString);
            }
        });
    }

    /**
     * Calls OnFacebookId with the escaped id text.
     */
    public static void onFacebookId(final String callback) {
        BaseActivity instance = (BaseActivity) Cocos2dxActivity.getContext();
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String javaScriptString = String.format("window.NativeToTs.OnFacebookId('%s')", escapeForJs(callback));
                Logger.logDebug("JavaToTsService " + javaScriptString);
                Cocos2dxJavascriptJavaBridge.evalString(javaScriptString);
            }
        });
    }


    /**
     * Calls OnLeoCheckResult with the escaped result text.
     */
    public static void onLeoCheckResult(final String callback) {
        BaseActivity instance = (BaseActivity) Cocos2dxActivity.getContext();
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String javaScriptString = String.format("window.NativeToTs.OnLeoCheckResult('%s')", escapeForJs(callback));
                Logger.logDebug("JavaToTsService: " + javaScriptString);
                Cocos2dxJavascriptJavaBridge.evalString(javaScriptString);
            }
        });
    }

    /**
     * The JS function called is OnCommonInfoResult, not a name matching this method, so a search
     * for one name will not find the other.
     */
    public static void onLeoCommonInfoResult(final String callback) {
        BaseActivity instance = (BaseActivity) Cocos2dxActivity.getContext();
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String javaScriptString = String.format("window.NativeToTs.OnCommonInfoResult('%s')", escapeForJs(callback));
                Logger.logDebug("JavaToTsService: " + javaScriptString);
                Cocos2dxJavascriptJavaBridge.evalString(javaScriptString);
            }
        });
    }

    /**
     * Passes two separately escaped arguments, state then data, each in its own quotes.
     */
    public static void onDownloadApk(final String state, final String data) {
        BaseActivity instance = (BaseActivity) Cocos2dxActivity.getContext();
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String javaScriptString = String.format("window.NativeToTs.OnDownloadApk('%s','%s')", escapeForJs(state), escapeForJs(data));
                Logger.logDebug("JavaToTsService: " + javaScriptString);
                Cocos2dxJavascriptJavaBridge.evalString(javaScriptString);
            }
        });
    }

    /**
     * Calls OnBatteryChange; the text is passed through as given, with no parsing here.
     */
    public static void onBatteryChange(final String callback) {
        BaseActivity instance = (BaseActivity) Cocos2dxActivity.getContext();
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String javaScriptString = String.format("window.NativeToTs.OnBatteryChange('%s')", escapeForJs(callback));
                Logger.logDebug("JavaToTsService: " + javaScriptString);
                Cocos2dxJavascriptJavaBridge.evalString(javaScriptString);
            }
        });
    }

}
