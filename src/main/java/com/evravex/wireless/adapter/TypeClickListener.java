/*
 * Fills the shared current car from a tapped model-year entry, then moves on to the add-car
 * screen.
 */
package com.evravex.wireless.adapter;

import android.content.Intent;
import android.view.View;

import com.evravex.wireless.activity.CMYGuideAddCarActivity;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.BrandInfo;
import com.evravex.wireless.model.CarArchives;

/**
 * A model-year row ("2015款 1.6L 自动舒适版"): its id is the car model, its name the model name and
 * the digits before "款" the year; then the add-car form opens.
 */
final class TypeClickListener implements View.OnClickListener {
	final TypeAdapter adapter;
	final BrandInfo type;

	TypeClickListener(TypeAdapter adapter, BrandInfo type) {
		this.adapter = adapter;
		this.type = type;
	}

	@Override
	public final void onClick(View v) {
		CarArchives car = CMYApplication.getInstance().getCurrentCar();
		String name = type.getName();
		car.setModel(type.getId());
		car.setModelName(name);
		// Worked example: "2015款 1.6L" gives end 4, so the year is "2015". A name without 款 gives
		// -1 and one starting with it gives 0; both leave the year empty.
		int end = name.indexOf("款");
		car.setYear(end > 0 ? name.substring(0, end) : "");
		CMYApplication.getInstance().setCurrentCar(car);
		Intent intent = new Intent(adapter.activity, CMYGuideAddCarActivity.class);
		// key_from tells the add-car screen that it was reached from the model-year list.
		intent.putExtra("key_from", "from_car_type");
		adapter.activity.startActivity(intent);
		adapter.activity.applyPushAnimation();
	}
}
