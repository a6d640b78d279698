// Stand-in for the Baidu location SDK's LocationClient: start() always reports to the registered
// listeners, as a BDLocation, the Android LocationManager's last known location (newest over all
// providers), or, where the host has none, an error ("no fix", "no location permission").
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	/**
	 * Reports once, synchronously within start(); the real client answers later, on its own
	 * schedule.
	 */
	public void start() {
		Location last = null;
		String error = "no fix";
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getAllProviders()) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
		} catch (SecurityException e) {
			error = "no location permission";
		}
		BDLocation location = last != null ? new BDLocation(last.getLatitude(), last.getLongitude()) : new BDLocation(error);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	public void stop() {
	}
}
