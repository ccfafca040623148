// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status, type, markers, info window, own
// location and listeners of one MapView, and asks the view to redraw when they change.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 21f;

	private final MapView view;
	// Written from worker threads too (clear), so the list is thread-safe and fields are volatile.
	final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
	volatile MapStatus status = new MapStatus(new LatLng(36.651, 117.120), 12f);
	volatile int mapType = MAP_TYPE_NORMAL;
	volatile InfoWindow infoWindow;
	volatile MyLocationConfiguration locationConfig;
	volatile boolean locationEnabled;
	volatile MyLocationData locationData;

	OnMapTouchListener touchListener;
	OnMapClickListener clickListener;
	OnMapLongClickListener longClickListener;
	OnMapDoubleClickListener doubleClickListener;
	OnMapStatusChangeListener statusListener;
	OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus s = update.applyTo(status);
		status = new MapStatus(s.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, s.zoom)));
		view.postInvalidate();
		OnMapStatusChangeListener l = statusListener;
		if (l != null) {
			MapStatus now = status;
			l.onMapStatusChangeStart(now);
			l.onMapStatusChange(now);
			l.onMapStatusChangeFinish(now);
		}
	}

	// No animation in the stand-in: the update is applied at once.
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapType(int type) {
		mapType = type;
		view.postInvalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		// Only markers are kept and drawn; other overlays are returned but never shown, unlike the
		// Baidu map, which draws every overlay added.
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
		}
		view.postInvalidate();
		return overlay;
	}

	// Removes all markers; the info window is left to hideInfoWindow. Safe on any thread.
	public void clear() {
		markers.clear();
		view.postInvalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.postInvalidate();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.postInvalidate();
	}

	// A copy of the markers now on the map, oldest first.
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
		locationConfig = config;
		view.postInvalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		locationEnabled = enabled;
		view.postInvalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		view.postInvalidate();
	}

	public void setOnMapTouchListener(OnMapTouchListener l) {
		touchListener = l;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		clickListener = l;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener l) {
		longClickListener = l;
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener l) {
		doubleClickListener = l;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		statusListener = l;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}
}
