package com.evravex.wireless.adapter;

/**
 * Receives the new total after each toggle: the summed shop price of selected goods
 * (ProgramCheckAdapter) or the summed shop price of selected beauty goods (ProgramSelectAdapter).
 */
public abstract interface ProgramTotalListener
{

    public abstract void onTotalChanged(double total);
}
