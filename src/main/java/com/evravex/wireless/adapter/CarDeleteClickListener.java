/*
 * Forwards a delete-button tap to the adapter's listener as onCarButtonClick, with the car's log
 * id and mode 0.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.model.CarArchives;

final class CarDeleteClickListener implements View.OnClickListener
{
    final CarArchivesAdapter adapter;
    final CarArchives car;
    
    CarDeleteClickListener(CarArchivesAdapter adapter, CarArchives car) {
        this.adapter = adapter;
        this.car = car;
    }

    public final void onClick(View view) {
    	adapter.listener.onCarButtonClick(car.getLogId(), 0);
    }
}
