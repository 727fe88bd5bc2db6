// Stand-in for the Baidu Map SDK's MapView (the SDK draws tiles with native code, not available
// on this host). It shows a plain placeholder text with the centre of its BaiduMap; a tap reaches
// the map's click listener. The lifecycle calls do nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

	private final TextView placeholder;

	private final BaiduMap map;

	public MapView(Context context) {
		this(context, (BaiduMapOptions) null);
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		placeholder = new TextView(context);
		// With no options the map has no centre, so the text reads only "Map unavailable" until
		// animateMapStatus sets one.
		map = new BaiduMap(this, options == null ? null : options.mapStatus);
		setUp();
	}

	private void setUp() {
		placeholder.setGravity(Gravity.CENTER);
		addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new MapViewClickListener(map));
		showStatus();
	}

	/** Shows the centre of the map in the placeholder text. */
	void showStatus() {
		MapStatus status = map.getMapStatus();
		if (status == null || status.target == null) {
			placeholder.setText("Map unavailable");
		} else {
			placeholder.setText("Map unavailable - " + status.target.latitude + ", " + status.target.longitude);
		}
	}

	/** Like the SDK's map surface, it takes all the room its parent offers, even as wrap_content. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(fill(widthMeasureSpec), fill(heightMeasureSpec));
	}

	private static int fill(int spec) {
		return MeasureSpec.getMode(spec) == MeasureSpec.AT_MOST
				? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(spec), MeasureSpec.EXACTLY) : spec;
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}

final class MapViewClickListener implements View.OnClickListener {
	final BaiduMap map;

	MapViewClickListener(BaiduMap map) {
		this.map = map;
	}

	@Override
	public final void onClick(View v) {
		map.performClick();
	}
}
