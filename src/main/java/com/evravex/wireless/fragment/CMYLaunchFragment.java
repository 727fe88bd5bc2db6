/*
 * Launch tab screen: a location bar with its own title plus two tiles, one opening the merchant
 * chooser and one opening the repair screen. It sends no requests, so onResponse is empty.
 */
package com.evravex.wireless.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYChooseVIPMerchantActivity;
import com.evravex.wireless.activity.CMYLaunchRepairActivity;

/**
 *
 * <li>汽车Fragment
 */
public class CMYLaunchFragment extends CMYFragment implements
		android.view.View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent, so the root view's layout params from the XML are not
		// applied.
		View rootView = inflater.inflate(R.layout.cmy_fragment_launch, null);

		this.initLocationBar(rootView, R.string.cmy_str_main_launch) ;

		//洗车
		rootView.findViewById(R.id.layout_washcar).setOnClickListener(this);

		//维修
		rootView.findViewById(R.id.layout_repair).setOnClickListener(this);
		return rootView ;
	}

	@Override
    public final void onResponse(JsonObject response) {
    }

	@Override
	public void onClick(View v) {
		// Calling super first keeps the base class handling of the back and location views.
		super.onClick(v);
		switch(v.getId()){
		case R.id.layout_washcar:
			openActivity(CMYChooseVIPMerchantActivity.class);
			break ;
		case R.id.layout_repair:
			openActivity(CMYLaunchRepairActivity.class);
			break ;
			
		}		
	}
	
}
