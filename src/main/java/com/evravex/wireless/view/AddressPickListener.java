package com.evravex.wireless.view;

import com.evravex.common.model.Address;

public abstract interface AddressPickListener {
  /**
   * addressType is the value given to the AddressDialog constructor, passed back unchanged.
   */
  public abstract void onConfirm(int addressType, Address province, Address city, Address area);

  public abstract void onCancel();
}
