/*
 * Receives the list position of a tapped item.
 */
package com.evravex.wireless.adapter;

public interface PositionCallback {
    
    void onItemClick(int position);
    
}
