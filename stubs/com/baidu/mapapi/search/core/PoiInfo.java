// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.PoiInfo (not served by any
// registry): one place found by a POI search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	/**
	 * Keeps only four of the SDK's PoiInfo fields.
	 */
	public String name;
	public String address;
	public String phoneNum;
	public LatLng location;
}
