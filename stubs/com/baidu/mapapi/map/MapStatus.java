// Stand-in for Baidu map's com.baidu.mapapi.map.MapStatus (the camera state passed to listeners).
package com.baidu.mapapi.map;

public class MapStatus {
}
