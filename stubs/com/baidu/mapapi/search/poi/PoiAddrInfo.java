// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiAddrInfo (not served by any
// registry): an address-only search hit.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiAddrInfo {
	public String name;
	public String address;
	public LatLng location;
}
