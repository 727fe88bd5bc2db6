/*
 * Draws its span in a fixed colour without underline and, on click, starts the target class with a
 * plain explicit Intent.
 */
package com.evravex.wireless.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text in the given colour that opens the target screen.
 */
public final class AgreementSpan extends ClickableSpan {
	private final Context context;
	private final Class<?> target;
	private final int color;

	public AgreementSpan(Context context, Class<?> target, int color) {
		this.context = context;
		this.target = target;
		this.color = color;
	}

	@Override
	public final void onClick(View widget) {
		// No FLAG_ACTIVITY_NEW_TASK is added, so context needs to be an Activity.
		context.startActivity(new Intent(context, target));
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		// Replaces ClickableSpan's default look, which uses the link colour and an underline.
		ds.setColor(color);
		ds.setUnderlineText(false);
	}
}
