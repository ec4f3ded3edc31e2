// Stand-in for Baidu map's com.baidu.mapapi.map.MyLocationConfiguration (only its LocationMode type is
// used, for a field).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}
}
