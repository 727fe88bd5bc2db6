/*
 * Brand-selection step of the add-car guide. Brands held in the local store are listed
 * alphabetically, with a letter side bar for jumping through the list. The hot-brand ids returned
 * by the server become logo pages of six that scroll in a ViewPager above the list, with one dot
 * per page. Picking a brand writes it into the app's current car and opens the series step with
 * the brand id. Leaving restores the car saved in preferences, so a guide that is abandoned does
 * not keep a half-edited car.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.BrandAdapter;
import com.evravex.wireless.adapter.CMYViewpagerAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.comparator.NameComparator;
import com.evravex.wireless.model.BrandInfo;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.view.CMYSideBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 选择汽车品牌界面
public class CMYGuideCarBrandActivity extends CMYViewpagerActivity {

	private ListView brandListView;

	private CMYSideBar sideBar;

	/**
	 * Side bar index with '#' at both ends; it is copied into the side bar through a StringBuilder
	 * in initViews.
	 */
	private char letters[] = { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
			'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
			'V', 'W', 'X', 'Y', 'Z', '#' };

	/**
	 * Full brand list from the local store, sorted by name before the adapter receives it.
	 */
	private List brands = null;

	private BrandAdapter brandAdapter = null;

	/**
	 * Hot-brand ids as strings, filled by onResponse and looked up in the local store one by one.
	 */
	private List hotBrandIds = null;

	private LinearLayout hotCarLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_guide_carbrand);
		initViews();
	}

	@Override
	protected final void initViews() {
		initTopBar();
		rightTextView.setText(getResString(R.string.cmy_isnot_carbrand));
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);
		brands = new ArrayList();
		hotBrandIds = new ArrayList();
		titleView.setText(R.string.cmy_str_fill_brand);
		sideBar = (CMYSideBar) findViewById(R.id.guide_cartype_sidebar);
		hotCarLayout = (LinearLayout) findViewById(R.id.linear_hotcar);
		brandListView = (ListView) findViewById(R.id.cmy_guide_cartype_listview);
		viewPager = (ViewPager) findViewById(R.id.vpager);
		sideBar.setBackgroundColor(getResources().getColor(
				R.color.cmy_gray));
		sideBar.setTextColor(getResources().getColor(R.color.cmy_black));
		sideBar.setListView(brandListView);
		// Replaces the empty list created above; the sort must happen before BrandAdapter gets the
		// list so that the rows follow the side bar's letter order.
		brands = CMYApplication.getInstance().getLocalStore().getBrands();
		Collections.sort(brands, new NameComparator());

		StringBuilder stringBuilder = new StringBuilder();
		for (char c : letters)
			stringBuilder.append(c);
		sideBar.setLetters(stringBuilder.toString().toCharArray());
		sideBar.postInvalidate();

		TextView indicatorText = (TextView) findViewById(R.id.show_char);
		sideBar.setHintView(indicatorText);
		brandAdapter = new BrandAdapter(this, imageLoader, displayOptions, brands);
		brandListView.setAdapter(brandAdapter);
		brandListView.setDividerHeight(0);
		brandListView.setCacheColorHint(0);
		// Only the hot-brand strip needs the network; the alphabetical list above is already
		// filled from local data.
		ApiClient.requestApi("getHotBrand", new RequestParams(),
				this.requestCallback);
	}

	@Override
	public final void onResponse(JsonObject json) { // 热门品牌加载返回数据
		// Reads data.brand_ids. If parsing fails partway, the ids added so far are still used
		// below.
		try {
			JSONArray array = json.getJSONObject(
					"data").getJSONArray(
					"brand_ids");
			for (int i = 0; i < array.length(); i++) {
				hotBrandIds.add(String.valueOf(array.get(i)));
			}
		} catch (Exception e) {
		}
		if (hotBrandIds != null && hotBrandIds.size() > 0) {
			pageViews = new ArrayList();
			pageItems = new ArrayList();
			dotViews = new ArrayList();
			// Ids with no matching local brand are dropped, so hotBrands can be shorter than
			// hotBrandIds.
			List hotBrands = new ArrayList();
			for (int i = 0; i < hotBrandIds.size(); i++) {
				String id = (String) hotBrandIds.get(i);
				BrandInfo brand = CMYApplication.getInstance().getLocalStore()
						.getBrand(id);
				if (brand != null) {
					hotBrands.add(brand);
				}
			}
			if (hotBrands.size() > 0) {
				hotCarLayout.setVisibility(View.VISIBLE);
			}
			// 每页显示 6 个热门品牌
			if (hotBrands.size() % 6 > 0) {
				pageCount = hotBrands.size() / 6 + 1;
			} else {
				pageCount = hotBrands.size() / 6;
			}
			LinearLayout dotLayout = (LinearLayout) findViewById(R.id.layout_to);
			for (int i = 0; i < pageCount; i++) {
				View page = getLayoutInflater().inflate(R.layout.cmy_hotcar,
						null);
				ImageView image1 = (ImageView) page.findViewById(R.id.img_1);
				ImageView image2 = (ImageView) page.findViewById(R.id.img_2);
				ImageView image3 = (ImageView) page.findViewById(R.id.img_3);
				ImageView image4 = (ImageView) page.findViewById(R.id.img_4);
				ImageView image5 = (ImageView) page.findViewById(R.id.img_5);
				ImageView image6 = (ImageView) page.findViewById(R.id.img_6);
				// j runs over the six slots of page i, and j - i*6 picks which image view gets the
				// logo; slots past the end of hotBrands keep no image and no click listener.
				for (int j = i * 6; j < i * 6 + 6; j++) {
					if (j < hotBrands.size() && hotBrands.get(j) != null) {
						String logoUrl = ((BrandInfo) hotBrands.get(j))
								.getLogoUrl();
						if (j == i * 6) {
							imageLoader.displayImage(logoUrl, image1, displayOptions, null);
							// Each listener gets the whole hotBrands list and the slot position
							// within the page (0 to 5), not the absolute index j.
							image1.setOnClickListener(new HotBrandClickListener(
									this, hotBrands, 0));
						}
						if (j == i * 6 + 1) {
							imageLoader.displayImage(logoUrl, image2, displayOptions, null);
							image2.setOnClickListener(new HotBrandClickListener(
									this, hotBrands, 1));
						}
						if (j == i * 6 + 2) {
							imageLoader.displayImage(logoUrl, image3, displayOptions, null);
							image3.setOnClickListener(new HotBrandClickListener(
									this, hotBrands, 2));
						}
						if (j == i * 6 + 3) {
							imageLoader.displayImage(logoUrl, image4, displayOptions, null);
							image4.setOnClickListener(new HotBrandClickListener(
									this, hotBrands, 3));
						}
						if (j == i * 6 + 4) {
							imageLoader.displayImage(logoUrl, image5, displayOptions, null);
							image5.setOnClickListener(new HotBrandClickListener(
									this, hotBrands, 4));
						}
						if (j == i * 6 + 5) {
							imageLoader.displayImage(logoUrl, image6, displayOptions, null);
							image6.setOnClickListener(new HotBrandClickListener(
									this, hotBrands, 5));
						}
					}
				}
				pageViews.add(page);
				// One 20×20 dot per page with 10-pixel side margins; only the first starts with
				// the focused drawable.
				View dot = new View(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						20, 20);
				params.setMargins(10, 0, 10, 0);
				dot.setLayoutParams(params);
				if (i == 0) {
					dot.setBackgroundResource(R.drawable.dot_focused);
				} else {
					dot.setBackgroundResource(R.drawable.dot_normal);
				}
				dotLayout.addView(dot);
				dotViews.add(dot);
			}
			CMYViewpagerAdapter adapter = new CMYViewpagerAdapter(pageViews);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new HotBrandPageChangeListener(
					this));
		}
	}

	/**
	 * Puts the brand's name and logo into the shared current car and stores the brand id as its
	 * model. It then passes the id as "car_id", which the series screen uses to load that brand's
	 * series.
	 */
	public final void selectBrand(BrandInfo brand) {
		CarArchives car = CMYApplication.getInstance().getCurrentCar();
		car.setBrandName(brand.getName());
		car.setLogoUrl(brand.getLogoUrl());
		car.setModel(brand.getId());
		CMYApplication.getInstance().setCurrentCar(car);
		Intent intent = new Intent();
		intent.putExtra("car_id", brand.getId());
		startActivityWithIntent(CMYGuideCarSeriesActivity.class, intent);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.top_action_back:
			restoreSavedCar();
			break;
		// The "my brand is not listed" action opens the manual car-info form, titled with the same
		// text as this action.
		case R.id.top_action_go_tv:
			Intent carInfoIntent = new Intent();
			carInfoIntent.putExtra(
					"key_intent_car_title",
					getResString(R.string.cmy_isnot_carbrand));
			startActivityWithIntent(CMYAddCarInfoActivity.class, carInfoIntent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				restoreSavedCar();
		return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 恢复车辆 */
	private void restoreSavedCar(){
		String carJson = (String) CMYApplication.getInstance().getPrefStore().get("current_car", "");
		if (!TextUtils.isEmpty(carJson)) {
			try {
				JSONObject json = new JSONObject(carJson);
				CarArchives savedCar = new CarArchives(json);
				CMYApplication.getInstance().setCurrentCar(savedCar);

			} catch (Exception e) {
			}
		}
		finish();
	}
	
}
