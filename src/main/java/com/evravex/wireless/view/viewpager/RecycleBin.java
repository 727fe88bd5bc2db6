/*
 * Keeps detached page views in sparse arrays keyed by position so a pager adapter can hand them
 * out again. initScrapCache must run first, because it creates the one scrap array the other
 * methods read. Views enter through addScrapView or scrapActiveViews and leave through
 * getScrapView. With one view type, currentScrap and scrapArrays[0] are the same array.
 */
package com.evravex.wireless.view.viewpager;

import android.util.SparseArray;
import android.view.View;

public final class RecycleBin
{
  private int viewTypeCount;
  private SparseArray currentScrap;
  private SparseArray[] scrapArrays;
  /**
   * Parallel arrays: the view at index i was shown at activeViewPositions[i]; both start empty.
   */
  private View[] activeViews = new View[0];
  private int[] activeViewPositions = new int[0];

  public final void initScrapCache()
  {
    SparseArray[] arrays = new SparseArray[1];
    arrays[0] = new SparseArray();
    this.viewTypeCount = 1;
    this.currentScrap = arrays[0];
    this.scrapArrays = arrays;
  }

  /**
   * With one view type it polls currentScrap; the other branch reads scrapArrays[0], the same
   * array after initScrapCache.
   */
  final View getScrapView(int position)
  {
    if (this.viewTypeCount == 1) {
      return pollScrapView(this.currentScrap, position);
    }
    if (this.scrapArrays.length > 0) {
      return pollScrapView(this.scrapArrays[0], position);
    }
    return null;
  }

  /**
   * A second view stored at the same position replaces the first.
   */
  final void addScrapView(View view, int position)
  {
    if (this.viewTypeCount == 1) {
      this.currentScrap.put(position, view);
      return;
    }
    this.scrapArrays[0].put(position, view);
  }

  /**
   * Moves each non-null active view into scrap, keyed by its index in the active array, and clears
   * its slot; a negative position drops the view. Each scrap array is then trimmed from its
   * highest keys down to the length of the active array. With 3 active slots and 5 scrapped views,
   * the views at the two highest keys are removed. With the empty initial active array,
   * activeCount is 0 and every scrap entry is removed.
   */
  final void scrapActiveViews()
  {
    View[] activeViews = this.activeViews;
    int[] viewPositions = this.activeViewPositions;
    boolean multipleTypes = this.viewTypeCount > 1;
    SparseArray currentScrap = this.currentScrap;
    for (int i = activeViews.length - 1; i >= 0; i--)
    {
      View activeView = activeViews[i];
      if (activeView != null)
      {
        int position = viewPositions[i];
        activeViews[i] = null;
        viewPositions[i] = -1;
        if (position >= 0)
        {
          if (multipleTypes)
            currentScrap = this.scrapArrays[position];
          currentScrap.put(i, activeView);
        }
      }
    }

    int activeCount = this.activeViews.length;
    int typeCount = this.viewTypeCount;
    SparseArray[] sparseArrays = this.scrapArrays;
    for (int n = 0; n < typeCount; n++)
    {
      SparseArray scrap = sparseArrays[n];
      int size = scrap.size();
      // When the scrap holds no more views than activeCount, this is zero or less and nothing is
      // removed.
      int scrapCount = size - activeCount;
      int lastIndex = size - 1;
      for (int j = 0; j < scrapCount; j++)
      {
        int key = scrap.keyAt(lastIndex);
        scrap.remove(key);
        lastIndex--;
      }
    }
  }

  /**
   * Removes and returns the view stored at exactly this position, or else the view at the highest
   * key, since SparseArray keeps keys ascending; returns null when empty. With keys 1, 4 and 7,
   * asking for 4 returns that view, and asking for 5 returns the view at 7.
   */
  private static View pollScrapView(SparseArray scrap, int position)
  {
    int size = scrap.size();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        int fromPosition = scrap.keyAt(i);
        View view = (View)scrap.get(fromPosition);
        if (fromPosition == position) {
          scrap.remove(fromPosition);
          return view;
        }
      }
      int lastKey = size - 1;
      View lastChild =(View) scrap.valueAt(lastKey);
      scrap.remove(scrap.keyAt(lastKey));
      return lastChild;
    }
    return null;
  }
}
