/*
 * Image-loader callback that resizes the detail screen's logo view once the bitmap arrives; start,
 * failure and cancel leave the view as it is.
 */
package com.evravex.wireless.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evravex.wireless.R;
import com.evravex.wireless.util.NetworkUtils;

/**
 * Sizes the group-buy logo to the screen width minus the big margin on both sides, keeping the
 * bitmap's aspect ratio.
 */
final class BarginLogoLoadingListener implements ImageLoadingListener {
	final CMYBarginDetailActivity activity;

	BarginLogoLoadingListener(CMYBarginDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason reason) {
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// A missing bitmap, or a zero width that would be the divisor below, leaves the layout
		// unchanged.
		if (bitmap == null || bitmap.getWidth() == 0) {
			return;
		}
		int space = (int) activity.getResources().getDimension(R.dimen.margin_padding_big);
		int width = NetworkUtils.getScreenWidth(activity) - space * 2;
		// Height scales by the same factor as width, with the multiplication first to keep integer
		// precision: a 600×300 bitmap on a 1080 px screen with 30 px margins gets width 1020 and
		// height 300*1020/600 = 510.
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		ViewGroup.LayoutParams params = activity.logoImage.getLayoutParams();
		params.width = width;
		// A very flat bitmap can round height down to 0; 250 px is used then.
		params.height = height == 0 ? 250 : height;
		activity.logoImage.setLayoutParams(params);
	}
}
