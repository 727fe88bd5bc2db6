package com.evravex.wireless.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 将提取到的验证码填入输入框
 */
final class RegisterFocusHandler extends Handler {
	final CMYRegisterActivity activity;
	/**
	 * super() binds this handler to the looper of the thread that constructs it.
	 */
	RegisterFocusHandler(CMYRegisterActivity activity){
		super();
		this.activity = activity;
	}
	/**
	 * Ignores the message contents. It always copies extractedCode and places the cursor at its
	 * end.
	 */
	@Override
	public final void handleMessage(final Message msg) {
		activity.verificationInput.setText(activity.extractedCode);
		activity.verificationInput.setSelection(activity.extractedCode.length());
	}
}
