/*
 * Draws a ring with a stroke of fixed width: a grey full circle, then an orange arc for the
 * progress. setProgress clamps the value and calls postInvalidate, which may be called off the
 * main thread; onDraw reads the field when it redraws.
 */
package com.evravex.wireless.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: a grey circle with an orange arc of progress * 360 / max degrees. The setters may be
 * called from any thread.
 */
public class RoundProgressBar extends View {
	private static final int MAX = 100;

	private int progress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float ringWidth;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp in pixels, e.g. 16 px at density 2.
		ringWidth = 8 * getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
	}

	public final synchronized void setProgress(int progress) {
		// Clamps to 0..100, so 150 draws a full ring and -5 an empty one.
		this.progress = Math.max(0, Math.min(progress, MAX));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Uses the shorter side, so in a view that is not square the ring sits in its top-left
		// square.
		float center = Math.min(getWidth(), getHeight()) / 2f;
		// Pulls the radius in by half the stroke so the stroke stays inside the view: a 200 px
		// view with a 16 px stroke gives center 100 and radius 92.
		float radius = center - ringWidth / 2;
		paint.setColor(0xFFDDDDDD);
		canvas.drawCircle(center, center, radius, paint);
		oval.set(center - radius, center - radius, center + radius, center + radius);
		paint.setColor(0xFFFF7F00);
		// Starts at -90 degrees, 12 o'clock, and sweeps clockwise; progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, progress * 360f / MAX, false, paint);
	}
}
