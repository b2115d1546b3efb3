// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (not served by any registry): the
// map's centre, zoom level and overlays, which its MapView draws.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	LatLng target;
	float zoom = 12;
	final List<Overlay> overlays = new ArrayList<Overlay>();

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	public void setMapStatus(MapStatusUpdate update) {
		target = update.target;
		zoom = update.zoom;
		view.invalidate();
	}
}
