package com.evravex.wireless.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;

public class CMYOrderSearchActivity extends CMYActivity {

	private ImageView backButton = null;
	private TextView pageTitleView = null;
	private EditText searchInput = null;
	private Button searchButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_order_search);
		backButton = (ImageView) findViewById(R.id.top_action_back);
		pageTitleView = (TextView) findViewById(R.id.top_action_title);
		pageTitleView.setText("搜索订单");
		searchInput = (EditText) findViewById(R.id.orderinfo_input_content);
		searchButton = (Button) findViewById(R.id.order_search_btn);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.top_action_back:
			finish();
			break;
		case R.id.order_search_btn:
			if (TextUtils.isEmpty(searchInput.getText().toString())) {
				showToast("请输入你要搜索的信息");
			}
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public final void onResponse(JsonObject jo) {

	}

}
