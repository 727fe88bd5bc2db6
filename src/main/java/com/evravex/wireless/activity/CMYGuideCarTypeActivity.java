/*
 * Model-year step of the add-car guide. It lists the local-store sub-categories of the series id
 * received as "car_category_id" and makes no network call, so onResponse does nothing. The
 * top-right action opens the manual car-info form with a summary built from the current car.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.TypeAdapter;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.CarArchives;

import java.util.ArrayList;
import java.util.List;

// 选择年款界面
public class CMYGuideCarTypeActivity extends CMYActivity {

	private String categoryId = "";

	private ListView typeListView = null;

	List typeList = null;

	TypeAdapter typeAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_guide_cartype);
		// Read through get() with a cast, so the extra has to be a String and the intent has to
		// carry extras.
		categoryId = (String) getIntent().getExtras().get(
				"car_category_id");
		initTopBar();
		rightTextView.setText(getResString(R.string.cmy_isnot_car));
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);

		typeList = new ArrayList();
		titleView.setText(R.string.cmy_str_fill_types);
		typeListView = (ListView) findViewById(R.id.cmy_guide_cartype);
		typeListView.setDividerHeight(0);
		typeListView.setCacheColorHint(0);
		// Replaces the empty list created above with the entries stored under this category id.
		typeList = CMYApplication.getInstance().getLocalStore()
				.getSubCategories(categoryId);
		typeAdapter = new TypeAdapter(this, typeList);
		typeListView.setAdapter(typeAdapter);
	}

	@Override
	public final void onResponse(JsonObject json) {

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.top_action_go_tv:
			CarArchives typeFinishCar = CMYApplication.getInstance()
					.getCurrentCar();
			Intent carInfoIntent = new Intent();
			carInfoIntent.putExtra(
					"key_intent_car_title",
					getResString(R.string.cmy_isnot_car));
			StringBuilder strBuilder = new StringBuilder();
			// For brand B, series S and year Y the info text is "B-S", an empty line, and "Y年款",
			// each line ending in a newline.
			strBuilder.append(typeFinishCar.getBrandName() + "-"
					+ typeFinishCar.getSeriesName() + "\n");
			strBuilder.append("\n");
			strBuilder.append(typeFinishCar.getYear() + "年款\n");
			carInfoIntent.putExtra(
					"key_intent_car_info",
					strBuilder.toString());
			startActivityWithIntent(CMYAddCarInfoActivity.class,
					carInfoIntent);
			break;
		}
	}
}
