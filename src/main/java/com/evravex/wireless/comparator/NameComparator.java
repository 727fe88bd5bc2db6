package com.evravex.wireless.comparator;

import com.evravex.wireless.model.BrandInfo;

import java.util.Comparator;

/**
 * 按car名字排序.
 */
public final class NameComparator implements Comparator {
/**
 * 比较函数.
 *
 * @param first 第一个元素
 * @param second 第二个元素
 * @return 比较结果
 */
public int compare(Object first, Object second) {
  BrandInfo a1 = (BrandInfo) first;
  BrandInfo a2 = (BrandInfo) second;
  // Plain String.compareTo orders by char values, not locale. Null names throw.
  return a1.getName().compareTo(a2.getName());
}
}
