/*
 * Builds display options for book covers: one drawable while loading, another for an empty URL or
 * a failed load, with caching in memory and on disk.
 */
package com.ralvitix.app.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralvitix.app.activity.R;

/**
 * 书封面的图片显示设置
 */
public class ImageLoderDisplayImageOptions {

	/**
	 * Returns a new options object on each call.
	 */
	public DisplayImageOptions getBookDisplayOption() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.book_default_bg)
				.showImageForEmptyUri(R.drawable.book_loadingfail_default)
				.showImageOnFail(R.drawable.book_loadingfail_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
