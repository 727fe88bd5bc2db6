/*
 * Updates the app-wide current car with the tapped series, then opens CMYGuideCarTypeActivity. The
 * car is read from CMYApplication, changed, and stored back before the next screen starts, so that
 * screen sees the new series and an empty year.
 */
package com.evravex.wireless.adapter;

import android.content.Intent;
import android.view.View;

import com.evravex.wireless.activity.CMYGuideCarTypeActivity;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.BrandInfo;
import com.evravex.wireless.model.CarArchives;

/**
 * A series row: stored in the current car (id as the model for now), then the model years of the
 * series are listed.
 */
final class SeriesClickListener implements View.OnClickListener {
	final SeriesAdapter adapter;
	final BrandInfo series;

	SeriesClickListener(SeriesAdapter adapter, BrandInfo series) {
		this.adapter = adapter;
		this.series = series;
	}

	@Override
	public final void onClick(View v) {
		CarArchives car = CMYApplication.getInstance().getCurrentCar();
		car.setSeriesName(series.getName());
		car.setModel(series.getId());
		// the model year is chosen on the next screen; the one of the car being replaced must not stay
		car.setYear("");
		CMYApplication.getInstance().setCurrentCar(car);
		Intent intent = new Intent(adapter.activity, CMYGuideCarTypeActivity.class);
		// The series id is passed to the next screen as car_category_id.
		intent.putExtra("car_category_id", series.getId());
		adapter.activity.startActivity(intent);
		adapter.activity.applyPushAnimation();
	}
}
