// Stand-in for Baidu map's com.baidu.mapapi.map.MapViewLayoutParams (a child view pinned to a map
// point). MapView is a FrameLayout and lays such a child out as a plain wrap_content child.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapViewLayoutParams extends ViewGroup.LayoutParams {
	public enum ELayoutMode {
		mapMode
	}

	MapViewLayoutParams() {
		super(WRAP_CONTENT, WRAP_CONTENT);
	}

	public static class Builder {
		public Builder layoutMode(ELayoutMode layoutMode) {
			return this;
		}

		public Builder position(LatLng position) {
			return this;
		}

		public MapViewLayoutParams build() {
			return new MapViewLayoutParams();
		}
	}
}
