/*
 * Builds one ImageView per URL up front, each loaded through the shared ImageLoader and closing
 * the screen on tap, and hands the list to CMYViewpagerAdapter; the page listener keeps the
 * indicator in step as the user swipes.
 */
package com.evravex.uk.co.senab.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.adapter.CMYViewpagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the images at "image_urls", starting at "image_index", with an "n/total"
 * indicator. Tapping an image closes the viewer.
 */
public class ImagePagerActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private String[] urls;
	private TextView indicatorText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);
		// The intent must carry "image_urls": the loop below and the indicator both read this
		// array.
		urls = getIntent().getStringArrayExtra("image_urls");
		// Without "image_index" the viewer starts at the first image.
		int index = getIntent().getIntExtra("image_index", 0);
		indicatorText = (TextView) findViewById(R.id.image_pager_indicator);

		List pages = new ArrayList();
		for (String url : urls) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(this);
			ImageLoader.getInstance().displayImage(url, imageView);
			pages.add(imageView);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager_pager);
		pager.setAdapter(new CMYViewpagerAdapter(pages));
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(index);
		// Called directly so the indicator is set for the starting page, including index 0, where
		// setCurrentItem changes nothing; for index 2 of 5 it reads "3/5".
		onPageSelected(index);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onPageSelected(int position) {
		// Positions start at 0, hence the +1.
		indicatorText.setText((position + 1) + "/" + urls.length);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
