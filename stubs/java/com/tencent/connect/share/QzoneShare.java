// Stand-in for the QQ (Tencent Open) SDK (vendor jar, not available): the Qzone share API.
// shareToQzone(...) answers, on the main thread, that QQ is not installed (onError); it never
// reports success. releaseResource() does nothing.
package com.tencent.connect.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QzoneShare {

	public QzoneShare(QQToken token) {
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null) {
			// The activity and params are never read; the error is posted to the main looper, not
			// called inline.
			new Handler(Looper.getMainLooper()).post(new NotInstalledAnswer(listener));
		}
	}

	public void releaseResource() {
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
