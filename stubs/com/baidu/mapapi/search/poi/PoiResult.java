// Stand-in for Baidu search's com.baidu.mapapi.search.poi.PoiResult (one page of found places).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	final List<PoiInfo> allPoi = new ArrayList<PoiInfo>();
	int totalPoiNum;

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public int getTotalPoiNum() {
		return totalPoiNum;
	}
}
