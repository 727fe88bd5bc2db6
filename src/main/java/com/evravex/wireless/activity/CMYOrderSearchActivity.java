/*
 * Searches the user's orders by a typed keyword. The button sends one myOrderList request for
 * order type 0, page 1 with ten rows. onResponse turns the returned data array into UniteOrder
 * rows and shows them in the result list with a new adapter each time.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.OrderListAdapter2;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.UniteOrder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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
			// Empty input shows a toast and sends nothing. Whitespace-only text is not empty here
			// and is sent as the keyword.
			if (TextUtils.isEmpty(searchInput.getText().toString())) {
				showToast("请输入你要搜索的信息");
			} else {
				// all orders whose number or title contain the text
				showProgress();
				RequestParams params = createRequestParams();
				params.put("order_type", "0");
				params.put("keyword", searchInput.getText().toString());
				// Only page 1 with 10 rows is requested, and no later page is fetched from this
				// screen.
				params.put("p", "1");
				params.put("pageRows", "10");
				ApiClient.requestApi("myOrderList", params, requestCallback);
			}
			break;

		default:
			break;
		}
		// The base class click handling runs after this activity's own cases.
		super.onClick(v);
	}

	@Override
	public final void onResponse(JsonObject jo) {
		List orders = new ArrayList();
		// If one entry fails to parse, the loop stops there and the orders parsed so far are still
		// shown. A fresh adapter replaces the previous search results.
		JSONArray array = jo.getJsonArray("data");
		try {
			for (int i = 0; i < array.length(); i++) {
				orders.add(new UniteOrder((JSONObject) array.get(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		((ListView) findViewById(R.id.order_search_list)).setAdapter(new OrderListAdapter2(this, orders));
	}

}
