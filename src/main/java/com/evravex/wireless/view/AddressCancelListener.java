/*
 * Handles the address dialog's cancel button. It closes the dialog, tells any listener the pick
 * was cancelled, and drops the dialog's view and region tables so the next showDialog rebuilds
 * them.
 */
package com.evravex.wireless.view;

import android.app.Dialog;
import android.view.View;

final class AddressCancelListener implements android.view.View.OnClickListener {
  final AddressDialog addressDialog;
  final Dialog dialog;



  AddressCancelListener(AddressDialog addressDialog, Dialog dialog) {
    this.addressDialog = addressDialog;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.cancel();
    if (addressDialog.listener != null) {
      addressDialog.listener.onCancel();
    }
    addressDialog.view = null;
    addressDialog.provinces = null;
    addressDialog.cityMap = null;
    addressDialog.areaMap = null;
  }
}
