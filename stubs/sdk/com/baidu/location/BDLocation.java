// Stand-in for the Baidu location SDK's BDLocation: a fix taken from Android's LocationManager.
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	// No geocoding: the address parts are unknown.
	public String getAddrStr() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getCountry() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	@Override
	public String toString() {
		return "BDLocation[" + latitude + "," + longitude + "]";
	}
}
