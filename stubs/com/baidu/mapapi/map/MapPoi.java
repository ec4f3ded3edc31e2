// Stand-in for Baidu map's com.baidu.mapapi.map.MapPoi (a tapped map POI; the stand-in has none).
package com.baidu.mapapi.map;

public class MapPoi {
}
