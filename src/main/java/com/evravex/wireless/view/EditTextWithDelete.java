/*
 * Shows a clear icon in the right compound-drawable slot only while the field has focus and
 * non-blank text, and empties the field when a touch lifts over that slot. init keeps the left
 * drawable and picks the clear icon once, then removes the right drawable so the field starts
 * without it. updateDeleteIcon recomputes the slot from focus and trimmed text, and onTouchEvent
 * reads that slot to decide whether a tap clears.
 */
package com.evravex.wireless.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon on its right while it has focus and text; tapping the icon
 * empties the field.
 */
public class EditTextWithDelete extends EditText {
	Drawable leftDrawable;
	Drawable deleteDrawable;

	public EditTextWithDelete(Context context) {
		super(context);
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		leftDrawable = getCompoundDrawables()[0];
		// A right drawable given in the layout becomes the clear icon; only when there is none is
		// the platform clear icon used.
		deleteDrawable = getCompoundDrawables()[2];
		if (deleteDrawable == null)
			deleteDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
		// Drops the right drawable and keeps the left one, so the icon stays hidden until
		// updateDeleteIcon shows it.
		setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
		setOnFocusChangeListener(new DeleteFocusListener(this));
		addTextChangedListener(new DeleteTextWatcher(this));
	}

	final void updateDeleteIcon() {
		// Text of spaces only counts as empty, so "   " hides the icon.
		boolean show = hasFocus() && !TextUtils.isEmpty(getText().toString().trim());
		setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, show ? deleteDrawable : null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is the whole right padding strip, drawable included; it counts only while
		// the right slot holds a drawable, and super still handles the touch either way.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
