// Stand-in for Baidu map's com.baidu.mapapi.map.MapStatusUpdate (a camera move).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
