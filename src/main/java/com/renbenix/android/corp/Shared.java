/*
 * Converts an EXIF orientation tag into a clockwise rotation in degrees.
 */
package com.renbenix.android.corp;

import android.media.ExifInterface;

/**
 * EXIF 方向转换。
 */
public class Shared {

    /**
     * EXIF 方向值转换为顺时针旋转角度
     */
    public static float exifOrientationToDegrees(int exifOrientation) {
        switch (exifOrientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
            return 90;
        case ExifInterface.ORIENTATION_ROTATE_180:
            return 180;
        case ExifInterface.ORIENTATION_ROTATE_270:
            return 270;
        // Normal, undefined and the flip or transpose orientations all give 0, so mirrored images
        // are not rotated.
        default:
            return 0;
        }
    }
}
