// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeOption (not served by any
// registry): the address to look up, and the city it lies in (empty: any city).
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String city = "";
	String address = "";

	public GeoCodeOption city(String city) {
		this.city = city == null ? "" : city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address == null ? "" : address;
		return this;
	}
}
