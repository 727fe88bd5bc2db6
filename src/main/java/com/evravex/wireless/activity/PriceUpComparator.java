/*
 * Sorts the center list's goods by price, lowest first.
 */
package com.evravex.wireless.activity;

import com.evravex.wireless.service.GoodsItem;

import java.util.Comparator;

/**
 * Orders goods by shop price, lowest first.
 */
final class PriceUpComparator implements Comparator {
	PriceUpComparator(CMYBaseCenterActivity activity) {
	}

	@Override
	public final int compare(Object first, Object second) {
		// Double.compare puts -0.0 before 0.0 and NaN after every number, so the order stays
		// consistent.
		return Double.compare(((GoodsItem) first).getShopPrice(),
				((GoodsItem) second).getShopPrice());
	}
}
