// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (not served by any
// registry). It answers from stubs/baidu-places.json: an address is found as a place whose name or
// address it contains (or that contains it), else as the district, else the city it names; a point
// is described by the city of the nearest district centre. Answers come later, on the main thread;
// none comes after destroy().
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.StandInPlaces;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (destroyed || option == null || option.address.trim().length() == 0) {
			return false;
		}
		String address = option.address.trim();
		String city = option.city.trim();
		LatLng found = null;
		for (StandInPlaces.Place place : StandInPlaces.places()) {
			boolean inCity = city.length() == 0 || place.city.contains(city) || city.contains(place.city);
			if (inCity && (address.contains(place.name) || address.contains(place.address) || place.address.contains(address))) {
				found = place.location;
				break;
			}
		}
		for (int level = 0; found == null && level < 2; level++) {
			for (StandInPlaces.Area area : StandInPlaces.areas()) {
				boolean inCity = city.length() == 0 || area.city.contains(city) || city.contains(area.city);
				String name = level == 0 ? area.district : area.city;
				if (inCity && (address.contains(name) || (level == 1 && city.length() > 0))) {
					found = area.location;
					break;
				}
			}
		}
		final GeoCodeResult result = new GeoCodeResult(found);
		StandInPlaces.deliver(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		StandInPlaces.Area nearest = null;
		for (StandInPlaces.Area area : StandInPlaces.areas()) {
			if (nearest == null || StandInPlaces.distance(option.location, area.location) < StandInPlaces.distance(option.location, nearest.location)) {
				nearest = area;
			}
		}
		ReverseGeoCodeResult.AddressComponent detail = null;
		if (nearest != null) {
			detail = new ReverseGeoCodeResult.AddressComponent();
			detail.city = nearest.city;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(detail);
		StandInPlaces.deliver(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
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
