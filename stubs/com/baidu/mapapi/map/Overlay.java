// Stand-in for Baidu map's com.baidu.mapapi.map.Overlay (something drawn on the map).
package com.baidu.mapapi.map;

public class Overlay {
	BaiduMap map;

	public void remove() {
		if (map != null)
			map.overlays.remove(this);
		map = null;
	}
}
