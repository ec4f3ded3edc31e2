// Stand-in for Baidu map's com.baidu.mapapi.map.UiSettings. The stand-in map draws no compass.
package com.baidu.mapapi.map;

public class UiSettings {
	public void setCompassEnabled(boolean enabled) {
	}
}
