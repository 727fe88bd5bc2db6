/*
 * Orders IndexedItem objects by ascending getIndex(), reducing the difference to -1, 0 or 1.
 * Arguments that are not IndexedItem make the casts throw ClassCastException.
 */
package com.evravex.wireless.comparator;

import com.evravex.wireless.service.IndexedItem;

import java.util.Comparator;

/**
 * 比较服务的索引.
 */
public final class IndexComparator implements Comparator {
  /**
   * 比较函数.
   * 
   * @param o1 第一个元素
   * @param o2 第二个元素
   * @return 比较结果
   */
  public int compare(final Object o1, final Object o2) {
    IndexedItem a1 = (IndexedItem) o1;
    IndexedItem a2 = (IndexedItem) o2;
    int c = Integer.valueOf(a1.getIndex()) - Integer.valueOf(a2.getIndex());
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
