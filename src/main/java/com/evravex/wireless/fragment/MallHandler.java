/*
 * Drives the mall banner auto-scroll. Each autoScrollMessage moves bannerPager one page on,
 * highlights the matching dot and posts itself again after autoScrollDelay. The loop continues
 * until the message is removed or adList is null or empty.
 */
package com.evravex.wireless.fragment;

import android.os.Handler;
import android.os.Message;

final class MallHandler extends Handler
{
  final CMYMallFragment mallFragment;

  MallHandler(CMYMallFragment mallFragment)
  {
    this.mallFragment = mallFragment;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case CMYMallFragment.autoScrollMessage:
      // With no banners nothing is re-posted, so the loop ends here.
      if ((mallFragment.adList != null) && (mallFragment.adList.size() > 0))
      {
        int size = mallFragment.adList.size();
        int currentItem = mallFragment.bannerPager.getCurrentItem();
        // advance to the next banner, wrapping around at the end
        int next;
        // With 3 banners on item 2, next wraps to 0; on item 0 it becomes 1.
        if (currentItem + 1 >= size)
          next = 0;
        else
          next = currentItem + 1;
        mallFragment.bannerPager.setCurrentItem(next, true);
        mallFragment.highlightDot(next);
        sendEmptyMessageDelayed(CMYMallFragment.autoScrollMessage, CMYMallFragment.autoScrollDelay);
      }
      break;
    default:
      break;
    }
  }
}
