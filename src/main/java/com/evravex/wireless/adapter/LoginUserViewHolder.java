/*
 * Caches one login row's views as the row's tag. The owner field keeps the adapter that created
 * it.
 */
package com.evravex.wireless.adapter;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class LoginUserViewHolder {
	TextView nameText;
	ImageButton deleteButton;
	RelativeLayout layout;
	final LoginUserAdapter owner;

	LoginUserViewHolder(LoginUserAdapter adapter) {
		this.owner = adapter;
	}
}
