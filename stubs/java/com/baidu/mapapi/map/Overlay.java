// Stand-in for the Baidu map SDK's Overlay: the base of things added to a map (here only Marker).
package com.baidu.mapapi.map;

/**
 * Baidu's Overlay offers remove() and visibility setters; this has no members.
 */
public abstract class Overlay {
	Overlay() {
	}
}
