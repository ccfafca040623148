// Stand-in for the Baidu map SDK's MapPoi: a point of interest on the map. The stand-in map has no
// points of interest, so none is ever made.
package com.baidu.mapapi.map;

public final class MapPoi {
	MapPoi() {
	}
}
