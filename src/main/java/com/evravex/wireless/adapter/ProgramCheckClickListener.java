/*
 * Toggles one item's selected flag in a ProgramCheckAdapter, recomputes the total shop price of
 * all selected items, reports it and updates the tapped icon.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.R;
import com.evravex.wireless.service.GoodsItem;

final class ProgramCheckClickListener implements View.OnClickListener
{
	final ProgramCheckAdapter owner;
    final int position;
    final ProgramItemHolder holder;
    
    ProgramCheckClickListener(ProgramCheckAdapter owner, int position, ProgramItemHolder holder)
    {
    	this.owner = owner;
    	this.position = position;
    	this.holder = holder;
    }

    public final void onClick(View view)
    {
        owner.selected[position] = !owner.selected[position];
        boolean isSelected = owner.selected[position];
        double total = 0.0D;
        // The total is summed anew over all flags: with prices 10, 20 and 5 all selected, clearing
        // the first reports 25.
        for(int i = 0; i < owner.selected.length; i++)
            if(owner.selected[i])
                total += ((GoodsItem)owner.items.get(i)).getShopPrice();

        // owner.listener must be set through setTotalListener before any tap.
        owner.listener.onTotalChanged(total);
        if(isSelected)
        	holder.statusImage.setImageResource(R.drawable.img_selected);
        else
        	holder.statusImage.setImageResource(R.drawable.img_noselected);

    }
	
}
