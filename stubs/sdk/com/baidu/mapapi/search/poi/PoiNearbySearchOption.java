// Stand-in for the Baidu map search SDK's PoiNearbySearchOption (fluent search options).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

	LatLng location;
	int radius;
	String keyword;
	int pageNum;
	int pageCapacity;

	public PoiNearbySearchOption location(LatLng location) {
		this.location = location;
		return this;
	}

	// in metres
	public PoiNearbySearchOption radius(int radius) {
		this.radius = radius;
		return this;
	}

	public PoiNearbySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	// from 0
	public PoiNearbySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}

	public PoiNearbySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}
}
