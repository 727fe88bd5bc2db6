/*
 * Handles the address dialog's confirm button. It closes the dialog, passes the address type and
 * the chosen province, city and area to any listener, then clears the view and region tables so
 * the next showing reloads them.
 */
package com.evravex.wireless.view;

import android.app.Dialog;
import android.view.View;

final class ConfirmClickListener implements android.view.View.OnClickListener {
  final AddressDialog addressDialog;
  final Dialog dialog;


  ConfirmClickListener(AddressDialog addressDialog, Dialog dialog) {
    this.addressDialog = addressDialog;
    this.dialog = dialog;
  }

 @Override
 public final void onClick(View v) {
    dialog.cancel();
    if (addressDialog.listener != null) {
      addressDialog.listener.onConfirm(addressDialog.addressType,addressDialog.selectedProvince, addressDialog.selectedCity, addressDialog.selectedArea);
    }
    addressDialog.view = null;
    addressDialog.provinces = null;
    addressDialog.cityMap = null;
    addressDialog.areaMap = null;
  }
}
