/*
 * Reports a click as onItemClick with the position captured when the listener was made.
 * owner.listener must be set before any click.
 */
package com.evravex.wireless.adapter;

import android.view.View;

final class PositionClickListener  implements View.OnClickListener {
    final BargainAdapter owner;
    final int position;
    final String source;
    
    PositionClickListener(BargainAdapter owner, int position, String source) {
        this.owner = owner;
        this.position = position;
        this.source = source;
    }

    public final void onClick(View v) {
    	
        owner.listener.onItemClick(position);
    }
}
