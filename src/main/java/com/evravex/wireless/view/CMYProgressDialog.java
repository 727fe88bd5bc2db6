/*
 * The constructor is private, so every instance comes from createDialog, which builds a new dialog
 * on each call. The back key still cancels it, since only touch-outside cancelling is turned off.
 */
package com.evravex.wireless.view;

import android.app.Dialog;
import android.content.Context;

import com.evravex.wireless.R;

/**
 * Modal loading dialog: a spinner and a "loading" text on a transparent window. Touches outside
 * do not close it.
 */
public final class CMYProgressDialog extends Dialog {

	private CMYProgressDialog(Context context) {
		super(context, R.style.WidgetsDialog);
		setContentView(R.layout.cmy_progress_dialog);
		setCanceledOnTouchOutside(false);
	}

	public static CMYProgressDialog createDialog(Context context) {
		return new CMYProgressDialog(context);
	}
}
