// Stand-in for the Baidu map search SDK's PoiDetailResult (never delivered here).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
