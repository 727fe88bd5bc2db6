package com.evravex.wireless.comparator;

import java.util.Comparator;

/**
 * 比较字符串.
 */
public final class StringComparator implements Comparator {
  /**
   * 比较函数.
   * 
   * @param o1 第一个元素
   * @param o2 第二个元素
   * @return 比较结果
   */
  public int compare(final Object o1, final Object o2) {
    // Ordering is by char values. Non-String or null arguments throw.
    return ((String) o1).compareTo((String) o2);
  }
}
