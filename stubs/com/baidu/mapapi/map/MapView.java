// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (not served by any registry): a
// plain view with no map tiles. It draws its markers around the centre at the zoom level's scale,
// each as a dot (or its icon) with its title.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE2));
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty here; in the SDK, onResume and onPause resume and pause the map's rendering and are
	 * forwarded from the activity's lifecycle.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Only drops the markers here, whereas the SDK's onDestroy also frees the map.
	 */
	public void onDestroy() {
		map.overlays.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (map.target == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		// metres per pixel at this zoom level (web mercator scale)
		double metresPerPx = 156543.03 * Math.cos(Math.toRadians(map.target.latitude)) / Math.pow(2, map.zoom) / density;
		paint.setTextSize(14 * density);
		for (Overlay overlay : map.overlays) {
			if (!(overlay instanceof Marker)) {
				continue;
			}
			Marker marker = (Marker) overlay;
			double dy = (marker.getPosition().latitude - map.target.latitude) * 111320.0;
			double dx = (marker.getPosition().longitude - map.target.longitude) * 111320.0 * Math.cos(Math.toRadians(map.target.latitude));
			float x = (float) (getWidth() / 2 + dx / metresPerPx);
			float y = (float) (getHeight() / 2 - dy / metresPerPx);
			Drawable icon = marker.icon == null ? null : getResources().getDrawable(marker.icon.resourceId);
			if (icon != null) {
				int half = (int) (12 * density);
				icon.setBounds((int) x - half, (int) y - 2 * half, (int) x + half, (int) y);
				icon.draw(canvas);
			} else {
				paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
				canvas.drawCircle(x, y, 8 * density, paint);
			}
			if (marker.getTitle() != null) {
				paint.setColor(Color.rgb(0x21, 0x21, 0x21));
				canvas.drawText(marker.getTitle(), x + 10 * density, y, paint);
			}
		}
	}
}
