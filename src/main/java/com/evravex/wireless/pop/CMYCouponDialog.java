/*
 * Sets the dialog's texts and visibility in the constructor and routes every button and the back
 * key to one PopupCallback. The method called depends on which button was hit and whether the
 * input field is shown.
 */
package com.evravex.wireless.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evravex.wireless.R;

/**
 * Titled message dialog. showInput adds a field whose text confirm hands to onMessage (onConfirm
 * otherwise); showCancel adds a cancel button. Cancel and back call onCancel. The caller dismisses
 * the dialog in each callback.
 */
public final class CMYCouponDialog extends Dialog implements View.OnClickListener {
	private final EditText inputEdit;
	private final boolean showInput;
	/**
	 * Must be set before any button tap or back press, since each handler calls it without a null
	 * check.
	 */
	private PopupCallback callback;

	public CMYCouponDialog(Context context, String message, String title, String buttonText, boolean showInput,
			boolean showCancel) {
		super(context, R.style.WidgetsDialog);
		setContentView(R.layout.cmy_coupon_dialog);
		this.showInput = showInput;
		((TextView) findViewById(R.id.cmy_coupon_dialog_title)).setText(title);
		((TextView) findViewById(R.id.cmy_coupon_dialog_message)).setText(message);
		inputEdit = (EditText) findViewById(R.id.cmy_coupon_dialog_input);
		inputEdit.setVisibility(showInput ? View.VISIBLE : View.GONE);
		Button confirmButton = (Button) findViewById(R.id.cmy_coupon_dialog_confirm);
		confirmButton.setText(buttonText);
		confirmButton.setOnClickListener(this);
		View cancelButton = findViewById(R.id.cmy_coupon_dialog_cancel);
		cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		cancelButton.setOnClickListener(this);
	}

	public final void setCallback(PopupCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		// Any view other than confirm counts as cancel, and the cancel button is the only other
		// view here.
		if (v.getId() != R.id.cmy_coupon_dialog_confirm)
			callback.onCancel();
		else if (showInput)
			callback.onMessage(inputEdit.getText().toString().trim());
		else
			callback.onConfirm();
	}

	@Override
	public final void onBackPressed() {
		// Back does not call super, so the dialog stays open until the callback dismisses it.
		callback.onCancel();
	}
}
