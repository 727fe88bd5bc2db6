/*
 * Builds every advert page at construction. Each Advertisement becomes a stretched ImageView,
 * loaded by the ImageLoader singleton and given a listener that carries the advert's direct URL.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evravex.wireless.model.Advertisement;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One image page per advertisement; tapping it opens the advert's page in CMYWebActivity.
 */
public final class CMYAdAdapter2 extends CMYViewpagerAdapter {
	final Context context;

	public CMYAdAdapter2(Context context, List advertisements) {
		this.context = context;
		for (Object item : advertisements) {
			Advertisement ad = (Advertisement) item;
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(ad.getImgUrl(), imageView);
			imageView.setOnClickListener(new OpenUrlClickListener(this, ad.getDirectUrl()));
			// Appends to the empty list created by the base class's no-argument constructor.
			views.add(imageView);
		}
	}
}
