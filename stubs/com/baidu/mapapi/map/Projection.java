// Stand-in for Baidu map's com.baidu.mapapi.map.Projection: a flat projection about the map centre
// at a fixed scale (about zoom level 12).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private static final double PIXELS_PER_DEGREE = 256 * 4096 / 360.0;
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng point) {
		int x = map.view.getWidth() / 2 + (int) ((point.longitude - map.center.longitude) * PIXELS_PER_DEGREE);
		int y = map.view.getHeight() / 2 - (int) ((point.latitude - map.center.latitude) * PIXELS_PER_DEGREE);
		return new Point(x, y);
	}
}
