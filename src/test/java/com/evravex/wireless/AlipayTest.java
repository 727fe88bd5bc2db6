package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.evravex.alipay.AlipaySigner;
import com.evravex.wireless.activity.CMYChargeActivity;
import com.evravex.wireless.activity.CMYPayResultActivity;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.util.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import stubserver.ApiServer;

/** The app's own Alipay code: the order signature and the pay SDK's result as the pay screens read it. */
@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
	@Before
	public void server() throws Exception {
		Host.server();
		ApiServer.reset();
	}

	@After
	public void cancelledAgain() {
		AliPay.setTestResult(null);
	}

	@Test
	public void signatureVerifiesWithTheKeyPairsPublicKeyAndAnUnusableKeyGivesEmpty() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String order = NetworkUtils.buildOrderInfo("充值", "支付", 50, "http://api2.example/notify.php", "R1");

		String sign = AlipaySigner.sign(order, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT));
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(order.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));

		assertEquals("", AlipaySigner.sign(order, ""));
		assertEquals("", AlipaySigner.sign(order, "YOUR_ALIPAY_RSA_PRIVATE_KEY"));
	}

	/** Tops up 50 through the charge screen with the pay SDK answering result; the screen it opens, or null. */
	private Intent topUp(String result) {
		AliPay.setTestResult(result);
		Activity charge = Host.start(new Intent(CMYApplication.getInstance(), CMYChargeActivity.class));
		Host.run(1000);
		((TextView) charge.findViewById(R.id.charge_money)).setText("50");
		charge.findViewById(R.id.charge_pay_btn).performClick();
		Host.until(() -> charge.isFinishing(), 5000);
		Intent next = Host.nextStarted();
		assertEquals(next != null, charge.isFinishing());
		return next;
	}

	@Test
	public void payResultsOpenTheResultScreenExceptACancel() {
		Host.login();
		Intent paid = topUp("resultStatus={9000};memo={};result={success=\"true\"}");
		assertEquals(CMYPayResultActivity.class.getName(), paid.getComponent().getClassName());
		assertEquals("success", paid.getStringExtra("key_intent_pay_result"));
		assertEquals(50.0, paid.getDoubleExtra("key_total_price", 0), 0);
		assertTrue(AliPay.getLastOrderInfo().contains("&sign=\"\"&sign_type=\"RSA\""));
		assertTrue(AliPay.getLastOrderInfo().contains("out_trade_no=\"" + paid.getStringExtra("unite_pay_id") + "\""));
		Activity result = Host.start(paid);
		assertEquals(result.getString(R.string.cmy_str_pay_success),
				((TextView) result.findViewById(R.id.top_action_title)).getText().toString());

		assertEquals("fail", topUp("resultStatus={4000};memo={系统繁忙};result={}").getStringExtra("key_intent_pay_result"));
		assertNull(topUp(null));
	}
}
