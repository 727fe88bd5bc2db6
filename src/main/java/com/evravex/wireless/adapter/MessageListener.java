/*
 * Callback that receives the UserMessage of a tapped message row.
 */
package com.evravex.wireless.adapter;

import com.evravex.wireless.model.UserMessage;

public abstract interface MessageListener {
	
	public abstract void onMessageClick(UserMessage message);
}
