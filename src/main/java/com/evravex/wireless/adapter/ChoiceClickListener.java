package com.evravex.wireless.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.evravex.wireless.R;

final class ChoiceClickListener implements View.OnClickListener {
	final int position;
	final ChoiceViewHolder holder;
	final ChoiceAdapter owner;

	ChoiceClickListener(final ChoiceAdapter adapter, final int position, final ChoiceViewHolder holder) {
		super();
		this.owner = adapter;
		this.position = position;
		this.holder = holder;
	}
	
	

	@Override
    public void onClick(final View v) {
    	 // Marks the adapter as touched, so getView stops resetting rows to their default checked flags.
    	 owner.hasInteracted = true;
         
	    if (owner.selectionMode == 1){ // 单选
		    // Single mode: store the tapped row and invalidate the list, so every visible row
		    // redraws against the new selection.
		    owner.selectedPosition = this.position;
		    owner.notifyDataSetInvalidated();
		} else { // 多选
    		// Multi mode: flip this row's flag and repaint the held views directly; getView draws
    		// the same state from checkedStates when a row is bound again.
    		owner.checkedStates[this.position] = !owner.checkedStates[this.position];
    		Resources res = owner.context.getResources();
    		Bitmap bmp = null;
    		if (owner.checkedStates[this.position]) {  // 勾选状态设定和配色设定
    			bmp = BitmapFactory.decodeResource(res, R.drawable.img_selected);
    			this.holder.layout.setBackgroundResource(R.drawable.img_select_yes);
    			this.holder.titleText.setTextColor(this.owner.context.getResources().
    			        getColor(R.color.cmy_font_orange));
    		} else {
    			bmp = BitmapFactory.decodeResource(res, R.drawable.img_noselected);
    			this.holder.layout.setBackgroundResource(R.drawable.img_select_no);
    			this.holder.titleText.setTextColor(this.owner.context.getResources().
    			        getColor(R.color.cmy_font_light));
    		}
    		this.holder.image.setImageBitmap(bmp);
		}
	}
}
