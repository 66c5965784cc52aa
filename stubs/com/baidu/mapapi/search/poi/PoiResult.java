// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiResult). There is no POI search here, so
// no such result is ever made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiResult extends SearchResult {
}
