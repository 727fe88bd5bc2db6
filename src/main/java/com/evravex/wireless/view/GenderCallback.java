/*
 * Receives the gender the shown listeners report, "male" or "female".
 */
package com.evravex.wireless.view;

public interface GenderCallback {
  public void onGenderSelected(String gender);
}
