// Stand-in for AMap search SDK (old 2.x API): the detail type of OnPoiSearchListener's second callback,
// which this stand-in never calls.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
