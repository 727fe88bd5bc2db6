/*
 * Extends ViewPager to advance pages on a timer and to treat swipes at the first and last page
 * specially. Each handled message 0 steps one page and posts the next one, so scheduleScroll
 * starts a repeating cycle. A touch-down pauses the cycle while a tick is pending, and the
 * following touch-up restarts it. Wrapping past either end happens only while loop is set.
 */
package com.evravex.wireless.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {

  /**
   * Milliseconds between automatic steps; the handler reads it directly when arming the next tick.
   */
  long scrollInterval = 1500L;
  private Handler handler;
  // 0 scrolls backward, any other value forward
  private int direction = 1;
  private boolean loop = true;
  /**
   * When false, touches never pause or restart the timer.
   */
  private boolean autoScroll = true;
  // 2: let the parent intercept at the edges, 1: jump to the opposite end at the edges
  private int touchMode = 2;
  /**
   * Applies only to wrap-around jumps and the mode-1 edge jump; ordinary one-page steps always
   * animate.
   */
  private boolean smoothScroll = true;
  /**
   * True while a tick is scheduled; a DOWN pauses the timer only when this is set.
   */
  private boolean resumePending = false;
  /**
   * Set by a DOWN that paused the timer, so the matching UP knows to restart it.
   */
  private boolean userTouching = false;
  /**
   * The latest event's x and the x of the last DOWN; comparing them gives the swipe direction at
   * the edges.
   */
  private float currentX = 0;
  private float downX = 0;
  private FixedSpeedScroller scroller = null;

  public AutoScrollViewPager(Context context) {
    super(context);

    initScroller();
  }

  public AutoScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);

    initScroller();
  }

  /**
   * Replaces ViewPager's private scroller through reflection with a FixedSpeedScroller that uses
   * ViewPager's own interpolator. If either field cannot be read, the stack trace is printed and
   * the default scroller stays.
   */
  private void initScroller() {
    handler = new AutoScrollHandler(this);

    try {
      Class viewpager = ViewPager.class;
      Field scroller = viewpager.getDeclaredField("mScroller");
      scroller.setAccessible(true);
      Field interpolator = viewpager.getDeclaredField("sInterpolator");
      interpolator.setAccessible(true);

      this.scroller = new FixedSpeedScroller(getContext(), (Interpolator) interpolator.get(null));
      scroller.set(this, this.scroller);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void scheduleScroll(long delay) {
    // Clearing first keeps at most one pending tick. A pending tick is what a DOWN pauses.
    this.resumePending = true;
    this.handler.removeMessages(0);
    this.handler.sendEmptyMessageDelayed(0, delay);
  }

  /**
   * Moves one page back when direction is 0 and forward otherwise. With 4 pages, a forward step
   * from page 3 gives 4 == count and jumps to page 0 if looping; otherwise nothing happens. No
   * adapter or fewer than two pages also does nothing.
   */
  public final void scrollByDirection() {
    PagerAdapter adapter = getAdapter();
    int currentItem = getCurrentItem();
    if (adapter == null) {
      return;
    }

    int count = adapter.getCount();
    if (count <= 1) {
      return;
    }

    if (this.direction == 0) {
      if (--currentItem < 0) {
        if (this.loop) {
          setCurrentItem(count - 1, this.smoothScroll);
        }
      } else {
        setCurrentItem(currentItem, true);
      }

    } else if (++currentItem == count) {
      if (this.loop) {
        setCurrentItem(0, this.smoothScroll);
      }
    } else {
      setCurrentItem(currentItem, true);
    }
  }

  /**
   * Subtracts the offset from the current page, so a positive offset moves back. Any negative
   * target jumps to the last page and exactly count jumps to page 0, both only when looping;
   * anything else goes straight to setCurrentItem. For example, with 5 pages on page 1, offset 2
   * gives -1 and lands on page 4.
   */
  public final void scrollByOffset(int offset) {
    PagerAdapter adapter = getAdapter();
    int currentItem = getCurrentItem();
    if (adapter == null) {
      return;
    }

    int count = adapter.getCount();
    if (count <= 1) {
      return;
    }

    int target = currentItem - offset;
    if (target < 0) {
      if (this.loop)
        setCurrentItem(count - 1, this.smoothScroll);
    }
    else if (target == count) {
      if (this.loop)
        setCurrentItem(0, this.smoothScroll);
    }
    else
      setCurrentItem(target, true);
  }

  /**
   * Steps one page forward, and wraps from the last page to page 0 when loop is set.
   */
  public final void scrollForward()
  {
    PagerAdapter adapter = getAdapter();
    int currentItem = getCurrentItem();
    if (adapter == null) {
      return;
    }

    int count = adapter.getCount();
    if (count <= 1) {
      return;
    }
    int target = currentItem + 1;
    if (target < 0) {
      if (this.loop)
        setCurrentItem(count - 1, this.smoothScroll);
    }
    else if (target == count) {
      if (this.loop)
        setCurrentItem(0, this.smoothScroll);
    }
    else
      setCurrentItem(target, true);
  }

  /**
   * First pauses or restarts the timer. Then, in touch modes 1 and 2, a drag from page 0 to the
   * right or from the last page to the left counts as a pull past the edge. Mode 2 lets the parent
   * take that gesture, and mode 1 jumps to the mirrored page. Anywhere else the parent is told not
   * to intercept, so the pager keeps the swipe.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (this.autoScroll) {
      if ((event.getAction() == MotionEvent.ACTION_DOWN) && (this.resumePending)) {
        this.userTouching = true;
        this.resumePending = false;
        this.handler.removeMessages(0);
      } else if ((event.getAction() == MotionEvent.ACTION_UP) && (this.userTouching)) {
        this.resumePending = true;
        scheduleScroll(this.scrollInterval);
      }

    }

    if ((this.touchMode == 2) || (this.touchMode == 1)) {
      this.currentX = event.getX();

      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        this.downX = this.currentX;
      }
      int currentItem = getCurrentItem();
      PagerAdapter adapter = getAdapter();
      int pageCount = adapter == null ? 0 : adapter.getCount();
      // The <= and >= comparisons also count a touch that has not moved, such as the DOWN itself,
      // as an edge pull.
      if (((currentItem == 0) && (this.downX <= this.currentX)) || ((currentItem == pageCount - 1) && (this.downX >= this.currentX))) {
        if (this.touchMode == 2) {
          getParent().requestDisallowInterceptTouchEvent(false);
        } else {
          if (pageCount > 1) {
            // Mirrors the index: page i of n goes to n-1-i, so with 5 pages, page 0 goes to 4 and
            // page 4 goes to 0.
            setCurrentItem(pageCount - currentItem - 1, this.smoothScroll);
          }
          getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);

      }

    }

    getParent().requestDisallowInterceptTouchEvent(true);
    return super.onTouchEvent(event);
  }
}
