/*
 * Shrinks a bitmap for upload in two stages. It first scales the image down by its longer side. It
 * then re-encodes it as JPEG at falling quality until the size fits. The result is decoded back
 * from the final bytes.
 */
package com.selnolin.biotime.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩：缩小到边长不超过 MAX_SIDE，再降低 JPEG 质量直到不超过 MAX_KB
 */
public class BitmapHelper {

    /**
     * Limit in pixels for the longer side.
     */
    private static final int MAX_SIDE = 800;
    /**
     * Size limit in KB, compared after integer division.
     */
    private static final int MAX_KB = 100;

    public static Bitmap compressImage(Bitmap image) {
        Bitmap bitmap = image;
        int side = Math.max(image.getWidth(), image.getHeight());
        if (side > MAX_SIDE) {
            // Example: a 1600×1200 image gives scale 0.5 and becomes 800×600. Math.max(1, …) keeps
            // a very thin image from reaching width or height 0.
            float scale = (float) MAX_SIDE / side;
            bitmap = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                    Math.max(1, Math.round(image.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division means up to 103423 bytes still counts as 100 KB. Quality goes 100, 90,
        // … down to 10, so there are at most nine retries. At 10 the loop stops even if the image
        // is still too big.
        while (out.size() / 1024 > MAX_KB && quality > 10) {
            // Reset so each try replaces the previous bytes instead of adding to them.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // If decoding fails, the scaled but unencoded bitmap is returned instead.
        return result != null ? result : bitmap;
    }
}
