package com.common.toollibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64 images: text to bytes, bytes to a bitmap.
 */
public class Base64Util {

    public static byte[] decode(String text) {
        // DEFAULT accepts line breaks in the input; text that is not Base64 throws
        // IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static Bitmap bytes2Bimap(byte[] bytes) {
        // Null or empty input gives null, and so do bytes BitmapFactory cannot decode.
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
