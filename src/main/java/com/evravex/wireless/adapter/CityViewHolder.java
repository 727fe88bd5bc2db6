/*
 * Keeps a city row's name text and its clickable select layout.
 */
package com.evravex.wireless.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class CityViewHolder {

    public TextView nameText;
    
    LinearLayout  selectLayout;
    
}
