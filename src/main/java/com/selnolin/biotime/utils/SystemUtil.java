/*
 * Returns the Android release string of the running device, read from Build.VERSION.
 */
package com.selnolin.biotime.utils;

import android.os.Build;

/**
 * 系统信息
 */
public class SystemUtil {

    /** 系统版本号，如 "14" */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
