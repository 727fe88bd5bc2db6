/*
 * A Runnable that scrolls the plan fragment's scrollView back to its top when run.
 */
package com.evravex.wireless.fragment;

import android.view.View;

final class ScrollToTopTask
  implements Runnable
{
  final CMYPlanFragment planFragment;

  ScrollToTopTask(CMYPlanFragment planFragment)
  {
    this.planFragment = planFragment;
  }

  @Override
  public final void run()
  {
    planFragment.scrollView.fullScroll(View.FOCUS_UP);
  }
}
