// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiResult (not served by any
// registry): one page of places found. The stand-in's places carry no address-only entries.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	private List<PoiInfo> pois;

	PoiResult(List<PoiInfo> pois) {
		this.pois = pois;
		error = pois == null || pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
		if (error != ERRORNO.NO_ERROR) {
			this.pois = null;
		}
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	public boolean isHasAddrInfo() {
		return false;
	}

	public List<PoiAddrInfo> getAllAddr() {
		return new ArrayList<PoiAddrInfo>();
	}
}
