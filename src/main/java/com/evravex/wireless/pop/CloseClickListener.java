/*
 * Shows a short toast with the close string when clicked, using the popup window's application
 * context and resources. It doesn't dismiss or change the popup itself.
 */
package com.evravex.wireless.pop;

import android.view.View;
import android.widget.Toast;

import com.evravex.wireless.R;

final class CloseClickListener implements View.OnClickListener {
	final SelectPicPopupWindow popupWindow;
	
	CloseClickListener(SelectPicPopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	@Override
	public final void onClick(View view) {
		Toast.makeText(this.popupWindow.getApplicationContext(),
				this.popupWindow.getResources().getString(R.string.cmy_str_close),
				Toast.LENGTH_SHORT).show();
	}
}
