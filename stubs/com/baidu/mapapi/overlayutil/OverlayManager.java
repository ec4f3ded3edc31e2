// Stand-in for com.baidu.mapapi.overlayutil.OverlayManager, the overlay-group helper Baidu ships as
// demo source: puts a subclass's overlays on a BaiduMap, takes them off, and centres the map on them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private final List<Overlay> added = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap map) {
		this.map = map;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null)
			for (OverlayOptions o : options)
				if (o != null)
					added.add(map.addOverlay(o));
	}

	public final void removeFromMap() {
		for (Overlay o : added)
			o.remove();
		added.clear();
	}

	/** Centres the map on the middle of the markers' bounds. */
	public void zoomToSpan() {
		double south = 90, north = -90, west = 180, east = -180;
		boolean any = false;
		for (Overlay o : added)
			if (o instanceof Marker && ((Marker) o).getPosition() != null) {
				LatLng p = ((Marker) o).getPosition();
				south = Math.min(south, p.latitude);
				north = Math.max(north, p.latitude);
				west = Math.min(west, p.longitude);
				east = Math.max(east, p.longitude);
				any = true;
			}
		if (any)
			map.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
	}
}
