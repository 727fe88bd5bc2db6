/*
 * Receives car row events: a button press by id and mode, or a row tap.
 */
package com.evravex.wireless.adapter;

import com.evravex.wireless.model.CarArchives;

public interface CarArchiveActionListener {

	public void onCarButtonClick(String id, int mode);
	
	public void onCarItemClick(CarArchives car);
}
