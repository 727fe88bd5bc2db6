package com.evravex.wireless.adapter;

/**
 * Receives the new total after each toggle: the summed shop price of selected goods
 * (ProgramCheckAdapter), the sum of selected coupon amounts (ProgramSelectAdapter) or the summed
 * price of selected items (ProgramAdapter).
 */
public abstract interface ProgramTotalListener
{

    public abstract void onTotalChanged(double total);
}
