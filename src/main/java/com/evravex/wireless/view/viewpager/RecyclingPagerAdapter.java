/*
 * PagerAdapter base that builds each page through the subclass's getView, adds it to the container
 * and uses the view itself as the page key. A destroyed page is removed and parked in a RecycleBin
 * under its position. A data-set change first moves the bin's active views into scrap.
 */
package com.evravex.wireless.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter
{
  private final RecycleBin recycleBin;

  public RecyclingPagerAdapter()
  {
    this(new RecycleBin());
  }

  private RecyclingPagerAdapter(RecycleBin recycleBin)
  {
    this.recycleBin = recycleBin;
    recycleBin.initScrapCache();
  }

  @Override
  public void notifyDataSetChanged()
  {
    this.recycleBin.scrapActiveViews();
    super.notifyDataSetChanged();
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position)
  {
    this.recycleBin.getScrapView(position);
    View view = getView(position);
    container.addView(view);
    return view;
  }
  public abstract View getView(int position);

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    View view = (View)object;
    container.removeView(view);
    this.recycleBin.addScrapView(view, position);
  }

  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    // Holds because instantiateItem returns the page view itself as the key.
    return view == object;
  }

}
