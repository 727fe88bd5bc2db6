/*
 * Shows the user's messages in a pull-to-refresh list fed by getMessage, paging with the inherited
 * pageIndex. onRefresh and onLoadMore only set the page and call requestMessages. onResponse then
 * replaces the list for page 1 or appends to it for later pages, and toggles the empty layout.
 * Tapping a message updates its row at once and tells the server in a separate request.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.MessageAdapter;
import com.evravex.wireless.adapter.MessageListener;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.UserMessage;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: the user's messages, newest first, ten a page (act getMessage). Pull down reloads
 * the first page, scrolling to the end loads the next. Tapping an unread message marks it read.
 */
public class CMYMessageActivity extends CMYActivity implements MessageListener {

	private ListView messageList;
	private RelativeLayout noDataLayout;
	private MessageAdapter adapter;
	private List messages = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_message);
		initTopBar();
		titleView.setText(R.string.cmy_str_message_title);

		listView = (PullToRefreshListView) findViewById(R.id.message_listview);
		autoLoadMore = true;
		initListView();
		messageList = listView.getRefreshableView();
		adapter = new MessageAdapter(this, messages);
		adapter.setListener(this);
		messageList.setAdapter(adapter);

		noDataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);

		// The first page is requested as soon as the screen opens.
		onRefresh();
	}

	@Override
	public final void onRefresh() {
		pageIndex = 1;
		requestMessages();
	}

	@Override
	public final void onLoadMore() {
		// Moves on from the last loaded page; two pages of 10 rows give 20 messages.
		pageIndex++;
		requestMessages();
	}

	private void requestMessages() {
		requestType = 34;
		showProgress();
		RequestParams params = createRequestParams();
		params.put("p", String.valueOf(pageIndex));
		// The page size is fixed at 10 rows.
		params.put("pageRows", "10");
		ApiClient.requestApi("getMessage", params, requestCallback);
	}

	@Override
	public final void onMessageClick(UserMessage message) {
		// Only an unread message (status "0") is changed; tapping a read one sends nothing.
		if (message.getStatus().equals("0")) {
			// The row is updated locally before the request, so it shows as read without waiting
			// for the server.
			message.setStatus("1");
			adapter.notifyDataSetChanged();
			requestType = 35;
			RequestParams params = createRequestParams();
			params.put("message_id", message.getMessageId());
			ApiClient.requestApi("readMessage", params, requestCallback);
		}
	}

	@Override
	public final void onReload() {
		super.onReload();
		// The empty layout appears only when no messages have been loaded at all.
		if (messages.size() == 0)
			noDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onResponse(JsonObject json) {
		switch (requestType) {
		case 34:
			// Only the first page clears the list; later pages append to it.
			if (pageIndex == 1)
				messages.clear();
			JsonObject data = json.getJsonObject("data");
			JsonArray array = data.getJsonArray("messages");
			int unread = data.optInt("unread");
			for (int i = 0; i < array.length(); i++) {
				// Every message gets the same unread total taken from the response.
				messages.add(new UserMessage(array.getJsonObject(i), unread));
			}
			noDataLayout.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);
			adapter.setItems(messages);
			break;
		default:
			break;
		}
	}
}
