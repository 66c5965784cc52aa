// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapPoi): a point of interest of the base map.
// The stand-in draws no base map, so none is ever reported.
package com.baidu.mapapi.map;

public class MapPoi {
}
