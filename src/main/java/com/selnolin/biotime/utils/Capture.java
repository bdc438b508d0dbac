/*
 * Takes a photo with the system camera in two steps. The caller starts the Intent from
 * getCameraActivity, then passes the activity result to onCameraActivityResult. That method stores
 * the photo in the static cameraBitmap field and reports whether it succeeded.
 */
package com.selnolin.biotime.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 拍照：getCameraActivity 得到打开相机的 Intent，onCameraActivityResult 取回照片到 cameraBitmap
 */
public class Capture {

    /** 最近一次拍到的照片 */
    public static Bitmap cameraBitmap;

    public static Intent getCameraActivity(Context context) {
        // The context is not used. With no EXTRA_OUTPUT, the camera returns only a small thumbnail
        // in the "data" extra.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** 拍照返回：成功取到照片时返回 true */
    public static boolean onCameraActivityResult(Context context, int resultCode, Intent data) {
        // Cleared first, so a cancelled or failed result never leaves an old photo behind.
        cameraBitmap = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return false;
        }
        Bundle extras = data.getExtras();
        // Uses the inline thumbnail when it is there.
        if (extras != null && extras.get("data") instanceof Bitmap) {
            cameraBitmap = (Bitmap) extras.get("data");
        } else if (data.getData() != null) {
            try {
                InputStream in = context.getContentResolver().openInputStream(data.getData());
                cameraBitmap = BitmapFactory.decodeStream(in);
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                // A read error is only logged. cameraBitmap stays null, so the method returns
                // false.
                e.printStackTrace();
            }
        }
        return cameraBitmap != null;
    }
}
