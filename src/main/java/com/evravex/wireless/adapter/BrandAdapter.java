/*
 * Binds BrandInfo rows to item_car_category views and also acts as the alphabet index of the brand
 * list. getView takes the CategoryHolder back from a recycled row, uses getSectionForPosition to
 * decide whether the letter header shows, loads the logo through the given ImageLoader and
 * options, and attaches a BrandClickListener that calls back into the owning activity. Headers and
 * side-bar jumps only group correctly when items are ordered by letter, because a header appears
 * only where the letter changes.
 */
package com.evravex.wireless.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYGuideCarBrandActivity;
import com.evravex.wireless.model.BrandInfo;

import java.util.List;

/**
 * Car brands with logo; a row shows its initial letter when the row before has another one. The
 * side bar finds a letter's first row through getPositionForSection. A tap picks the brand.
 */
public final class BrandAdapter extends ItemsAdapter implements SectionIndexer {
	/**
	 * Package-visible so that BrandClickListener can reach selectBrand.
	 */
	final CMYGuideCarBrandActivity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public BrandAdapter(CMYGuideCarBrandActivity activity, ImageLoader imageLoader,
			DisplayImageOptions imageOptions, List items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_car_category, null);
			holder = new CategoryHolder();
			holder.letterText = (TextView) convertView.findViewById(R.id.category_letter);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.category_logo);
			holder.nameText = (TextView) convertView.findViewById(R.id.category_name);
			convertView.setTag(holder);
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}
		BrandInfo brand = (BrandInfo) items.get(position);
		String letter = brand.getLetter();
		// Example: letters A, A, B give a header on rows 0 and 2 only; row 0 always gets one,
		// since there is no row before it.
		if (position == 0 || getSectionForPosition(position - 1) != getSectionForPosition(position)) {
			holder.letterText.setVisibility(View.VISIBLE);
			holder.letterText.setText(letter);
		} else {
			holder.letterText.setVisibility(View.GONE);
		}
		holder.nameText.setText(brand.getName());
		imageLoader.displayImage(brand.getLogoUrl(), holder.logoImage, imageOptions, null);
		// A new listener is set on each bind, so a recycled row acts on the brand it now shows.
		convertView.setOnClickListener(new BrandClickListener(this, brand));
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * First row whose letter is the given character, or -1.
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan. The side bar passes a character code, e.g. 'B' as 66, which is compared
		// with the upper-cased first character of each letter.
		for (int i = 0; i < items.size(); i++) {
			String letter = ((BrandInfo) items.get(i)).getLetter();
			if (letter != null && letter.length() > 0
					&& Character.toUpperCase(letter.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		String letter = ((BrandInfo) items.get(position)).getLetter();
		// Null or empty letters fall into the '#' section.
		return letter != null && letter.length() > 0 ? Character.toUpperCase(letter.charAt(0)) : '#';
	}
}
