// Stand-in for the Baidu map SDK's MapView: a plain View that draws the markers, own-location dot and
// info window of its BaiduMap on a flat background, and turns taps into the map's listener calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {
	private static final long DOUBLE_TAP_MIN_TIME = 40; // ms between a first up and a second down
	private static final float HIT_PAD = 4f; // px of slack around a marker icon

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean tapping;
	private boolean secondTap;
	private float downX, downY;
	private long downTime;
	private boolean hasLastTap;
	private long lastTapTime;
	private float lastTapX, lastTapY;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	// The stand-in has no tiles, threads or GL surface, so there is nothing to pause, resume or free.
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	// Flat projection: 256 * 2^zoom / 360 pixels per degree, the status target at the view's centre.
	private PointF toScreen(LatLng p, MapStatus s) {
		// Degrees map linearly to pixels, whereas the Baidu map uses a Mercator projection, so
		// points far from the centre land elsewhere than in the SDK.
		double ppd = 256.0 * Math.pow(2, s.zoom) / 360.0;
		float x = getWidth() / 2f + (float) ((p.longitude - s.target.longitude) * ppd);
		float y = getHeight() / 2f - (float) ((p.latitude - s.target.latitude) * ppd);
		return new PointF(x, y);
	}

	private LatLng fromScreen(float x, float y, MapStatus s) {
		double ppd = 256.0 * Math.pow(2, s.zoom) / 360.0;
		double lng = s.target.longitude + (x - getWidth() / 2f) / ppd;
		double lat = s.target.latitude - (y - getHeight() / 2f) / ppd;
		return new LatLng(lat, lng);
	}

	private static Bitmap iconOf(Marker m) {
		return m.getIcon() == null ? null : m.getIcon().getBitmap();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MapStatus s = map.getMapStatus();
		// Only a plain colour per map type is drawn, with no map or satellite imagery as in the
		// Baidu view.
		canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF3B4E36 : 0xFFF2EFE9);
		// Icons are anchored bottom-centre on the marker's point.
		for (Marker m : map.markers) {
			Bitmap b = iconOf(m);
			if (b == null || m.getPosition() == null) {
				continue;
			}
			PointF p = toScreen(m.getPosition(), s);
			canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
		}
		MyLocationData loc = map.locationData;
		if (map.locationEnabled && loc != null) {
			PointF p = toScreen(new LatLng(loc.latitude, loc.longitude), s);
			paint.setColor(0xFF2F7BE5);
			canvas.drawCircle(p.x, p.y, 6f * getResources().getDisplayMetrics().density, paint);
		}
		// The info window's view is bottom-centred on its point, moved down by yOffset.
		InfoWindow w = map.infoWindow;
		if (w != null && w.getView() != null && w.position != null) {
			View v = w.getView();
			int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			v.measure(spec, spec);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			PointF p = toScreen(w.position, s);
			canvas.save();
			canvas.translate(p.x - v.getMeasuredWidth() / 2f, p.y + w.yOffset - v.getMeasuredHeight());
			v.draw(canvas);
			canvas.restore();
		}
	}

	// The top-most (last added) marker whose icon covers (x, y), or null.
	private Marker markerAt(float x, float y) {
		MapStatus s = map.getMapStatus();
		List<Marker> list = map.getMarkers();
		for (int i = list.size() - 1; i >= 0; i--) {
			Marker m = list.get(i);
			Bitmap b = iconOf(m);
			if (b == null || m.getPosition() == null) {
				continue;
			}
			PointF p = toScreen(m.getPosition(), s);
			float half = b.getWidth() / 2f;
			if (x >= p.x - half - HIT_PAD && x <= p.x + half + HIT_PAD
					&& y >= p.y - b.getHeight() - HIT_PAD && y <= p.y + HIT_PAD) {
				return m;
			}
		}
		return null;
	}

	private boolean near(float x1, float y1, float x2, float y2, int slop) {
		float dx = x1 - x2, dy = y1 - y2;
		return dx * dx + dy * dy <= (float) slop * slop;
	}

	// Plain tap handling: a down and up without moving past the touch slop is a tap; a second tap soon
	// after and near the first is a double tap; a tap held past the long-press timeout is a long click.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ViewConfiguration vc = ViewConfiguration.get(getContext());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tapping = true;
			downX = event.getX();
			downY = event.getY();
			downTime = event.getEventTime();
			long gap = downTime - lastTapTime;
			secondTap = hasLastTap && gap >= DOUBLE_TAP_MIN_TIME && gap <= ViewConfiguration.getDoubleTapTimeout()
					&& near(downX, downY, lastTapX, lastTapY, vc.getScaledDoubleTapSlop());
			break;
		case MotionEvent.ACTION_MOVE:
			if (tapping && !near(event.getX(), event.getY(), downX, downY, vc.getScaledTouchSlop())) {
				tapping = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tapping) {
				onTap(event);
			}
			tapping = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tapping = false;
			break;
		default:
			break;
		}
		return true;
	}

	private void onTap(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		LatLng point = fromScreen(x, y, map.getMapStatus());
		if (event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
			hasLastTap = false;
			if (map.longClickListener != null) {
				map.longClickListener.onMapLongClick(point);
			}
			return;
		}
		if (secondTap) {
			hasLastTap = false;
			if (map.doubleClickListener != null) {
				map.doubleClickListener.onMapDoubleClick(point);
			}
			MapStatus s = map.getMapStatus();
			map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(s.target, s.zoom + 1));
			return;
		}
		hasLastTap = true;
		lastTapTime = event.getEventTime();
		lastTapX = x;
		lastTapY = y;
		Marker hit = markerAt(x, y);
		if (hit != null) {
			if (map.markerClickListener != null) {
				map.markerClickListener.onMarkerClick(hit);
			}
			return;
		}
		if (map.touchListener != null) {
			map.touchListener.onTouch(event);
		}
		if (map.clickListener != null) {
			map.clickListener.onMapClick(point);
		}
	}
}
