/*
 * Handles the address picker result, and both outcomes re-enable the pick and confirm buttons. A
 * confirm with resultCode 0 fills the home area and 1 fills the work area: it stores the area code
 * as text and shows province, city and area separated by spaces. Any other code only re-enables
 * the buttons.
 */
package com.evravex.wireless.activity;

import com.evravex.common.model.Address;
import com.evravex.wireless.view.AddressPickListener;

final class UserAddressPickerListener implements AddressPickListener{
	final CMYUserInfoActivity activity;
	UserAddressPickerListener(CMYUserInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onCancel() {
		activity.pickAddressButton.setEnabled(true);
		activity.confirmButton.setEnabled(true);
	}
			
	@Override
	public final void onConfirm(int resultCode, Address province, Address city, Address area) {
		activity.pickAddressButton.setEnabled(true);
		activity.confirmButton.setEnabled(true);
		switch (resultCode) {
		case 0:
			// Joining with "" turns the numeric code into text, so code 1205 becomes "1205".
			activity.homeAreaCode = "" + area
			.getCode();
			activity.homeAddressText.setText(province
			.getName()
			+ " "
			+ city.getName()
			+ " "
			+ area.getName());
			break;
		case 1:
			activity.workAreaCode = "" + area
			.getCode();
			activity.workAddressText.setText(province
			.getName()
			+ " "
			+ city.getName()
			+ " "
			+ area.getName());
			break;
		default:
			break;
		}
	}
}
