/*
 * Passes a tap on a car row to the adapter's listener, with the CarArchives object bound to that
 * row.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.model.CarArchives;

final class CarItemClickListener implements View.OnClickListener
{
	final CarArchivesAdapter adapter;
    final CarArchives car;
    
    CarItemClickListener(CarArchivesAdapter adapter, CarArchives car) {
        this.adapter = adapter;
        this.car = car;
    }

    public final void onClick(View view) {
    	adapter.listener.onCarItemClick(car);
    }
}
