/*
 * Base for text watchers that only need afterTextChanged; the other two callbacks are final no-ops
 * that subclasses cannot override.
 */
package com.evravex.wireless.activity;

import android.text.TextWatcher;

/**
 * A TextWatcher that acts only after the text has changed.
 */
abstract class AfterTextWatcher implements TextWatcher {

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
