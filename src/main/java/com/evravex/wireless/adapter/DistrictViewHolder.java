/*
 * Keeps the single name text view of a district row.
 */
package com.evravex.wireless.adapter;

import android.widget.TextView;

public final class DistrictViewHolder {

    public TextView    nameText;
    
}
