// Stand-in for Baidu search's com.baidu.mapapi.search.poi.PoiDetailResult (the app issues no detail
// search, so none is ever delivered).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	String address;

	public String getAddress() {
		return address;
	}
}
