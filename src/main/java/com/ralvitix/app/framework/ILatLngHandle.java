/*
 * Callback that receives a BDLocation fix once one is available.
 */
package com.ralvitix.app.framework;

import com.baidu.location.BDLocation;

public interface ILatLngHandle {
	public void onHandleLatLng(BDLocation curLoc);
}
