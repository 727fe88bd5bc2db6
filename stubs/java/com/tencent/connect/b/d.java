// Stand-in for the QQ (Tencent Open) SDK (obfuscated vendor jar, not available): the Qzone share API the code
// calls as com.tencent.connect.b.d. a(...) answers, on the main thread, that QQ is not installed
// (onError); it never reports success. e() (release) does nothing.
package com.tencent.connect.b;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.tauth.c;

public class d {

	public d(c.Token token) {
	}

	public void a(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new NotInstalledAnswer(listener));
		}
	}

	public void e() {
	}
}

final class NotInstalledAnswer implements Runnable {
	final IUiListener listener;

	NotInstalledAnswer(IUiListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.onError(new UiError("QQ not installed", "no QQ SDK in this build"));
	}
}
