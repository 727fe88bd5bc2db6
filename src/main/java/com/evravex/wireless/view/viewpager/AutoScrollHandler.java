/*
 * Runs the pager's scroll commands on the handler's thread. Message 0 steps one page in the set
 * direction and arms the next tick, 1 moves by the offset in the "num" extra, and 2 steps one page
 * forward.
 */
package com.evravex.wireless.view.viewpager;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler {
  final AutoScrollViewPager pager;


  AutoScrollHandler(AutoScrollViewPager viewPager) {
    this.pager = viewPager;
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    switch (message.what) {
      case 0:
        pager.scrollByDirection();
        pager.scheduleScroll(pager.scrollInterval);
        // falls through to case 1
      case 1:
        pager.scrollByOffset(message.getData().getInt("num"));
        break;
      case 2:
        pager.scrollForward();
        break;
    }
  }
}
