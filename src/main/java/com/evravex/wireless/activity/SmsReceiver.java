/*
 * Pulls verification codes out of incoming SMS for the register screen and hands each one to the
 * activity for its input field. Each PDU is decoded on its own, so a message split over several
 * PDUs is checked one part at a time.
 */
package com.evravex.wireless.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

/**
 * 短信接收广播
 */
final class SmsReceiver extends BroadcastReceiver {
	final CMYRegisterActivity activity;
	SmsReceiver(CMYRegisterActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// 接受短信内容
		Bundle bundle = intent.getExtras();
		// Each element of the "pdus" extra is one raw PDU byte array.
		Object[] pdus = (Object[]) bundle.get("pdus");
		SmsMessage message = null;
		// 遍历短信
		for (Object object : pdus) {
			byte[] pdu = (byte[]) object;
			message = SmsMessage.createFromPdu(pdu);
			// 得到短信的内容
			String messageBody = message.getMessageBody();
			// 发送方号码
			String senderNumber = message.getOriginatingAddress();
			// Only senders starting with "106" are read. An extracted code is stored in
			// extractedCode, then message 1 fills the input.
			if (!TextUtils.isEmpty(senderNumber)	&& senderNumber.startsWith("106")) {
				// 标准的短信，自动提取
				String content = CMYRegisterActivity.extractVerifyCode(activity, messageBody);
				if (!TextUtils.isEmpty(content)) {
					activity.extractedCode = content;
					// If several parts yield a code, each overwrites extractedCode. The handler
					// reads that field when it runs, so the last code stored is the one filled in.
					activity.codeFillHandler.sendEmptyMessage(1);
				}
			}
		}
	}
}
