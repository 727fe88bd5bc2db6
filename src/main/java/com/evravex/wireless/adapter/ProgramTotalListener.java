package com.evravex.wireless.adapter;

/**
 * Receives the new total after each toggle: the summed shop price of selected goods
 * (ProgramCheckAdapter), the summed shop price of selected beauty goods (ProgramSelectAdapter)
 * or the summed price of selected items (ProgramAdapter).
 */
public abstract interface ProgramTotalListener
{

    public abstract void onTotalChanged(double total);
}
