// Stand-in part with no Baidu counterpart: the android.location.Geocoder that the Baidu location and
// search stand-ins answer from, and the main thread their callbacks run on. Under Robolectric a test
// sets the answers with shadowOf(AndroidGeocoder.get()).setFromLocation(...).
package com.baidu.mapapi.search.core;

import android.app.ActivityThread;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AndroidGeocoder {
	private static Geocoder geocoder;
	private static Application owner;

	private AndroidGeocoder() {
	}

	/** One Geocoder per application, shared by every Baidu stand-in. */
	public static synchronized Geocoder get() {
		Application app = ActivityThread.currentApplication();
		if (geocoder == null || owner != app) {
			geocoder = new Geocoder(app);
			owner = app;
		}
		return geocoder;
	}

	/** Addresses at a point; empty when the Geocoder has none or fails. */
	public static List<Address> at(double latitude, double longitude, int max) {
		try {
			List<Address> found = get().getFromLocation(latitude, longitude, max);
			if (found != null)
				return found;
		} catch (Exception e) {
		}
		return new ArrayList<Address>();
	}

	/** Addresses for a place name; empty when the Geocoder has none or fails. */
	public static List<Address> named(String name, int max) {
		final List<Address> out = new ArrayList<Address>();
		try {
			if (Build.VERSION.SDK_INT < 33) {
				List<Address> found = get().getFromLocationName(name, max);
				if (found != null)
					out.addAll(found);
				return out;
			}
			final CountDownLatch done = new CountDownLatch(1);
			get().getFromLocationName(name, max, new Geocoder.GeocodeListener() {
				public void onGeocode(List<Address> found) {
					synchronized (out) {
						out.addAll(found);
					}
					done.countDown();
				}

				public void onError(String message) {
					done.countDown();
				}
			});
			done.await(30, TimeUnit.SECONDS);
		} catch (Exception e) {
		}
		synchronized (out) {
			return new ArrayList<Address>(out);
		}
	}

	/** The address text: the first address line, else the locality. */
	public static String line(Address a) {
		return a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getLocality();
	}

	public static PoiInfo poi(Address a) {
		PoiInfo p = new PoiInfo();
		p.address = line(a);
		p.name = a.getFeatureName() != null ? a.getFeatureName() : p.address;
		return p;
	}

	/** A POI named by its coordinates, for a point the Geocoder knows nothing about. */
	public static PoiInfo poi(double latitude, double longitude) {
		PoiInfo p = new PoiInfo();
		p.name = p.address = String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
		return p;
	}

	/** Runs an answer on the main thread, as the Baidu SDK delivers its callbacks. */
	public static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
