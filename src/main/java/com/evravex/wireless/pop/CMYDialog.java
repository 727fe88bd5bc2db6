/*
 * Builds a two-button dialog from the shared layout in one of two forms and sends each button tap
 * to a PopupActionListener. The prize form first builds the message form, then hides the message
 * and shows the prize views.
 */
package com.evravex.wireless.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evravex.wireless.R;

/**
 * Confirm dialog: a message (or a prize: price, tips and a vertical category name) over cancel
 * and confirm buttons. Confirm calls the listener's onDialogConfirm, cancel its onDialogCancel;
 * the listener is read at click time, so it may be set after show(). The listener closes the
 * dialog itself.
 */
public final class CMYDialog extends Dialog implements View.OnClickListener {
	private PopupActionListener listener;

	public CMYDialog(Context context, int messageResId) {
		this(context, context.getString(messageResId));
	}

	public CMYDialog(Context context, String message) {
		super(context, R.style.WidgetsDialog);
		setContentView(R.layout.cmy_dialog);
		((TextView) findViewById(R.id.cmy_dialog_message)).setText(message);
		findViewById(R.id.cmy_dialog_confirmbtn).setOnClickListener(this);
		findViewById(R.id.cmy_dialog_cancelbtn).setOnClickListener(this);
	}

	public CMYDialog(Context context, String priceText, String tips, String content) {
		// An empty message is set here and then hidden, so the prize form reuses the button wiring
		// of the plain constructor.
		this(context, "");
		findViewById(R.id.cmy_dialog_message).setVisibility(View.GONE);
		findViewById(R.id.cmy_dialog_prize_layout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.cmy_dialog_price)).setText(priceText);
		((TextView) findViewById(R.id.cmy_dialog_tips)).setText(tips);
		((TextView) findViewById(R.id.cmy_dialog_content)).setText(content);
	}

	public final void setOnActionListener(PopupActionListener listener) {
		this.listener = listener;
	}

	public final void close() {
		// The isShowing check makes close() do nothing when called twice or before show().
		if (isShowing())
			dismiss();
	}

	@Override
	public final void onClick(View v) {
		// Every click that is not confirm, which here means only the cancel button, reaches
		// onDialogCancel.
		if (v.getId() == R.id.cmy_dialog_confirmbtn)
			listener.onDialogConfirm();
		else
			listener.onDialogCancel();
	}
}
