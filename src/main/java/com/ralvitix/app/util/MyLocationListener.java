/*
 * Forwards each non-null location fix from the Baidu location SDK to the one registered handler;
 * fixes that arrive while no handler is set are dropped.
 */
package com.ralvitix.app.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralvitix.app.framework.ILatLngHandle;

/**
 * 定位监听：把定位结果转给登记的处理者
 */
public class MyLocationListener implements BDLocationListener {

	private ILatLngHandle iLatLngHandle;

	public void setiLatLngHandle(ILatLngHandle iLatLngHandle) {
		this.iLatLngHandle = iLatLngHandle;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null && iLatLngHandle != null) {
			iLatLngHandle.onHandleLatLng(location);
		}
	}
}
