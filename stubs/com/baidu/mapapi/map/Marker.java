// Stand-in for Baidu map's com.baidu.mapapi.map.Marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike Baidu's Marker, this one has no setters.
 */
public class Marker extends Overlay {
	private final LatLng position;
	private final Bundle extraInfo;

	Marker(LatLng position, Bundle extraInfo) {
		this.position = position;
		this.extraInfo = extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
