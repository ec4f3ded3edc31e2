// Stand-in for AMap search SDK (old 2.x API): PoiSearch. Places come from android.location.Geocoder:
// by name for a keyword (after the query's city, when it names one), or around the bound's centre for
// an empty keyword. The listener is called on the main thread with 0 (success) or 27 (the geocoder
// failed: the app's network-error code).
package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {

	/** Geocoder used for searches; when null a new one is made each time (a test may put its own here). */
	public static Geocoder geocoder;

	private final Context context;
	private final Query query;
	private OnPoiSearchListener listener;
	private SearchBound bound;

	public PoiSearch(Context context, Query query) {
		this.context = context.getApplicationContext();
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		final OnPoiSearchListener l = listener;
		final Handler handler = new Handler(Looper.getMainLooper());
		Geocoder.GeocodeListener answer = new Geocoder.GeocodeListener() {
			public void onGeocode(List<Address> addresses) {
				ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
				for (Address a : addresses) {
					if (a.hasLatitude() && a.hasLongitude()) {
						String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
						String city = a.getLocality() != null ? a.getLocality()
								: (a.getAdminArea() != null ? a.getAdminArea() : "");
						pois.add(new PoiItem(a.getFeatureName() != null ? a.getFeatureName() : line, line, city,
								new LatLonPoint(a.getLatitude(), a.getLongitude())));
					}
				}
				answer(new PoiResult(query, pois), 0);
			}

			public void onError(String message) {
				answer(null, 27);
			}

			private void answer(final PoiResult result, final int rCode) {
				handler.post(new Runnable() {
					public void run() {
						l.onPoiSearched(result, rCode);
					}
				});
			}
		};
		Geocoder g = geocoder != null ? geocoder : new Geocoder(context, Locale.CHINA);
		if (query.keyWord.trim().length() == 0 && bound != null) {
			g.getFromLocation(bound.center.getLatitude(), bound.center.getLongitude(), query.pageSize, answer);
		} else {
			g.getFromLocationName(query.city.length() == 0 ? query.keyWord : query.city + " " + query.keyWord,
					query.pageSize, answer);
		}
	}

	public interface OnPoiSearchListener {

		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {

		final String keyWord;
		final String city;
		int pageSize = 20;

		public Query(String keyWord, String ctgr, String city) {
			this.keyWord = keyWord;
			this.city = city == null ? "" : city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			// the geocoder answers one page only
		}
	}

	public static class SearchBound {

		final LatLonPoint center;

		public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
			this.center = center;
		}
	}
}
