/*
 * Orders PricedItem objects by ascending price. The sign of the double difference becomes -1, 0 or
 * 1 without truncation, so prices 0.5 apart still compare as different.
 */
package com.evravex.wireless.comparator;

import com.evravex.wireless.model.PricedItem;

import java.util.Comparator;

/**
 * 比较服务的值.
 */
public final class ValueComparator implements Comparator {
  /**
   * 比较函数.
   * 
   * @param first 第一个元素
   * @param second 第二个元素
   * @return 比较结果
   */
  public int compare(final Object first, final Object second) {
    PricedItem a1 = (PricedItem) first;
    PricedItem a2 = (PricedItem) second;
    double c = a1.getPrice() - a2.getPrice();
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
