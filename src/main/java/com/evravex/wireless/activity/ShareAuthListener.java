/*
 * Reports the result of a Tencent SDK share as a toast. The shared file is deleted only on
 * success, so after a cancel or an error it stays on disk.
 */
package com.evravex.wireless.activity;

import com.evravex.wireless.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;

/*
 * QQ分享回调，分享成功后删除临时文件
 */
final class ShareAuthListener implements IUiListener {
	final CMYShareActivity activity;
	final File file;
	ShareAuthListener(CMYShareActivity activity, File file){
		super();
		this.activity = activity;
		this.file = file;
	}

	@Override
	public final void onCancel() {
		CMYShareActivity.showToastRes(R.string.share_errcode_cancel);
	}

	@Override
	public final void onError(UiError error) {
		// Message and detail are joined without spaces, for example "Msg:timeoutDetail:null".
		activity.showToast("Msg:" + error.errorMessage + "Detail:" + error.errorDetail);
	}

	@Override
	public final void onComplete(Object response) {
		CMYShareActivity.showToastRes(R.string.share_errcode_success);
		file.delete();
	}
}
