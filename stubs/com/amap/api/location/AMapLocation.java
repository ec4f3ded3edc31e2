// Stand-in for AMap location SDK (old 1.x API): AMapLocation. A fix from Android's LocationManager
// with the place names android.location.Geocoder gave for it ("" when it gave none).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

	private String city = "";
	private String province = "";
	private String address = "";

	AMapLocation(Location fix) {
		super(fix);
	}

	void setAddress(Address a) {
		province = a.getAdminArea() != null ? a.getAdminArea() : "";
		city = a.getLocality() != null ? a.getLocality() : province;
		address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getAddress() {
		return address;
	}
}
