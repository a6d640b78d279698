/*
 * Gets a timestamp from the time of network-provider location fixes. The first call to getDatetime
 * builds one shared listener, which registers for updates and seeds its value from the last known
 * fix. Later calls return whatever time the latest fix carried. If setup throws, the value stays 0
 * until an update arrives.
 */
package com.ralvitix.app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Title: 时间获取工具类
 */
public class DatetimeUtil {
	private static DatetimeInternetService datetimeInternetService;
	
	public static long getDatetime(Context context) {
		if (null == datetimeInternetService) {
			// Created lazily and kept static, so only the first caller's context is used and the
			// listener stays registered. The inner class needs an outer instance, hence new
			// DatetimeUtil().new.
			datetimeInternetService = new DatetimeUtil().new DatetimeInternetService(context);
		}
		return datetimeInternetService.getDatetime();
	}
	
	class DatetimeInternetService implements LocationListener {
		private long datetimeLong = 0;
		
		public DatetimeInternetService(Context context) {
			try {
				LocationManager locMan = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
				locMan.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
				// getLastKnownLocation may return null; the resulting exception is swallowed and
				// datetimeLong keeps 0.
				datetimeLong = locMan.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getTime();
			} catch (Exception e) {}
		}
		
		public long getDatetime() {
			return datetimeLong;
		}
	
		@Override
		public void onLocationChanged(Location location) {
			// Each fix overwrites the stored time, so the value is always that of the latest fix.
			datetimeLong = location.getTime();
		}
	
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	
		@Override
		public void onProviderEnabled(String provider) {
		}
	
		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
