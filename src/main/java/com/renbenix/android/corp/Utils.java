/*
 * Chooses a power-of-two decode sample size from image bounds read beforehand.
 */
package com.renbenix.android.corp;

import android.graphics.BitmapFactory;

/**
 * 图片采样率计算。
 */
public class Utils {

    /**
     * 取 2 的幂作为采样率：短边尽量不小于 minSideLength，且总像素不超过 maxNumOfPixels
     * @param options 已用 inJustDecodeBounds 读出 outWidth/outHeight
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
            int maxNumOfPixels) {
        long w = options.outWidth;
        long h = options.outHeight;
        int sampleSize = 1;
        // Example: a 4000 by 3000 image with minSideLength 512 and maxNumOfPixels 1048576 stops at
        // 4 here, since 3000/8 is below 512; 12000000/16 is 750000, under the limit, so 4 is
        // returned.
        while (Math.min(w, h) / (sampleSize * 2) >= minSideLength) {
            sampleSize *= 2;
        }
        while (w * h / ((long) sampleSize * sampleSize) > maxNumOfPixels) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
