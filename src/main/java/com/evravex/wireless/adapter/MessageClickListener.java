/*
 * Passes the message bound to a row to the adapter's listener when the row is clicked. The
 * listener must already be set.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.model.UserMessage;

final class MessageClickListener implements View.OnClickListener {
	
	final MessageAdapter adapter;

	final UserMessage message;

	MessageClickListener(MessageAdapter adapter, UserMessage message) {
		
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		
		adapter.listener.onMessageClick(message);
	}

}
