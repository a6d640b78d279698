// Stand-in for the Baidu map search SDK's OnGetPoiSearchResultListener (search callback).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
