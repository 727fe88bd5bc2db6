/*
 * Handles a tap on a month cell of the plan screen. It collects the application's PlanItem entries
 * whose year-month matches the tapped month in the current year, joins their ids with commas and
 * opens CMYMyProgramActivity with them under "key_pids" and "plan_detail" under "key_from". A
 * toast is shown instead when the fragment has no service items or no entry falls in that month.
 */
package com.evravex.wireless.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYMyProgramActivity;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.service.PlanItem;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PlanItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CMYPlanFragment planFragment;

  PlanItemClickListener(CMYPlanFragment planFragment)
  {
    this.planFragment = planFragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // serviceItems is only checked for being empty; the entries searched come from the application
    // instance.
    if ((planFragment.serviceItems == null) || (planFragment.serviceItems.size() == 0))
    {
      CMYPlanFragment.showToast(R.string.cmy_str_no_data);
      return;
    }
    List items = CMYApplication.getInstance().getItems();
    // Only the current year is built, so entries from other years never match.
    int year = Integer.parseInt(DateUtil.formatNow("yyyy"));
    List matchedItems = new ArrayList();
    // the clicked position is the month; build "yyyy-MM"
    String yearMonth = new StringBuilder().append(year)
        .append(position + 1 < 10 ? "-0" + (position + 1) : "-" + (position + 1)).toString();
    for (PlanItem item : (List<PlanItem>) items)
    {
      if (item.getYearMonth().equals(yearMonth))
        matchedItems.add(item);
    }
    if (matchedItems.size() == 0)
    {
      CMYPlanFragment.showToast(R.string.cmy_str_no_data);
      return;
    }
    Iterator iterator = matchedItems.iterator();
    String ids = "";
    while (iterator.hasNext())
      ids = ids + ((PlanItem)iterator.next()).getId() + ",";
    // Drops the trailing comma, so ids "7,9," become "7,9".
    String pids = !TextUtils.isEmpty(ids) ? TextFormatUtils.removeLastChar(ids) : ids;
    Intent intent = new Intent();
    intent.putExtra("key_from", "plan_detail");
    intent.putExtra("key_pids", pids);
    planFragment.openActivity(CMYMyProgramActivity.class, intent);
  }
}
