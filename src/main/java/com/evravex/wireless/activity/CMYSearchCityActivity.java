/*
 * Searches cities by name. The list starts as NetworkUtils.getCityList() shown through CityAdapter
 * in mode 3, and typing is handled by CitySearchTextWatcher. The clear button empties the text and
 * restores the starting list. When a city is picked, the adapter calls onCitySelected, which
 * closes both this screen and the city picker below it.
 */
package com.evravex.wireless.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.CityAdapter;
import com.evravex.wireless.adapter.CitySelectionListener;
import com.evravex.wireless.util.NetworkUtils;

public class CMYSearchCityActivity extends CMYActivity implements
        CitySelectionListener {

    ImageButton clearButton = null;
    EditText searchInput = null;

    private ListView cityListView = null;
    TextView emptyView = null;

    CityAdapter cityAdapter = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmy_activity_seach_city);
        initTopBar();
        titleView.setText(R.string.cmy_str_search_city);
        clearButton = (ImageButton) findViewById(R.id.delete_ib);
        searchInput = (EditText) findViewById(R.id.edit_cityname);
        cityListView = (ListView) findViewById(R.id.city_listview);
        emptyView = (TextView) findViewById(R.id.notdata_tv);
        this.showKeyboardDelayed(200);
        cityAdapter = new CityAdapter(this, NetworkUtils.getCityList(), 3);
        cityAdapter.setCityListener(this);
        cityListView.setAdapter(cityAdapter);
        cityListView.setDividerHeight(0);
        cityListView.setCacheColorHint(Color.TRANSPARENT);
        searchInput.addTextChangedListener(new CitySearchTextWatcher(this));
        clearButton.setOnClickListener(this);
    }

    @Override
    public final void onResponse(final JsonObject jsonObject) {
    }

    @Override
    public void onClick(final View v) {
        // The superclass sees the click first; this method then handles back and clear.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_action_back:
                finish();
                break;
            case R.id.delete_ib:
                searchInput.setText("");
                // Restores the same list and mode that onCreate used, since clearing the text
                // alone does not reset the adapter here.
                cityAdapter.setCities(NetworkUtils.getCityList(), 3);
                break;
        }
    }

    @Override
    public final void onCitySelected() {
        finish();
        // Relies on CMYSelectCityActivity.instance, which is set when that picker is created, so
        // this screen expects to be opened from the picker.
        CMYSelectCityActivity.instance.finish();
    }

}
