/*
 * Splits its height into equal bands, one per letter, and maps a touch back to its band with the
 * same cell size. setListView must be called before the first touch. The list moves through its
 * adapter's SectionIndexer, unwrapped first when the list has headers.
 */
package com.evravex.wireless.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * A column of index letters. Touching a letter shows it in the hint view and moves the list to
 * the position its adapter (a SectionIndexer, asked with the letter itself) gives for it.
 */
public class CMYSideBar extends View {
	/**
	 * Empty until setLetters is called, so until then the bar draws nothing and touches pick no
	 * letter.
	 */
	private char[] letters = new char[0];
	private ListView listView;
	private TextView hintView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CMYSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public final void setLetters(char[] letters) {
		this.letters = letters;
	}

	public final void setListView(ListView listView) {
		this.listView = listView;
	}

	public final void setTextColor(int color) {
		paint.setColor(color);
	}

	public final void setHintView(TextView view) {
		hintView = view;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (letters.length == 0)
			return;
		float cellHeight = (float) getHeight() / letters.length;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Ascent is negative, so subtracting the mean of ascent and descent centres each glyph in
		// its cell. A 520 px bar with 26 letters gives 20 px cells.
		float baseline = cellHeight / 2 - (metrics.ascent + metrics.descent) / 2;
		for (int i = 0; i < letters.length; i++)
			canvas.drawText(String.valueOf(letters[i]), getWidth() / 2f, i * cellHeight + baseline, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (letters.length > 0) {
				// E.g. y = 250 on a 500 px bar with 26 letters gives index 13, the 14th letter. A
				// drag past either end is clamped to the first or last letter.
				int index = (int) (event.getY() * letters.length / getHeight());
				selectLetter(letters[Math.max(0, Math.min(index, letters.length - 1))]);
			}
			// Consuming DOWN keeps the MOVE and UP events coming to this view.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (hintView != null)
				hintView.setVisibility(View.GONE);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void selectLetter(char letter) {
		if (hintView != null) {
			hintView.setText(String.valueOf(letter));
			hintView.setVisibility(View.VISIBLE);
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		if (adapter instanceof SectionIndexer) {
			// The letter's char code is the section index, e.g. 'B' is 66. So the adapter must map
			// char codes, not 0-based section numbers.
			int position = ((SectionIndexer) adapter).getPositionForSection(letter);
			// Negative means no match. Positions from the wrapped adapter leave out header rows,
			// so the header count is added back.
			if (position >= 0)
				listView.setSelection(position + listView.getHeaderViewsCount());
		}
	}
}
