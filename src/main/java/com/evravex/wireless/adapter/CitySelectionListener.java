package com.evravex.wireless.adapter;

/**
 * Used to listen the event: a city was selected.
 */
public interface CitySelectionListener {
    /**
     * Called after the chosen city has been saved to preferences.
     */
    void onCitySelected();
}
