/*
 * Checks that an address resolves through the platform Geocoder: it returns normally on a match,
 * throws on a null or empty address or on no result, and lets Geocoder I/O errors propagate.
 */
package com.lorvitix;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;

/**
 * 百度地理编码失败时的备用地址查询：查不到就抛异常
 */
public class baidu {

	public void searchbaidu(String address) throws Exception {
		if (address == null || address.length() == 0) {
			throw new Exception("no address");
		}
		Geocoder geocoder = new Geocoder(AppApplication.getInstance());
		List<Address> list = geocoder.getFromLocationName(address, 1);
		if (list == null || list.isEmpty()) {
			throw new Exception("address not found: " + address);
		}
	}
}
