/*
 * Sorts the center list's goods by price, highest first.
 */
package com.evravex.wireless.activity;

import com.evravex.wireless.service.GoodsItem;

import java.util.Comparator;

/**
 * Orders goods by shop price, highest first.
 */
final class PriceDownComparator implements Comparator {
	PriceDownComparator(CMYBaseCenterActivity activity) {
	}

	@Override
	public final int compare(Object first, Object second) {
		// The arguments are swapped. Prices 9.5 and 20.0 compare 20.0 to 9.5, which is positive,
		// so 20.0 goes first.
		return Double.compare(((GoodsItem) second).getShopPrice(),
				((GoodsItem) first).getShopPrice());
	}
}
