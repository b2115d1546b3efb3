// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (not served
// by any registry): the city a point lies in.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	/**
	 * Holds only city, where the SDK's AddressComponent also has province, district and street.
	 */
	public static class AddressComponent {
		public String city;
	}

	private AddressComponent detail;

	ReverseGeoCodeResult(AddressComponent detail) {
		this.detail = detail;
		error = detail == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public AddressComponent getAddressDetail() {
		return detail;
	}
}
