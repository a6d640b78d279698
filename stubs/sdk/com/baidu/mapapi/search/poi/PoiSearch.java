// Stand-in for the Baidu map search SDK's PoiSearch. No search server is reachable: searchNearby
// looks in the small table of places that ships beside this class (places.txt: name, address,
// latitude, longitude), keeps those with the keyword in their name within the radius of the given
// location, nearest first, and answers the page asked for on the main thread, as a server answer
// would (an empty page answers RESULT_NOT_FOUND, with no list of places).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchNearby(PoiNearbySearchOption option) {
		final List<PoiInfo> page = search(option);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(new PoiResult(page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
							: SearchResult.ERRORNO.NO_ERROR, page.isEmpty() ? null : page));
				}
			}
		});
	}

	private static List<PoiInfo> search(PoiNearbySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		final Map<PoiInfo, Double> distances = new HashMap<PoiInfo, Double>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					PoiSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					String[] f = line.split("\t");
					if (line.startsWith("#") || f.length < 4 || !f[0].contains(option.keyword)) {
						continue;
					}
					double d = distance(option.location, Double.parseDouble(f[2]), Double.parseDouble(f[3]));
					// a location with no fix (NaN) is near nothing
					if (d <= option.radius) {
						PoiInfo poi = new PoiInfo();
						poi.name = f[0];
						poi.address = f[1];
						distances.put(poi, d);
						found.add(poi);
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("places.txt", e);
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distances.get(a), distances.get(b));
			}
		});
		int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
		int to = Math.min(found.size(), from + option.pageCapacity);
		return new ArrayList<PoiInfo>(found.subList(from, to));
	}

	// great-circle distance in metres
	private static double distance(LatLng from, double latitude, double longitude) {
		double dLat = Math.toRadians(latitude - from.latitude);
		double dLng = Math.toRadians(longitude - from.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from.latitude))
				* Math.cos(Math.toRadians(latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	public void destroy() {
		listener = null;
	}
}
