// Stand-in for AMap location SDK (old 1.x API): the listener LocationManagerProxy calls on the main thread.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
