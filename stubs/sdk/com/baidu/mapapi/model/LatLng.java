// Stand-in for the Baidu map SDK's LatLng (a coordinate pair; the search stand-in does not read it).
package com.baidu.mapapi.model;

public class LatLng {

	public LatLng(double latitude, double longitude) {
	}
}
