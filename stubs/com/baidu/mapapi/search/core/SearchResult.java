// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.SearchResult (not served by any
// registry): the base of every search answer, carrying its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		/**
		 * Two codes only; the SDK's enum has many more.
		 */
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
