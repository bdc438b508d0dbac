/*
 * Holds static helpers shared across the app. They cover toasts that work from any thread, pixel
 * and screen sizes, the version name and debug flag, a stable device id, the location switch,
 * Base64 images and the clearing of saved session data. Several of them read or write through
 * PreferencesUtils, which must already be initialised.
 */
package com.selnolin.biotime.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.selnolin.biotime.BuildConfig;
import com.selnolin.biotime.share.Params;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * 常用工具：提示、尺寸、版本、设备、图片地址等
 */
public class LUtils {

    /** 服务器上的图片（相对路径）的完整地址；已是完整地址时原样返回 */
    public static String getImgUrl(String path) {
        // Null, empty or absolute paths, meaning those starting with either protocol prefix from
        // Params, are returned unchanged.
        if (TextUtils.isEmpty(path) || path.startsWith(Params.HttpProtocol) || path.startsWith(Params.HttpsProtocol)) {
            return path;
        }
        // The API root is preferred, and the saved image address is the fallback.
        String root = PreferencesUtils.getString(Params.APIRoot);
        if (TextUtils.isEmpty(root)) {
            root = PreferencesUtils.getString(Params.IPImgAddress);
        }
        // The trailing slash is trimmed and a leading slash added, so exactly one slash joins the
        // parts: "root/" with "img/a.jpg" or "/img/a.jpg" gives "root/img/a.jpg".
        if (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        return root + (path.startsWith("/") ? path : "/" + path);
    }

    public static void showToask(Context context, String msg) {
        showToask(context, msg, Toast.LENGTH_SHORT);
    }

    /** 可在任意线程调用，提示在主线程显示 */
    public static void showToask(final Context context, final String msg, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        };
        // Shows the toast at once on the main thread; otherwise it posts the toast to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /** 关闭页面时的提示：用应用上下文，页面关闭后仍显示 */
    public static void showExitToask(Context context, String msg) {
        showToask(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5 =
        // 26.75, which becomes 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getPhoneWidth(Context context) {
        // Width of the current display metrics, which follows the orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        // Same value as getPhoneWidth.
        return getPhoneWidth(context);
    }

    /** 应用版本名 */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Falls back to the build's version name if the package lookup gives none or fails.
            return TextUtils.isEmpty(name) ? BuildConfig.VERSION_NAME : name;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    public static boolean isDebugVersion(Context context) {
        // True when the installed app is marked debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** 设备标识：ANDROID_ID，取不到时用一次生成并保存的 UUID */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // The fallback UUID is saved under "DeviceId", so later calls return the same value
            // until the app's data is cleared.
            id = PreferencesUtils.getString("DeviceId");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                PreferencesUtils.putString("DeviceId", id);
            }
        }
        return id;
    }

    /** GPS 或网络定位是否打开 */
    public static boolean isOPenGPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as off; either provider being on counts as on.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** 图片转 JPEG 的 Base64（不换行），供上传 */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 means the image is not compressed further here; NO_WRAP keeps the Base64
        // text on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 退出登录：清除 SOAP 登录保存的会话信息（用户名和记住的密码保留） */
    public static void resetuserinfo(Context context) {
        // Initialised here so the method works even if no page has done so yet.
        PreferencesUtils.init(context);
        PreferencesUtils.putString(Params.UserToken, "");
        PreferencesUtils.putString(Params.UserRole, "");
        PreferencesUtils.putString(Params.UserLevel, "");
        PreferencesUtils.putString(Params.UserWrokNo, "");
        PreferencesUtils.putString(Params.InvalidMenu, "");
        // The MTD flag goes back to false with the other session fields.
        PreferencesUtils.putBoolean(Params.MTD, false);
    }
}
