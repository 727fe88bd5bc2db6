/*
 * After each text change, a focusable EditTextWithDelete decides its own delete icon. One that is
 * not focusable loses its right drawable and keeps its left one.
 */
package com.evravex.wireless.view;

import android.text.Editable;
import android.text.TextWatcher;

final class DeleteTextWatcher
  implements TextWatcher
{
  
	final EditTextWithDelete editText;

	  DeleteTextWatcher(EditTextWithDelete editText)
	  {
	    this.editText = editText;
	  }
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    if (this.editText.isFocusable())
    {
      this.editText.updateDeleteIcon();
      return;
    }
    this.editText.setCompoundDrawablesWithIntrinsicBounds(this.editText.leftDrawable, null, null, null);
  }

  /**
   * Only afterTextChanged acts; this callback and onTextChanged are empty because TextWatcher
   * requires them.
   */
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
