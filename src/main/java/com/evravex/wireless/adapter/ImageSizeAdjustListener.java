/*
 * Sizes a product cover image and its frame to the screen width less two big margins. The height
 * follows the loaded bitmap's aspect ratio, or a fixed 360 by 540 ratio when loading fails, and a
 * computed height of 0 becomes 250.
 */
package com.evravex.wireless.adapter;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evravex.wireless.R;
import com.evravex.wireless.util.NetworkUtils;

final class ImageSizeAdjustListener implements ImageLoadingListener {
	final BargainAdapter owner;
	final ProductViewHolder holder;
	

	ImageSizeAdjustListener(BargainAdapter owner, ProductViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		int space = (int) owner.context.getResources().getDimension(R.dimen.margin_padding_big);
		// Example: a 1080 screen and a 30 margin give a width of 1020 and a height of 1020 × 360 /
		// 540 = 680.
		int tempHeight = (NetworkUtils.getScreenWidth(this.owner.context) - (space * 2) ) * 360 / 540;
		int height = tempHeight == 0 ? 250 : tempHeight;
		FrameLayout.LayoutParams  layoutParams = new FrameLayout.LayoutParams(NetworkUtils.getScreenWidth(this.owner.context) - (space *2), height);
		holder.imageLayout.setLayoutParams(layoutParams);
		// One parameters object goes to both views, so the frame and the image stay the same size.
		holder.coverImage.setLayoutParams(layoutParams);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		int space = (int) owner.context.getResources().getDimension(R.dimen.margin_padding_big);
		// Multiplying before dividing keeps integer precision. An 800 by 300 bitmap with 1020
		// available gives 300 × 1020 / 800 = 382.
		int tempHeight = height * (NetworkUtils.getScreenWidth(this.owner.context) - (space * 2)) / width;
		height = tempHeight == 0 ? 250 : tempHeight;
		FrameLayout.LayoutParams  layoutParams = new FrameLayout.LayoutParams(NetworkUtils.getScreenWidth(this.owner.context) - (space *2), height);
		holder.imageLayout.setLayoutParams(layoutParams);
		holder.coverImage.setLayoutParams(layoutParams);

	}
	
	
}
