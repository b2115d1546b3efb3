// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch (not served by any
// registry). A nearby search answers from the places in stubs/baidu-places.json: the places that
// match the keyword (name, address or tag) within the radius of the centre, nearest first, cut to
// the asked page. The answer comes later, on the main thread; none comes after destroy().
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(final PoiNearbySearchOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final List<StandInPlaces.Place> found = new ArrayList<StandInPlaces.Place>();
		for (StandInPlaces.Place place : StandInPlaces.places()) {
			if (place.matches(option.keyword) && StandInPlaces.distance(option.location, place.location) <= option.radius) {
				found.add(place);
			}
		}
		Collections.sort(found, new Comparator<StandInPlaces.Place>() {
			@Override
			public int compare(StandInPlaces.Place a, StandInPlaces.Place b) {
				return Double.compare(StandInPlaces.distance(option.location, a.location),
						StandInPlaces.distance(option.location, b.location));
			}
		});
		List<PoiInfo> page = new ArrayList<PoiInfo>();
		int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
		int from = Math.max(0, option.pageNum) * capacity;
		for (int i = from; i < found.size() && i < from + capacity; i++) {
			page.add(found.get(i).toPoiInfo());
		}
		final PoiResult result = new PoiResult(page);
		StandInPlaces.deliver(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
