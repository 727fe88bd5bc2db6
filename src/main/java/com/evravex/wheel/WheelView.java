/*
 * The wheel's state is the current item plus a pixel offset, and each item is drawn at the center
 * plus its distance in items times itemHeight plus that offset. Drag moves and fling steps all go
 * through scrollItems, which folds whole items out of the offset into currentItem and notifies
 * listeners through setCurrent. When motion stops, computeScroll animates the leftover offset back
 * to 0 so an item sits in the middle band.
 */
package com.evravex.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: draws the adapter's items with the current one in the middle band, follows
 * drags and flings, and settles on whole items. Both listener kinds are told each change of the
 * current item.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	/** Pixel offset of the drawn items from their settled place; positive moves them down. */
	private float offset = 0;
	private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
	private final List<com.evravex.wheel.date.OnWheelChangedListener> dateListeners = new ArrayList<com.evravex.wheel.date.OnWheelChangedListener>();

	private final TextPaint itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int itemHeight;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastY;
	private int lastScrollerY;
	private boolean dragging;
	private boolean justifying;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(0xFF999999);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setTextSize(textSize);
		centerPaint.setColor(0xFF333333);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setTypeface(Typeface.DEFAULT_BOLD);
		linePaint.setColor(0xFFDDDDDD);
		// Each row is twice the text size; e.g. 18 sp at density 2 is 36 px text in 72 px rows,
		// and five rows make 360 px.
		itemHeight = (int) (textSize * 2);
		scroller = new Scroller(context);
	}

	public final void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter list (e.g. fewer days in the month) keeps the last item selected.
		int count = adapter.getItemsCount();
		// Example: on item 30 with a new adapter of 28 items, currentItem becomes 27; an empty
		// adapter gives 0. Listeners are not told of this change.
		if (currentItem >= count)
			currentItem = Math.max(0, count - 1);
		requestLayout();
		invalidate();
	}

	public final void addChangingListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	public final void addChangingListener(com.evravex.wheel.date.OnWheelChangedListener listener) {
		dateListeners.add(listener);
	}

	/** Lays the wheel out afresh once its adapter and listeners are set. */
	public final void setupWheel() {
		offset = 0;
		requestLayout();
		invalidate();
	}

	public final int getCurrentItem() {
		return currentItem;
	}

	public final void setCurrentItem(int index) {
		// Stops any fling or settle first, so the next computeScroll does not move the newly set
		// item.
		scroller.forceFinished(true);
		offset = 0;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Clamped to the adapter: index 10 with 5 items selects 4, and with no adapter or no items
		// the result is 0.
		setCurrent(Math.max(0, Math.min(index, count - 1)));
		invalidate();
	}

	/** Goes back to the first item, e.g. after the adapter changed. */
	public final void resetPosition() {
		setCurrentItem(0);
	}

	private void setCurrent(int index) {
		if (index == currentItem)
			return;
		currentItem = index;
		for (OnWheelChangedListener listener : changedListeners)
			listener.onChanged(this, index);
		for (com.evravex.wheel.date.OnWheelChangedListener listener : dateListeners)
			listener.onWheelChanged(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five rows tall unless the parent fixes or caps the height.
		int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		// Unless the layout fixes the width, the wheel is as wide as its widest item plus a margin.
		float widest = 0;
		for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++)
			widest = Math.max(widest, centerPaint.measureText(adapter.getItem(i)));
		// itemHeight serves as the margin: half a row on each side of the widest item.
		int width = resolveSize((int) widest + itemHeight, widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float top = centerY - itemHeight / 2f;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
		if (adapter == null)
			return;
		int count = adapter.getItemsCount();
		// half is 3, so seven rows are drawn, one more than fits on each side, and a row sliding
		// in during a scroll is already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		Paint.FontMetrics metrics = itemPaint.getFontMetrics();
		// Shifts the text so each string's vertical middle, not its baseline, lies on y.
		float baseline = -(metrics.ascent + metrics.descent) / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count)
				continue;
			float y = centerY + (i - currentItem) * itemHeight + offset;
			// The current row is bold only while it stays within half a row of the middle band.
			TextPaint paint = (i == currentItem && Math.abs(offset) < itemHeight / 2f) ? centerPaint : itemPaint;
			canvas.drawText(adapter.getItem(i), getWidth() / 2f, y + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null)
			return false;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			dragging = true;
			justifying = false;
			lastY = event.getY();
			// Keeps a parent ScrollView or list from taking the vertical drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollItems(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			lastScrollerY = 0;
			dragging = false;
			// Every release goes through a fling, even a slow one, and the settle in computeScroll
			// follows when it ends; the wide y limits leave the ends to scrollItems.
			scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// The scroller reports absolute y from a start of 0, so only the change since the
			// previous frame is applied.
			scrollItems(y - lastScrollerY);
			lastScrollerY = y;
			postInvalidate();
		} else if (!dragging && !justifying && offset != 0) {
			// Settle on the nearest whole item.
			justifying = true;
			lastScrollerY = 0;
			// Scroller works in whole pixels, so the distance is rounded; e.g. offset 20.4 starts
			// a 300 ms scroll of -20.
			scroller.startScroll(0, 0, 0, Math.round(-offset), 300);
			postInvalidate();
		} else if (justifying) {
			// The settle has ended; zeroing offset drops any rounding remainder.
			justifying = false;
			offset = 0;
			invalidate();
		}
	}

	/** Moves the items by dy pixels, changing the current item each time half an item passes. */
	private void scrollItems(float dy) {
		offset += dy;
		int count = adapter.getItemsCount();
		int item = currentItem;
		// Example with 72 px rows: offset 0 and dy +50 give 50, past 36, so the item before
		// becomes current and offset becomes -22.
		while (offset > itemHeight / 2f && item > 0) {
			item--;
			offset -= itemHeight;
		}
		// Loops, so one large step can pass several rows; the item always stays within 0 to count
		// - 1.
		while (offset < -itemHeight / 2f && item < count - 1) {
			item++;
			offset += itemHeight;
		}
		// Past either end the wheel stops at half an item.
		if (offset > itemHeight / 2f || offset < -itemHeight / 2f) {
			offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
			// A fling is stopped at either end, but a running settle is left to finish its own
			// movement.
			if (!justifying)
				scroller.forceFinished(true);
		}
		// Listeners hear once per step, with the final item only.
		setCurrent(item);
		invalidate();
	}
}
