// Stand-in for AMap location SDK (old 1.x API): LocationManagerProxy. The fix is the newest last known
// location of Android's LocationManager; city, province and address come from android.location.Geocoder.
// The listener is called on the main thread; with no fix it is not called (callers have their own timeout).
package com.amap.api.location;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	/** Geocoder used for place names; when null a new one is made each time (a test may put its own here). */
	public static Geocoder geocoder;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		// every provider's last known location is used anyway
	}

	/** minTime -1: one fix; minTime > 0: a fix every minTime ms until removeUpdates or destroy. */
	public void requestLocationData(String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable request = new Runnable() {
			public void run() {
				locate(listener, this);
				if (minTime > 0) {
					handler.postDelayed(this, minTime);
				}
			}
		};
		requests.put(listener, request);
		handler.post(request);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable request = requests.remove(listener);
		if (request != null) {
			handler.removeCallbacks(request);
		}
	}

	public void destroy() {
		requests.clear();
		handler.removeCallbacksAndMessages(null);
	}

	private void locate(final AMapLocationListener listener, final Runnable request) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		for (String p : lm.getProviders(false)) {
			Location l = null;
			try {
				l = lm.getLastKnownLocation(p);
			} catch (SecurityException e) {
				// no location permission: no fix
			}
			if (l != null && (fix == null || l.getTime() > fix.getTime())) {
				fix = l;
			}
		}
		if (fix == null) {
			return;
		}
		final AMapLocation location = new AMapLocation(fix);
		Geocoder g = geocoder != null ? geocoder : new Geocoder(context, Locale.CHINA);
		g.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
			public void onGeocode(List<Address> addresses) {
				if (!addresses.isEmpty()) {
					location.setAddress(addresses.get(0));
				}
				deliver();
			}

			public void onError(String message) {
				deliver();
			}

			private void deliver() {
				handler.post(new Runnable() {
					public void run() {
						if (requests.get(listener) == request) {
							listener.onLocationChanged(location);
						}
					}
				});
			}
		});
	}
}
