// Stand-in for AMap location SDK (old 1.x API): the provider name the app passes to requestLocationData.
package com.amap.api.location;

public class LocationProviderProxy {

	public static final String AMapNetwork = "lbs";
}
