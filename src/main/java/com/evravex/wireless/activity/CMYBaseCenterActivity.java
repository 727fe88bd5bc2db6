/*
 * Base activity for goods list screens that have three sort tabs: default (server order), hot and
 * price. A subclass assigns goodsListView, calls initViews, and then passes each list response to
 * showList. showList rebuilds the default list in server order and copies it into separate hot and
 * price lists, so sorting those copies never changes the default order. A tab click puts one of
 * the three lists into the adapter and moves the selected highlight to that tab.
 */
package com.evravex.wireless.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.BeautyCenterAdapter;
import com.evravex.wireless.service.GoodsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CMYBaseCenterActivity extends CMYActivity {

	protected BeautyCenterAdapter listAdapter;// 适配器
	protected RelativeLayout emptyLayout = null;
	/**
	 * Holds items in server order. showList replaces it with a new list on every response.
	 */
	protected List defaultItems = new ArrayList();
	/**
	 * hotItems and priceItems are copies of defaultItems and are sorted in place when their tab is
	 * clicked.
	 */
	protected List hotItems = new ArrayList();
	protected List priceItems = new ArrayList();
	protected LinearLayout sortDefaultLayout;
	private LinearLayout hotLayout;
	private LinearLayout priceLayout;
	private ImageView priceArrowImage;
	/**
	 * The tab currently shown as selected. It is not null once initViews has called resetSort.
	 */
	protected LinearLayout selectedSortLayout;
	/**
	 * 0 = default, 1 = hot, 2 = price. onClick uses this to choose the tab to highlight.
	 */
	int sortType;
	/**
	 * Starts true and flips only when the price tab is clicked again while it is already active.
	 */
	private boolean priceDescending = true;
	protected ListView goodsListView;
	protected PriceDownComparator priceDownComparator;
	protected PriceUpComparator priceUpComparator;
	protected HotComparator hotComparator;

	// 给页面控件赋值
	protected final void initViews(View layout) {
		emptyLayout = (RelativeLayout) layout.findViewById(R.id.nodata_layout);
		priceDownComparator = new PriceDownComparator(
				this);
		priceUpComparator = new PriceUpComparator(
				this);
		hotComparator = new HotComparator(
				this);
		sortDefaultLayout = (LinearLayout) layout.findViewById(R.id.sort_default);
		hotLayout = (LinearLayout) layout.findViewById(R.id.sort_hot);
		priceLayout = (LinearLayout) layout.findViewById(R.id.sort_price);
		sortDefaultLayout.setOnClickListener(this);
		hotLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		// resetSort needs sortDefaultLayout, which was looked up just above. It does not touch
		// priceArrowImage.
		resetSort();

		priceArrowImage = (ImageView) layout.findViewById(R.id.sort_price_iv);
		listAdapter = new BeautyCenterAdapter(context, imageLoader, displayOptions);
		goodsListView.setAdapter(listAdapter);
		goodsListView.setOnItemClickListener(new CenterItemClickListener(this));
	}

	@Override
	public void onResponse(JsonObject result) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sort_default:
			sortType = 0;
			listAdapter.setItems(defaultItems);
			break;
		case R.id.sort_hot:
			sortType = 1;
			Collections.sort(hotItems, hotComparator);
			listAdapter.setItems(hotItems);
			break;
		case R.id.sort_price:
			// Example: the first price tap after another tab sorts descending, the second tap
			// sorts ascending, and the third sorts descending again.
			if (sortType == 2) {
				priceDescending = !priceDescending;
			}
			sortType = 2;
			if (priceDescending) {
				priceArrowImage.setImageResource(R.drawable.img_sort_down);
				Collections.sort(priceItems, priceDownComparator);
			} else {
				priceArrowImage.setImageResource(R.drawable.img_sort_up);
				Collections.sort(priceItems, priceUpComparator);
			}
			listAdapter.setItems(priceItems);
			break;
		}
		// The old tab is cleared before the new one is chosen. If the clicked id matches no tab,
		// sortType is unchanged and the same tab is selected again.
		selectedSortLayout.setSelected(false);
		if (sortType == 0) {
			selectedSortLayout = sortDefaultLayout;
		} else if (sortType == 1) {
			selectedSortLayout = hotLayout;
		} else if (sortType == 2) {
			selectedSortLayout = priceLayout;
		}
		selectedSortLayout.setSelected(true);
	}

	/**
	 * Empty hook that subclasses override to build their content.
	 */
	protected void loadContent() {

	}

	// 显示推荐列表
	protected final void showList(JsonObject result) {
		JsonArray recommendArray = result.getJsonArray("data");
		defaultItems = new ArrayList();
		// An empty data array hides the list and shows the no-data layout. Otherwise the reverse.
		if (recommendArray.length() > 0) {
			emptyLayout.setVisibility(View.GONE);
			goodsListView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			goodsListView.setVisibility(View.GONE);
		}
		for (int i = 0; i < recommendArray.length(); i++) {
			JsonObject recommendObject = recommendArray.getJsonObject(i);
			GoodsItem item = new GoodsItem(recommendObject);
			defaultItems.add(item);
		}
		// The lists are cleared and refilled, not reassigned, so the same list objects are reused.
		// Sorting them leaves defaultItems in server order.
		hotItems.clear();
		hotItems.addAll(defaultItems);
		priceItems.clear();
		priceItems.addAll(defaultItems);
		listAdapter.setItems(defaultItems);
		// The default tab is highlighted to match the default list just put into the adapter.
		// priceDescending is not reset, so the next price tap keeps the last direction.
		resetSort();
	}

	protected final void resetSort() {
		if (selectedSortLayout != null) {
			selectedSortLayout.setSelected(false);
		}
		selectedSortLayout = sortDefaultLayout;
		selectedSortLayout.setSelected(true);
		sortType = 0;
	}
}
