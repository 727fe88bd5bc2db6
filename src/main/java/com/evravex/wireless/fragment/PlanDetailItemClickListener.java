/*
 * Opens CMYMyPlanActivity when any cell of the plan calendar grid is tapped; the cell's position
 * and id are not used.
 */
package com.evravex.wireless.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evravex.wireless.activity.CMYMyPlanActivity;

final class PlanDetailItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CMYPlanDetailFragment planDetailFragment;

  PlanDetailItemClickListener(CMYPlanDetailFragment planDetailFragment)
  {
    this.planDetailFragment = planDetailFragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    planDetailFragment.openActivity(CMYMyPlanActivity.class);
  }
}
