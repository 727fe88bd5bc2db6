/*
 * Series-selection step of the add-car guide. It lists the local-store sub-categories of the brand
 * id received as "car_id" and makes no network call, so onResponse does nothing. The top-right
 * action opens the manual car-info form, prefilled with the brand name already held in the app's
 * current car.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.SeriesAdapter;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.CarArchives;

import java.util.ArrayList;
import java.util.List;

// 选择汽车车系界面
public class CMYGuideCarSeriesActivity extends CMYActivity {

	private ListView seriesListView = null;

	private String carId;

	List seriesList = null;

	List pendingList = null;

	SeriesAdapter seriesAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must return extras here; the id comes from the brand screen's selectBrand.
		carId = getIntent().getExtras().getString(
				"car_id");
		setContentView(R.layout.cmy_activity_guide_carseries);
		initTopBar();
		rightTextView.setText(getResString(R.string.cmy_isnot_car_series));
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);

		seriesList = new ArrayList();
		titleView.setText(R.string.cmy_str_fill_type);
		seriesListView = (ListView) findViewById(R.id.cmy_carseries_list);
		seriesListView.setDividerHeight(0);
		seriesListView.setCacheColorHint(0);
		// Overwrites the empty list created above with the series stored for this brand id.
		seriesList = CMYApplication.getInstance().getLocalStore().getSubCategories(carId);
		seriesAdapter = new SeriesAdapter(this, seriesList);
		seriesListView.setAdapter(seriesAdapter);
	}

	@Override
	public final void onResponse(JsonObject json) {

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.top_action_go_tv:
			// The brand name comes from the current car that the brand step filled in; the info
			// text is the brand name followed by a newline.
			CarArchives guideFinishCar = CMYApplication.getInstance()
					.getCurrentCar();
			Intent carInfoIntent = new Intent();
			carInfoIntent.putExtra(
					"key_intent_car_title",
					getResString(R.string.cmy_isnot_car_series));

			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append(guideFinishCar.getBrandName() + "\n");
			carInfoIntent.putExtra(
					"key_intent_car_info",
					strBuilder.toString());

			startActivityWithIntent(CMYAddCarInfoActivity.class,
					carInfoIntent);
			break;
		}
	}
}
