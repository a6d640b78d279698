package com.ralvitix.app.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// 加 0.5 四舍五入到整像素
		return (int) (dipValue * scale + 0.5f);
	}
}
