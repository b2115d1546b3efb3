// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiDetailResult (not served by any
// registry): the answer to a place-detail search, which the stand-in never runs.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Empty here; the SDK's class carries the place's name, address and location.
 */
public class PoiDetailResult extends SearchResult {
}
