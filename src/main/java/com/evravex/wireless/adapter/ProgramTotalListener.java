/*
 * Receives the new total of selected shop prices after each toggle.
 */
package com.evravex.wireless.adapter;

public abstract interface ProgramTotalListener
{

    public abstract void onTotalChanged(double total);
}
