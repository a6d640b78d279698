// Stand-in for the Baidu location SDK's BDLocation: a fix taken from Android's LocationManager, or,
// where the host has none, the error "no fix" with no coordinates (NaN).
package com.baidu.location;

public class BDLocation {

	private String error;
	private double latitude = Double.NaN;
	private double longitude = Double.NaN;

	BDLocation(String error) {
		this.error = error;
	}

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
		return error != null ? "BDLocation[error: " + error + "]" : "BDLocation[" + latitude + "," + longitude + "]";
	}
}
