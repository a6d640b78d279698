/*
 * Wraps Universal Image Loader's singleton to show network images in an ImageView with a
 * placeholder drawable. Each display method starts from the same builder, which sets the
 * placeholder for loading, empty URL and failure and caches in memory and on disk. Each then adds
 * its own display or decoding options.
 */
package com.ralvitix.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 网络图片显示，ImageLoader 在 TiguApplication.initImageLoader 中配置
 */
public class ImageLoading {

	/**
	 * The context is not used; each call returns a new instance that holds no state.
	 */
	public static ImageLoading from(Context context) {
		return new ImageLoading();
	}

	// 加载中、地址为空、失败都显示 defaultResId
	private DisplayImageOptions.Builder options(int defaultResId) {
		// Returns the builder unbuilt, so callers can add options before build().
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true);
	}

	public void displayImage(ImageView imageView, String url, int defaultResId) {
		ImageLoader.getInstance().displayImage(url, imageView, options(defaultResId).build());
	}

	// 圆形显示（头像）
	public void displayRoundImage(ImageView imageView, String url, int defaultResId) {
		// CircleBitmapDisplayer crops the decoded bitmap to a circle.
		ImageLoader.getInstance().displayImage(url, imageView,
				options(defaultResId).displayer(new CircleBitmapDisplayer()).build());
	}

	// 列表中的拍照缩略图：按控件大小解码，RGB_565 省内存
	public void displayImage3(ImageView imageView, String url, int defaultResId) {
		// EXACTLY scales the image down to the size of the target view, and RGB_565 uses 2 bytes
		// per pixel instead of 4.
		ImageLoader.getInstance().displayImage(url, imageView,
				options(defaultResId).imageScaleType(ImageScaleType.EXACTLY)
						.bitmapConfig(Bitmap.Config.RGB_565).build());
	}
}
