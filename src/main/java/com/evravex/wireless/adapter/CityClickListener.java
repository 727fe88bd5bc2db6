/*
 * On a tap, stores the city's name and its id as a decimal string under the select_city and
 * select_city_id preference keys. It then shows a success toast and notifies the owning adapter's
 * cityListener, which must already be set.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.common.model.Address;
import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.view.ToastManager;

final class CityClickListener implements View.OnClickListener {
	final Address address;
	final CityAdapter owner;

	CityClickListener(final CityAdapter adapter,final Address address) {
		super();
		this.owner = adapter;
		this.address = address;
	}

	@Override
    public void onClick(final View v) {
	    CMYApplication.getInstance().getPrefStore().
        putString("select_city",this.address.getName());
	    CMYApplication.getInstance().getPrefStore().
            putString("select_city_id",String.valueOf(this.address.getId()));
	    ToastManager.getInstance().show(this.owner.context.getResources().
	            getString(R.string.cmy_str_select_city_su));
	    this.owner.cityListener.onCitySelected();
	}
}
