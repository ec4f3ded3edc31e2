// Stand-in for Baidu map's com.baidu.mapapi.map.BaiduMapOptions. The stand-in map draws no compass
// and no zoom controls.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
	public BaiduMapOptions compassEnabled(boolean enabled) {
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}
}
