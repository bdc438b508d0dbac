/*
 * Writes to logcat. Messages go under a fixed tag or a given one, and long text is split into
 * pieces.
 */
package com.selnolin.biotime.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LgU {

    private static final String TAG = "BioTime";
    private static final int CHUNK = 3000;

    public static void d(String msg) {
        // String.valueOf turns null into "null", so Log never gets a null message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** 长文本分段输出（logcat 单条有长度限制） */
    public static void more(String tag, String msg) {
        String text = String.valueOf(msg);
        // Example: 7000 characters are logged as 0–3000, 3000–6000 and 6000–7000. Empty text logs
        // nothing.
        for (int start = 0; start < text.length(); start += CHUNK) {
            Log.d(tag, text.substring(start, Math.min(text.length(), start + CHUNK)));
        }
    }
}
