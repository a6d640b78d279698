/*
 * Static bitmap helpers for circular cropping with a coloured rim, rotation and saving as PNG. The
 * avatar helper shows a default drawable or, through BaseServiceActivity, a downloaded image made
 * round.
 */
package com.ralvitix.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.framework.BaseServiceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */
public class BitmapUtil {

	/**
	 * 缩放到 width x height 后裁成圆形，外圈画 edgeSize 宽、edgeColor 色的边
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int width, int height, int edgeSize, int edgeColor) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		float cx = width / 2f;
		float cy = height / 2f;
		float radius = Math.min(width, height) / 2f;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(edgeColor);
		// The full circle, sized to the shorter side, is painted in edgeColor first. The image
		// circle drawn next is edgeSize smaller, leaving a rim; for example, 100x100 with edgeSize
		// 3 gives a 47-pixel image radius inside a 3-pixel ring.
		canvas.drawCircle(cx, cy, radius, paint);
		// The source is stretched to width x height without keeping its aspect ratio, so it lines
		// up with the shader's origin at the canvas corner.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(cx, cy, radius - edgeSize, paint);
		return output;
	}

	// 旋转图片
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// The output takes the rotated bounds, so turning a 200x100 bitmap by 90 degrees gives
		// 100x200.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	// 保存为 dir 目录下的 fileName（png）
	public static void saveBitmap(String dir, String fileName, Bitmap bitmap) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			// Failures are only printed; the method returns normally and the caller is not told.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 显示头像：没有 logo 时按性别显示默认头像，有则下载后显示为带白边的圆形
	 */
	public static void initHeadImg(ImageView iv_head, Context context, String logo) {
		if (StringUtils.isEmpty(logo)) {
			if ("女".equals(TiguApplication.user.getGender())) {
				iv_head.setImageResource(R.drawable.head_default_girl);
			} else {
				iv_head.setImageResource(R.drawable.default_head_bg);
			}
		} else {
			// The avatar is 100 dp square with a 3 dp rim; -1 as an ARGB int is 0xFFFFFFFF, opaque
			// white.
			BaseServiceActivity.getHttpBitmap(BaseServiceActivity.getHttpLogoHander(iv_head,
					DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 100),
					DensityUtil.dip2px(context, 3), -1), logo);
		}
	}
}
