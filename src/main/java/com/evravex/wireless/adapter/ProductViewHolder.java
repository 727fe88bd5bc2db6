/*
 * Holds the views of one product row, including the cover image and its frame, which
 * ImageSizeAdjustListener resizes once the image loads or fails.
 */
package com.evravex.wireless.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ProductViewHolder {

    public RelativeLayout imageLayout;

    public ImageView coverImage;

    public FrameLayout tagLayout;
    
    public ImageView badgeImage;
    
    public RelativeLayout headerLayout;
    
    public TextView titleText;
    
    public TextView headerTitleText;
    
    public TextView headerContentText;
    
    public RelativeLayout bottomLayout;
    
    public TextView priceText;
    
    public TextView nameText;
   
}
