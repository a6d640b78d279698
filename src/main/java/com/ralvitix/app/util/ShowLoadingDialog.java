/*
 * Builds a dialog from the loading_dialog layout with a spinning image and a message; the caller
 * shows it and dismisses it.
 */
package com.ralvitix.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitix.app.activity.R;

/**
 * 请求网络时显示的加载框
 */
public class ShowLoadingDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView tv_showMsg = (TextView) v.findViewById(R.id.tv_showMsg);
		// 转圈动画
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		tv_showMsg.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loadingDialog);
		// The back key cannot close it, so the caller must call dismiss.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v);
		return loadingDialog;
	}
}
