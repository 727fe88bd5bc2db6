/*
 * Supplies four fixed guide images as list rows, one drawable id per position, and gives the click
 * listener passed at construction to the last image only.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evravex.wireless.R;

public final class GuidePagerAdapter extends BaseListAdapter {
    private final int[] guideImages = new int[] {
        R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3, R.drawable.yindao4
    };
    
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private Context context;

    public GuidePagerAdapter(Context context, View.OnClickListener clickListener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.clickListener = clickListener;
    }
    
    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public Object getItem(int index) {
        // Returns the drawable resource id itself, autoboxed to Integer, rather than a view or a
        // Drawable.
        return guideImages[index];
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled; the image and its click state are reset
        // on every call either way.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_guide, null);
        }
        
        // Loads the drawable again through the context's resources on each binding.
        Drawable guide = context.getResources().getDrawable(guideImages[position]);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.guide_view);
        imageView.setImageDrawable(guide);
        
        // Only the last page gets the listener, for example position 3 of 4. Other pages drop
        // one a recycled last page had.
        if (position == guideImages.length - 1) {
            // setOnClickListener also makes the view clickable again, which undoes a
            // setClickable(false) left from an earlier binding of the same view.
            convertView.findViewById(R.id.guide_view)
                    .setOnClickListener(this.clickListener);
        } else {
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }

        return convertView;
    }

}
