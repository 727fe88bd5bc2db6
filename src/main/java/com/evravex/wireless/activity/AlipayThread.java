/*
 * Runs the Alipay SDK pay call for one order string on its own thread. The raw result string then
 * goes to the activity's payHandler in a message whose what is 1.
 */
package com.evravex.wireless.activity;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;

final class AlipayThread extends Thread{
	final CMYPayActivity activity;
	final String orderString;
	AlipayThread(CMYPayActivity activity,String orderString){
		super();
		this.activity = activity;
		this.orderString = orderString;
	}
	@Override
	public final void run(){
		// 构造AliPay对象
		AliPay alipay = new AliPay(activity, activity.payHandler);
		// 调用支付接口
		String rawResult = alipay.pay(orderString);
		// 将结果通知到UI线程
		Message message = new Message();
		message.what = 1;
		message.obj = rawResult;
		activity.payHandler.sendMessage(message);
	}
}
