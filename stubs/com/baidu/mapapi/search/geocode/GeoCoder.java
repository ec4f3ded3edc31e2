// Stand-in for Baidu search's com.baidu.mapapi.search.geocode.GeoCoder: answers from
// android.location.Geocoder (see AndroidGeocoder) on a worker thread, the callback on the main thread.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.AndroidGeocoder;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Finds the address in the city; RESULT_NOT_FOUND when the Geocoder has no point for it. */
	public boolean geocode(final GeoCodeOption option) {
		if (option.address == null)
			return false;
		new Thread() {
			public void run() {
				final GeoCodeResult result = new GeoCodeResult();
				String name = option.city == null ? option.address : option.city + " " + option.address;
				for (Address a : AndroidGeocoder.named(name, 5))
					if (a.hasLatitude() && a.hasLongitude()) {
						result.location = new LatLng(a.getLatitude(), a.getLongitude());
						result.error = SearchResult.ERRORNO.NO_ERROR;
						break;
					}
				AndroidGeocoder.post(new Runnable() {
					public void run() {
						if (listener != null)
							listener.onGetGeoCodeResult(result);
					}
				});
			}
		}.start();
		return true;
	}

	/** Names the point: its addresses as POIs, or one POI named by its coordinates, never none. */
	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		if (option.location == null)
			return false;
		new Thread() {
			public void run() {
				final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
				LatLng at = option.location;
				List<Address> found = AndroidGeocoder.at(at.latitude, at.longitude, 10);
				for (Address a : found)
					result.poiList.add(AndroidGeocoder.poi(a));
				if (found.isEmpty())
					result.poiList.add(AndroidGeocoder.poi(at.latitude, at.longitude));
				result.address = found.isEmpty() ? result.poiList.get(0).address : AndroidGeocoder.line(found.get(0));
				result.error = SearchResult.ERRORNO.NO_ERROR;
				AndroidGeocoder.post(new Runnable() {
					public void run() {
						if (listener != null)
							listener.onGetReverseGeoCodeResult(result);
					}
				});
			}
		}.start();
		return true;
	}
}
