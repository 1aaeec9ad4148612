/*
 * Converts between bitmaps and encoded bytes.
 */
package com.prisatro.basefoundation.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageCompressUtil {

    /**
     * 按给定 JPEG 质量压缩为字节数组
     */
    public static byte[] bitmapToByteWithDocuFlow(Bitmap bitmap, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality runs from 0 to 100, and the report photo upload passes 80; the output is always
        // JPEG, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        return outputStream.toByteArray();
    }

    public static Bitmap bytesToBimap(byte[] bytes) {
        // Null or empty input returns null before decoding, and BitmapFactory also returns null
        // for bytes it cannot decode.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
