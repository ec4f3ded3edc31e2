// Stand-in for Baidu location's com.baidu.location.LocationClient. A fix is Android's last known
// location (LocationManager), with city and address from android.location.Geocoder; listeners
// get it on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.AndroidGeocoder;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable locate = new Runnable() {
		public void run() {
			locate();
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			locate();
		}
	}

	/** Safe inside onReceiveLocation: no fix is delivered after it. */
	public void stop() {
		started = false;
		main.removeCallbacks(locate);
	}

	public boolean isStarted() {
		return started;
	}

	private void locate() {
		if (!started)
			return;
		new Thread() {
			public void run() {
				final BDLocation fix = lastKnown();
				main.post(new Runnable() {
					public void run() {
						if (!started)
							return;
						// With no last known location no listener is called, whereas the Baidu SDK
						// still delivers a BDLocation whose getLocType reports the failure.
						if (fix != null)
							for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
								l.onReceiveLocation(fix);
						if (started && option.scanSpan >= 1000)
							main.postDelayed(locate, option.scanSpan);
					}
				});
			}
		}.start();
	}

	private BDLocation lastKnown() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : lm.getAllProviders()) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			}
		} catch (SecurityException e) {
		}
		if (best == null)
			return null;
		List<Address> found = AndroidGeocoder.at(best.getLatitude(), best.getLongitude(), 1);
		Address a = found.isEmpty() ? null : found.get(0);
		String city = a == null ? null : a.getLocality() != null ? a.getLocality() : a.getAdminArea();
		// Coordinates stay in Android's WGS84, whereas the Baidu SDK converts them to the type set
		// with setCoorType.
		return new BDLocation(best.getLatitude(), best.getLongitude(), city,
				a == null ? null : AndroidGeocoder.line(a));
	}
}
