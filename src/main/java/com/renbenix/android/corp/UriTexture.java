package com.renbenix.android.corp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * 按地址读取图片（http/https、content://、file:// 或本地路径），按最大分辨率降采样。
 */
public class UriTexture {

    /**
     * @param maxResolutionX 最大宽度；与 maxResolutionY 一起决定采样率（见 CropImage.getInSampleSize）
     * @param cacheId 不缓存，调用方传 0
     * @param connectionManager 网络图片直接打开，调用方传 null
     */
    public static Bitmap createFromUri(Context context, String uri, int maxResolutionX,
            int maxResolutionY, long cacheId, Object connectionManager)
            throws IOException, URISyntaxException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass fills outWidth and outHeight and returns no
        // pixels. The stream is closed after it, so the second pass opens the source again.
        decode(context, uri, options);
        // Example: a 1024 by 768 limit asks for a short side of at least 384 and for at most
        // 786432 pixels.
        options.inSampleSize = Utils.computeSampleSize(options,
                Math.min(maxResolutionX, maxResolutionY) / 2, maxResolutionX * maxResolutionY);
        options.inJustDecodeBounds = false;
        return decode(context, uri, options);
    }

    private static Bitmap decode(Context context, String uri, BitmapFactory.Options options)
            throws IOException, URISyntaxException {
        InputStream in;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            in = new URI(uri).toURL().openStream();
        } else if (uri.startsWith("content://")) {
            in = context.getContentResolver().openInputStream(Uri.parse(uri));
        } else {
            in = new FileInputStream(uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri);
        }
        // The stream is closed even when decoding throws.
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
