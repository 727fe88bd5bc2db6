/*
 * Builds the district picker: it starts location, then shows city names in a list with an A–Z/#
 * side index. Names come from a comma-joined string cached in preferences under "china_region". On
 * the first run they are read from the local store, sorted with KeyComparator, joined and written
 * back, so later visits only split the cache. Row clicks go to CityItemClickListener.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.comparator.KeyComparator;
import com.evravex.wireless.view.CMYListView;
import com.evravex.wireless.view.CMYSideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CMYLocationActivity extends CMYBaiduActivity {

	private CMYSideBar sideBar;
	private CMYListView cityListView;
	private ArrayAdapter cityAdapter;
	/**
	 * Replaced rather than filled in onLocationPrepare; on a cache hit it becomes the fixed-size
	 * list returned by Arrays.asList.
	 */
	List cityNames = new ArrayList();
	
	/**
	 * 27 index entries, A to Z then '#', handed to the side bar in this order.
	 */
	private char[] indexLetters = {'A','B','C','D','E','F','G','H','I','J','K','L','M',
			'N','O','P','Q','R','S','T','U','V','W','X','Y','Z','#'};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_location);
		startLocation();
		onLocationPrepare();
	}

	@Override
	protected final void onLocationPrepare() {
		super.onLocationPrepare();

		initTopBar();
		
		titleView.setText(R.string.cmy_str_choose_district);
		
		cityView = (TextView) findViewById(R.id.location_city_tv);
		
		cityListView = (CMYListView) findViewById(R.id.location_city_list);
		sideBar = (CMYSideBar) findViewById(R.id.location_city_sidebar);
		
		sideBar.setBackgroundColor(getResources().getColor(R.color.cmy_gray));
		sideBar.setTextColor(getResources().getColor(R.color.cmy_black));
		
		cityListView.setContext(context);
		cityListView.init();
		
		sideBar.setListView(cityListView);
	     
		String cityNameJson = (String) CMYApplication.getInstance().getPrefStore().get("china_region", "");
		
		// Cache hit: "X,Y,Z" splits into [X, Y, Z]. No sort is needed because the cache was
		// written after sorting.
		if(!TextUtils.isEmpty(cityNameJson)){
			cityNames = Arrays.asList(cityNameJson.split(","));
		}else{
			cityNames = CMYApplication.getInstance().getLocalStore().getCityNames();
		    
		    Collections.sort(cityNames, new KeyComparator());
		    
		    
		    StringBuilder cityNameStr = new StringBuilder();
		
		    for(int i=0 ;i<cityNames.size();i++){	
		    	if(i != cityNames.size()-1)
		    		cityNameStr.append(cityNames.get(i)+",");
				else
					cityNameStr.append(cityNames.get(i));				
			}
		    
		    CMYApplication.getInstance().getPrefStore().put("china_region", cityNameStr.toString());
		}	    
	    
	    // The letters pass through a StringBuilder and back to a char array, so the side bar gets
	    // its own array in the same order.
	    StringBuilder letters = new StringBuilder();
				
		for(char indexLetter : indexLetters){			
			letters.append(indexLetter);
		}
		
		sideBar.setLetters(letters.toString().toCharArray());
		sideBar.postInvalidate();
		
		// One row per name, in cityNames order, using item_district with the text in
		// district_name.
		cityAdapter = new ArrayAdapter(this, R.layout.item_district, R.id.district_name, cityNames);
				
		cityListView.setAdapter(cityAdapter);		
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
	}
}
