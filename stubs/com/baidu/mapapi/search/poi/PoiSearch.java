// Stand-in for Baidu search's com.baidu.mapapi.search.poi.PoiSearch: places by keyword from
// android.location.Geocoder (see AndroidGeocoder) on a worker thread, the callback on the main thread.
package com.baidu.mapapi.search.poi;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.AndroidGeocoder;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean searchInCity(final PoiCitySearchOption option) {
		if (option.keyword == null)
			return false;
		search(option.city == null ? option.keyword : option.city + " " + option.keyword, null, 0, 0, 10);
		return true;
	}

	/** Places for the keyword within radius metres of the location, page pageNum. */
	public boolean searchNearby(PoiNearbySearchOption option) {
		if (option.keyword == null || option.location == null)
			return false;
		search(option.keyword, option.location, option.radius, option.pageNum, option.pageCapacity);
		return true;
	}

	private void search(final String name, final LatLng near, final int radius, final int pageNum,
			final int pageCapacity) {
		new Thread() {
			public void run() {
				List<Address> hits = new ArrayList<Address>();
				// Places are Geocoder address matches for the text, fetched for pages 0 through
				// pageNum; the Baidu SDK searches its own POI data.
				for (Address a : AndroidGeocoder.named(name, (pageNum + 1) * pageCapacity))
					if (near == null || radius <= 0 || a.hasLatitude() && a.hasLongitude()
							&& DistanceUtil.getDistance(near, new LatLng(a.getLatitude(), a.getLongitude())) <= radius)
						hits.add(a);
				final PoiResult result = new PoiResult();
				// Counts only the fetched rows, not every match as the Baidu SDK does.
				result.totalPoiNum = hits.size();
				for (int i = pageNum * pageCapacity; i < hits.size() && i < (pageNum + 1) * pageCapacity; i++)
					result.allPoi.add(AndroidGeocoder.poi(hits.get(i)));
				if (!hits.isEmpty())
					result.error = SearchResult.ERRORNO.NO_ERROR;
				AndroidGeocoder.post(new Runnable() {
					public void run() {
						if (listener != null)
							listener.onGetPoiResult(result);
					}
				});
			}
		}.start();
	}
}
