/*
 * Holds the views of one cararchives_item row, so CarArchivesAdapter looks them up once and reuses
 * them when the row is recycled.
 */
package com.evravex.wireless.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CarArchivesViewHolder {

    public TextView brandText;
    
    public TextView typeText;
    
    public TextView selectedText;
    
    public Button deleteButton;
    
    public Button selectButton;
    
    public ImageView photo;
    
    RelativeLayout itemLayout;
    
    LinearLayout actionLayout;
    
}
