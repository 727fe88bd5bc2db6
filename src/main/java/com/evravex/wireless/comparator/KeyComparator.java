package com.evravex.wireless.comparator;

import com.evravex.wireless.util.NetworkUtils;

import java.util.Comparator;

/**
 * 比较字符串.
 */
public final class KeyComparator implements Comparator {
  /**
   * 比较函数.
   * 
   * @param first 第一个元素
   * @param second 第二个元素
   * @return 比较结果
   */
  public int compare(final Object first, final Object second) {
    // Compares the derived sort keys, so different strings with equal keys count as equal.
    return NetworkUtils.toSortKey((String) first).compareTo(NetworkUtils.toSortKey((String) second));
  }
}
