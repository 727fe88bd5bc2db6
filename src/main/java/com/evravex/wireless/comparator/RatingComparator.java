/*
 * Orders Merchant objects by ascending distance, so the nearest comes first. Distances 2.3 and 2.0
 * return 1, and equal distances return 0.
 */
package com.evravex.wireless.comparator;

import com.evravex.wireless.service.Merchant;

import java.util.Comparator;

/**
 * 按商户距离升序比较.
 */
public final class RatingComparator implements Comparator {
	/**
	 * 比较函数.
	 * 
	 * @param o1
	 *            第一个元素
	 * @param o2
	 *            第二个元素
	 * @return 比较结果
	 */
	public int compare(Object o1, Object o2) {
		Merchant a1 = (Merchant) o1;
		Merchant a2 = (Merchant) o2;
		double c = a1.getDistance() - a2.getDistance();
		if (c != 0) {
			if (c > 0) {
				return 1;
			} else if (c < 0) {
				return -1;
			}
		}
		return 0;
	}

}
