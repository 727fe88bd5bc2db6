/*
 * Turns a raw Alipay result into a move to CMYPayResultActivity and then finishes the pay page.
 * The raw string is kept in Result's static rawResult and parsed there before getStatus is read,
 * so those steps must keep this order. A status equal to the success flag sends "success", with
 * extras chosen by payFrom. Any other non-empty status except the fail flag sends "fail".
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evravex.alipay.Result;

final class PayResultHandler extends Handler
{
	final CMYPayActivity activity;
	PayResultHandler(CMYPayActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		try{
			// rawResult is overwritten for every message, even one whose what is not 1.
			Result.rawResult = (String) msg.obj;
			switch (msg.what){
				case 1:{
					Result.parse();
					// 获取返回结果，检测是否支付成功
					String payStatus = Result.getStatus();
					// 检测支付是否成功
					if (!TextUtils.isEmpty(payStatus)){
						Intent intent = new Intent();
						if (payStatus.equals(activity.getSuccessFlag())){
							// "from_receptioninfonotpay" passes order id, order code and uniteId.
							// "from_orderpay" passes only order id and code. Any other or empty
							// payFrom passes total price, notify URL and uniteId.
							if(!TextUtils.isEmpty(activity.payFrom) && activity.payFrom.equals("from_receptioninfonotpay")){
								intent.putExtra("key_intent_pay_result", "success");
								intent.putExtra("order_id", activity.orderId);
								intent.putExtra("order_code", activity.orderCode);
								intent.putExtra("intent_receptioncenter_object", activity.uniteId);
								activity.startActivityWithIntent(CMYPayResultActivity.class, intent);
								activity.finish();
							}else if(!TextUtils.isEmpty(activity.payFrom) && activity.payFrom.equals("from_orderpay")){
								// 我的订单（待付款）
								intent.putExtra("key_intent_pay_result", "success");
								intent.putExtra("order_id", activity.orderId);
								intent.putExtra("order_code", activity.orderCode);
								activity.startActivityWithIntent(CMYPayResultActivity.class, intent);
								activity.finish();
							}else{
								intent.putExtra("key_intent_pay_result", "success");
								intent.putExtra("key_total_price", activity.totalPrice);
								intent.putExtra("key_notify_url", activity.notifyUrl);
								intent.putExtra("unite_pay_id", activity.uniteId);
								activity.startActivityWithIntent(CMYPayResultActivity.class, intent);
								activity.finish();
							}
						}else if (!payStatus.equals(activity.getFailFlag())){
							intent.putExtra("key_intent_pay_result","fail");
							intent.putExtra("key_total_price", activity.totalPrice);
							intent.putExtra("key_notify_url", activity.notifyUrl);
							intent.putExtra("unite_pay_id", activity.uniteId);
							activity.startActivityWithIntent(CMYPayResultActivity.class, intent);
							activity.finish();
						}
					}
					break;
				}
				default:
					break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
