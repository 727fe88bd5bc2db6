/*
 * Callback for the address dialog: either a confirm with the chosen regions or a cancel.
 */
package com.evravex.wireless.view;

import com.evravex.common.model.Address;

public interface AddressPickListener {
  public void onConfirm(int addressType, Address province, Address city, Address area);

  public void onCancel();
}
