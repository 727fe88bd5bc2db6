/*
 * Shows the user agreement. onCreate reads the whole cmy_agreement.txt asset, decodes it with the
 * charset named by the cmy_app_code string and puts the text in a TextView. The back arrow closes
 * the screen.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;

import java.io.IOException;
import java.io.InputStream;

public class CMYAgreementActivity extends CMYActivity {

	private ImageView backButton = null;
	private TextView titleText = null;
	private  TextView agreementText =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_agreement);
		
		// The top bar views are looked up here directly instead of through initTopBar, so only the
		// back arrow gets a listener.
		titleText = (TextView)findViewById(R.id.top_action_title);
		titleText.setText(R.string.cmy_str_title_agreement);
		
		backButton = (ImageView) findViewById(R.id.top_action_back);
		agreementText = (TextView) findViewById(R.id.agreement_tv);
		
		 try {
	          InputStream in = getAssets().open("cmy_agreement.txt");
	          //获取文件的字节数
	          int length = in.available();
	          //创建byte数组
	          byte[] buffer = new byte[length];
	          //将文件中的数据读到byte数组中
	          in.read(buffer);
	          in.close();
	         // An unknown charset name raises UnsupportedEncodingException, which is an
	         // IOException and lands in the catch below.
	         String text =  new String(buffer, getResString(R.string.cmy_app_code));
	         agreementText.setText(text);
	     } catch (IOException e) {
	          // Any read failure is rethrown unchecked, so the screen crashes during onCreate.
	          throw new RuntimeException(e);
	     }
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_action_back:
			finish();
			break;
		}

	}

	/**
	 * This screen sends no requests, so there are no replies to handle.
	 */
	@Override
	public final void onResponse(JsonObject jsonObj) {
	}
}
