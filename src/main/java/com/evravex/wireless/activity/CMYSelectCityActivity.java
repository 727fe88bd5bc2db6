/*
 * A city picker grouped by first pinyin letter and indexed by a side bar. Cities come from the
 * local store, are sorted with LabelComparator and are grouped by groupByInitial. Two fixed groups
 * are then put in front: the current city, read from preferences, and the list from
 * NetworkUtils.getCityList(). sectionNames is kept parallel to the groups, so label i names group
 * i. The static instance lets the search screen close this picker.
 */
package com.evravex.wireless.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.common.model.Address;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.CityListAdapter;
import com.evravex.wireless.adapter.CitySelectionListener;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.comparator.LabelComparator;
import com.evravex.wireless.util.NetworkUtils;
import com.evravex.wireless.view.CMYSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CMYSelectCityActivity extends CMYActivity implements
        CitySelectionListener {

    /**
     * Set in onCreate and not cleared here; CMYSearchCityActivity uses it to finish this screen.
     */
    public static CMYSelectCityActivity instance;
    private CMYSideBar sideBar;
    /**
     * The side bar's index letters, with '#' entries at both ends. The loop below joins them into
     * a string and converts it back, which gives the same characters.
     */
    private char[] indexLetters = {'#', '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G',
            'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y', 'Z', '#'};
    private List cities = null;
    private CityListAdapter cityListAdapter = null;
    private ListView cityListView = null;
    /**
     * Must stay the same length and order as the group list given to CityListAdapter.
     */
    List sectionNames = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        this.setContentView(R.layout.cmy_activity_citiy);
        initTopBar();
        rightTextView.setText(R.string.cmy_str_search);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
        cities = new ArrayList();
        sectionNames = new ArrayList();
        sideBar = (CMYSideBar) this.findViewById(R.id.selectcity_sidebar); // 获取索引控件CMYSideBar
        cityListView = (ListView) findViewById(R.id.selectcity_listview);
        titleView.setText(R.string.cmy_str_select_city);
        sideBar.setBackgroundColor(getResources().getColor(R.color.cmy_gray));
        sideBar.setTextColor(getResources().getColor(R.color.cmy_black));
        sideBar.setListView(cityListView);

        this.cities = CMYApplication.getInstance().getLocalStore().getCities();
        // Sorting comes before grouping because groupByInitial orders the sections by the first
        // appearance of each letter.
        Collections.sort(cities, new LabelComparator());

        StringBuilder builder = new StringBuilder();
        for (final char c : indexLetters) {
            builder.append(c);
        }
        sideBar.setLetters(builder.toString().toCharArray());
        sideBar.postInvalidate(); // 更新显示在CMYSideBar的文字
        TextView hintView = (TextView) findViewById(R.id.show_char);// 设置中间显示的TextView
        sideBar.setHintView(hintView);
        // A one-element group holding whatever findCity returns for the stored "current_city"
        // name, or for the default name when none is stored.
        final List currentCityList = new ArrayList();
        String currentCityName = CMYApplication.getInstance()
                .getPrefStore().getString("current_city", "杭州");
        currentCityList.add(CMYApplication.getInstance().getLocalStore()
                .findCity(currentCityName));
        // groupByInitial fills sectionNames with letters first, and the two fixed labels and
        // groups are then inserted at positions 0 and 1 together. For example, cities with pinyin
        // beijing, baoding and chengdu give labels [located, hot, B, C] and groups [[current],
        // [hot list], [beijing, baoding], [chengdu]].
        final List cityGroups = groupByInitial(this.cities);
        cityGroups.add(0, currentCityList);
        cityGroups.add(1, NetworkUtils.getCityList());
        sectionNames.add(0, getResString(R.string.cmy_str_dw_city));
        sectionNames.add(1, getResString(R.string.cmy_str_rm_city));
        cityListAdapter = new CityListAdapter(this, cityGroups, sectionNames);
        cityListView.setAdapter(cityListAdapter);
        cityListView.setDividerHeight(0);
        cityListView.setCacheColorHint(Color.TRANSPARENT);
        cityListAdapter.setSelectCityListener(this);
    }

    /**
     * Adds each city's upper-cased first pinyin letter to the sectionNames field, removes repeats,
     * and then builds one group per letter. Group members keep the list's order, and every pinyin
     * must be non-empty or substring fails. The work grows with sections times cities.
     */
    private List groupByInitial(final List list) {
        List items = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Address item = (Address) list.get(i);
            sectionNames.add(item.getPinyin().substring(0, 1).toUpperCase());
        }
        sectionNames = distinctNames(sectionNames);
        int size = sectionNames.size();

        for (int i = 0; i < size; i++) {
            final List group = new ArrayList();
            for (int j = 0; j < list.size(); j++) {
                if (((String) sectionNames.get(i)).equals(((Address) list.get(j))
                        .getPinyin().substring(0, 1).toUpperCase()))
                    group.add(list.get(j));
            }
            items.add(group);
        }
        return items;
    }

    /**
     * Keeps only the first occurrence of each name and preserves the order in which names first
     * appear, so ["B","B","C","B"] becomes ["B","C"].
     */
    private static List distinctNames(List names) {
        List distinctList = new ArrayList();
        String name = "";
        for (int i = 0; i < names.size(); i++) {
            name = (String) names.get(i);
            if (!distinctList.contains(name))
                distinctList.add(name);
        }
        return distinctList;
    }

    @Override
    public final void onResponse(final JsonObject jsonObject) {
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_action_back:
                finish();
                break;
            // The right-hand search text opens the search screen, and this picker stays open under
            // it.
            case R.id.top_action_go_tv:
                this.startActivityOf(CMYSearchCityActivity.class);
                break;
        }
    }

    @Override
    public final void onCitySelected() {
        // A pick from any group closes the picker.
        finish();
    }

}
