package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.R;
import com.evravex.wireless.service.Coupon;

/**
 * Toggles one coupon, recomputes the sum of all selected coupon amounts and swaps the icon.
 */
final class ProgramSelectClickListener implements View.OnClickListener {
    
    final ProgramSelectAdapter owner;
    final int position;
    final SelectableItemHolder holder;
    
    ProgramSelectClickListener(ProgramSelectAdapter owner, int position, SelectableItemHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

     public final void onClick(View v) {
        
        owner.selected[position] = !owner.selected[position];
        
        boolean isSelected = owner.selected[position];
        
        double total = 0.0D;
        
        // The total is summed fresh each time, not adjusted by the change. E.g. prices 10, 20 and
        // 5 with the second cleared give 15. selected and items must match in length, as setItems
        // ensures.
        for(int i=0; i<owner.selected.length; ++i) {
            if(owner.selected[i]) {
                total += ((Coupon)owner.items.get(i)).getShopPrice();
            }
        }
        
        owner.listener.onTotalChanged(total);
        
        if(isSelected) {
            holder.statusImage.setImageResource(R.drawable.img_selected);
        } else {
        	holder.statusImage.setImageResource(R.drawable.img_noselected);
        }
    }
}
