/*
 * Shows the delete icon on the right of an EditTextWithDelete only while the field has focus and
 * holds non-blank text; otherwise only the left drawable stays.
 */
package com.evravex.wireless.view;

import android.text.TextUtils;
import android.view.View;

final class DeleteFocusListener
  implements View.OnFocusChangeListener
{
  
	final EditTextWithDelete editText;

	 DeleteFocusListener(EditTextWithDelete editText)
	  {
	    this.editText = editText;
	  }
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    // Text of only spaces counts as empty after trim, so it gets no delete icon.
    if ((hasFocus) && (!TextUtils.isEmpty(this.editText.getText().toString().trim())))
    {
      this.editText.setCompoundDrawablesWithIntrinsicBounds(this.editText.leftDrawable, null, this.editText.deleteDrawable, null);
      return;
    }
    this.editText.setCompoundDrawablesWithIntrinsicBounds(this.editText.leftDrawable, null, null, null);
  }
}
