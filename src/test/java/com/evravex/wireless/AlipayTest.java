/*
 * Checks AlipaySigner.sign against the JDK. A fresh 1024-bit RSA pair signs an order string built
 * by NetworkUtils.buildOrderInfo, and the Base64 signature must verify as SHA1withRSA over the
 * order's UTF-8 bytes with the public key. An empty key string, or a string that is not a key,
 * yields an empty signature instead of an exception.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.evravex.alipay.AlipaySigner;
import com.evravex.wireless.util.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;


/** The app's own Alipay code: the order signature. (The pay SDK's results are read through the pay screens in the job tests.) */
@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
	@Test
	public void signatureVerifiesWithTheKeyPairsPublicKeyAndAnUnusableKeyGivesEmpty() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String order = NetworkUtils.buildOrderInfo("充值", "支付", 50, "http://api2.example/notify.php", "R1");

		// The private key is passed as Base64 of its PKCS#8 encoding, which getEncoded returns for
		// a JDK RSA private key.
		String sign = AlipaySigner.sign(order, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT));
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(order.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));

		assertEquals("", AlipaySigner.sign(order, ""));
		assertEquals("", AlipaySigner.sign(order, "YOUR_ALIPAY_RSA_PRIVATE_KEY"));
	}
}
