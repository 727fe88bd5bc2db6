/*
 * Sorts goods for the center list by sales.
 */
package com.evravex.wireless.activity;

import com.evravex.wireless.service.GoodsItem;

import java.util.Comparator;

/**
 * Orders goods by sell count, best selling first.
 */
final class HotComparator implements Comparator {
	HotComparator(CMYBaseCenterActivity activity) {
	}

	@Override
	public final int compare(Object first, Object second) {
		// Computes second minus first. Counts 10 and 25 give 15, which is positive, so 25 comes
		// first.
		return ((GoodsItem) second).getSellCount() - ((GoodsItem) first).getSellCount();
	}
}
