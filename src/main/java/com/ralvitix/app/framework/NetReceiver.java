/*
 * Static helper that sorts the active network reported by ConnectivityManager into one of three
 * states.
 */
package com.ralvitix.app.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
 * 网络状态
 */
public class NetReceiver {

	public enum NetStateSample {
		NET_NO, NET_WIFI, NET_XG
	}

	//当前网络：无网络、WIFI、移动网络
	public static NetStateSample getNetStates(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Both a missing network and one that exists but is not connected count as NET_NO.
		if (info == null || !info.isConnected()) {
			return NetStateSample.NET_NO;
		}
		// Any connected type other than Wi-Fi is reported as NET_XG.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetStateSample.NET_WIFI : NetStateSample.NET_XG;
	}
}
