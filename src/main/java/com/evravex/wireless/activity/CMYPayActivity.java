/*
 * Base for the payment screens. It holds the amount, notify URL, unite id and order ids that
 * subclasses fill before calling startPay. startPay starts an Alipay payment in one of two ways:
 * through a client thread when the client package is installed, or through a signed order string
 * and the pay task, with payHandler receiving the result.
 */
package com.evravex.wireless.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.evravex.alipay.AlipayAvailability;
import com.evravex.alipay.AlipayPayTask;
import com.evravex.alipay.AlipaySigner;
import com.evravex.alipay.Result;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.util.NetworkUtils;

import java.util.List;

public class CMYPayActivity extends CMYActivity {

	protected String orderId = "";
	protected String orderCode = "";

	/**
	 * payHandler is created with this activity and handed to the pay task, which delivers the
	 * payment result to it.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler payHandler = new PayResultHandler(this);

	/**
	 * Callers must set totalPrice, notifyUrl and uniteId before startPay, since both order strings
	 * are built from them.
	 */
	protected double totalPrice; // 需要支付的总金额
	protected String notifyUrl; // 服务器异步通知页面路径
	protected String uniteId; // 商户网站唯一订单号
	protected String payFrom; // 从哪个页面支付的

	/**
	 * 启动支付宝支付
	 */
	protected final void startPay() {
		// 支付宝
		String body = getResString(R.string.cmy_str_disp_paybtn);
		String subject = getResString(R.string.cmy_str_mine_pay);
		PackageManager pm = context.getPackageManager();
		// Scans every installed package for the name in the literal, compared ignoring case, and
		// stops at the first match.
		List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
		boolean hasClient = false;
		for (int i = 0; i < packageInfoList.size(); i++) {
			PackageInfo pi = packageInfoList.get(i);
			String packageName = pi.packageName;
			if (packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
				hasClient = true;
				break;
			}
		}
		if (hasClient) {
			String orderInfo = NetworkUtils.buildClientOrderInfo(body, subject, totalPrice, notifyUrl, uniteId);
			// With the client present, the order info goes to AlipayThread, which is started as a
			// separate thread.
			AlipayThread alipay = new AlipayThread(this, orderInfo);
			alipay.start();
		} else {
			String orderInfoX = NetworkUtils.buildOrderInfo(body, subject, totalPrice, notifyUrl, uniteId);
			String signX = AlipaySigner.sign(orderInfoX, "YOUR_ALIPAY_RSA_PRIVATE_KEY");
			// The signature is encoded before it is quoted into the order string, with sign_type
			// fixed to RSA.
			signX = NetworkUtils.encode(signX);
			String orderInfoY = orderInfoX + "&sign=" + "\"" + signX + "\"&sign_type=\"RSA\"";

			AlipayAvailability lipayAvailability = new AlipayAvailability(this);
			// If the availability check fails, the payment is not started and this method reports
			// nothing.
			if (lipayAvailability.check()) {
				AlipayPayTask aliPayTask = new AlipayPayTask();
				if (!TextUtils.isEmpty(orderInfoY)) {
					aliPayTask.pay(orderInfoY, payHandler, this);
				}
			}
		}

	}

	/** The pay SDK's status for a completed payment. */
	final String getSuccessFlag() {
		return Result.SUCCESS;
	}

	/** The status that opens no result screen: the user cancelled and stays here. */
	final String getFailFlag() {
		return Result.CANCELLED;
	}

	/**
	 * Empty hook that subclasses override to build their views.
	 */
	protected void initViews() {
	}

	@Override
	public void onResponse(JsonObject jo) {
	}

	@Override
	public void onReload() {
		super.onReload();
	}

}
