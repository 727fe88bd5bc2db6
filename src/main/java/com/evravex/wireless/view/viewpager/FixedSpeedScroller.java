/*
 * Scroller that multiplies each requested duration by scrollFactor before starting the scroll. At
 * the factor of 1.0, durations pass through unchanged apart from truncation to int.
 */
package com.evravex.wireless.view.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class FixedSpeedScroller extends Scroller
{
  private double scrollFactor = 1.0D;

  public FixedSpeedScroller(Context context, Interpolator interpolator)
  {
    super(context, interpolator);
  }

  @Override
  public final void startScroll(int startX, int startY, int dx, int dy, int duration)
  {
    super.startScroll(startX, startY, dx, dy, (int)(duration * this.scrollFactor));
  }
}
