package com.evravex.wireless.comparator;

import com.evravex.common.model.Address;

import java.util.Comparator;

/**
 * 按地址名字排序.
 */
public final class LabelComparator implements Comparator {
  /**
   * 比较函数.
   * 
   * @param first 第一个元素
   * @param second 第二个元素
   * @return 比较结果
   */
  public int compare(final Object first, final Object second) {
    Address a1 = (Address) first;
    Address a2 = (Address) second;
    // Orders addresses by the pinyin of their names, so the sections run A-Z.
    return a1.getPinyin().compareTo(a2.getPinyin());
  }
}
