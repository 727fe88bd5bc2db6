/*
 * When tapped, starts CMYWebActivity with the stored url under the key_intent_url extra, using the
 * context held by the owning CMYAdAdapter2.
 */
package com.evravex.wireless.adapter;

import android.content.Intent;
import android.view.View;

import com.evravex.wireless.activity.CMYWebActivity;

final class OpenUrlClickListener implements View.OnClickListener {
	final String url;
	final CMYAdAdapter2 owner;

	OpenUrlClickListener(final CMYAdAdapter2 adapter,final String url) {
		super();
		this.owner = adapter;
		this.url = url;
	}

	@Override
    public void onClick(final View v) {
	    Intent intent = new Intent();
        intent.setClass(this.owner.context,CMYWebActivity.class);
        intent.putExtra("key_intent_url",url);
        this.owner.context.startActivity(intent);
	}
}
