/*
 * Holds the views of one item_program_beauty row for ProgramCheckAdapter.
 */
package com.evravex.wireless.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ProgramItemHolder
{

    public ImageView statusImage;
    public ImageView logoImage;
    public TextView titleText;
    public TextView priceText;
}
