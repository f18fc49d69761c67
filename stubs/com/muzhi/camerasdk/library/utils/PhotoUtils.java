// Stand-in for CameraSDK's PhotoUtils (com.muzhi.camerasdk.library.utils), which no registry
// serves: only the member this app calls.
package com.muzhi.camerasdk.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PhotoUtils {

    /**
     * Decodes the image file at path; null when it cannot be decoded.
     */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
