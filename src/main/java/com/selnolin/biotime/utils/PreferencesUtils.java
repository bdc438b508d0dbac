/*
 * Reads and writes app settings in the default SharedPreferences of the application, with typed
 * getters and setters plus checks for language, text direction and the saved role. The context
 * lives in one static field set by init. If a read or write comes first, preferences() looks up
 * the current Application through reflection, and throws IllegalStateException when that lookup
 * fails. Writes use apply(), so they return before the values reach disk.
 */
package com.selnolin.biotime.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selnolin.biotime.share.Const;
import com.selnolin.biotime.share.Params;

/**
 * 应用配置（SharedPreferences），键见 Params / Const。
 * BaseActivity.onCreate 调用 init(Context) 传入应用上下文。
 */
public class PreferencesUtils {

    /**
     * Application context shared by every call; null until init runs or preferences() finds it by
     * reflection.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences preferences() {
        if (appContext == null) {
            // 不经过 BaseActivity 的入口（MyWelcome、推送服务）：取当前进程的 Application
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("PreferencesUtils.init(Context) has not been called", e);
            }
        }
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static String getString(String key) {
        // A missing key yields the empty string, which getLanguage treats as unset.
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /** 界面语言代码，未设置时为英语 */
    public static String getLanguage() {
        String language = getString(Params.Language);
        return TextUtils.isEmpty(language) ? Params.Language_EN : language;
    }

    /** 当前语言是否从右向左书写 */
    public static boolean isRTL() {
        // Goes through getLanguage, so an unset language is checked as English.
        return Params.RTL_LANGUAGE.contains(getLanguage());
    }

    /** 登录时保存的角色是管理员 */
    public static boolean isAdmin() {
        return Const.APP_ROLE_ADMIN.equals(getString(Const.APP_ROLE));
    }

    /** 登录时保存的角色是审批人 */
    public static boolean isApprover() {
        return Const.APP_ROLE_APPROVER.equals(getString(Const.APP_ROLE));
    }
}
