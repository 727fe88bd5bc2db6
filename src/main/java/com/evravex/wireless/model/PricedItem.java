/*
 * Lets different priced models be compared by the one value they share, getPrice.
 */
package com.evravex.wireless.model;

/**
 * A model with a price, ordered by ValueComparator.
 */
public interface PricedItem {
	double getPrice();
}
