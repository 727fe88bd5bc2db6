/*
 * Lists saved LoginAccount entries, one login_user_item row per account showing its phone number.
 * Each bind attaches two listeners that hold this adapter and the row's account. Tapping the row
 * calls listener.onItemSelected, and tapping the delete button calls listener.onItemDeleted. Both
 * read the public listener field when clicked, so setListener must be called before either click.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.storage.account.LoginAccount;

import java.util.List;

public final class LoginUserAdapter extends BaseListAdapter {

	private Context context = null;
	/**
	 * Kept by reference from the constructor or setItems. getCount reads its size, so it must not
	 * be null.
	 */
	private List items = null;
	public LoginUserListener listener;

	public LoginUserAdapter(Context context, List accounts) {
		this.context = context;
		this.items = accounts;
	}

	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns the boxed position rather than the account.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LoginUserViewHolder holder;
		if (convertView == null) {
			holder = new LoginUserViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.login_user_item, null);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.delete);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.textview);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.useracc_layout);
			convertView.setTag(holder);
		} else {
			holder = (LoginUserViewHolder) convertView.getTag();
		}
		LoginAccount account = (LoginAccount) items.get(position);
		holder.nameText.setText(account.getPhone());
		// New listeners replace those left on a recycled row, so each click reports the account
		// now shown.
		holder.layout.setOnClickListener(new LoginUserSelectListener(this,
				account));
		holder.deleteButton.setOnClickListener(new LoginUserDeleteListener(
				this, account));
		return convertView;
	}

	public final void setListener(LoginUserListener listener) {
		this.listener = listener;
	}
}
