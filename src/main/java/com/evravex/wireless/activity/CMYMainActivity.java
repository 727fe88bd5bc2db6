/*
 * Main screen with four tabs, each a tagged fragment in main_content_layout. onCreate refreshes
 * the session, checks the version, starts push registration while the "baidu_binded" preference is
 * false, then builds the tabs. switchTab hides every existing fragment and shows the chosen one,
 * creating and adding it on first use. The tags let a recreated activity find its fragments again.
 * onNewIntent lets other screens jump to tab 0 or 1, and the class also handles double-back exit
 * and update dialog callbacks.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.android.pushservice.PushManager;
import com.evravex.wireless.R;
import com.evravex.wireless.application.AppManager;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.fragment.CMYLaunchFragment;
import com.evravex.wireless.fragment.CMYMallFragment;
import com.evravex.wireless.fragment.CMYMineFragment;
import com.evravex.wireless.fragment.CMYPlanFragment;
import com.evravex.wireless.util.NetworkUtils;
import com.evravex.wireless.view.ToastManager;

public class CMYMainActivity extends CMYUpdateActivity {
	
	private CMYPlanFragment planFragment;
	private CMYMallFragment mallFragment;
	private CMYLaunchFragment launchFragment;
	private CMYMineFragment mineFragment;
	
	private LinearLayout planTab;
	private LinearLayout discoveryTab;
	private LinearLayout launchTab;
	private LinearLayout mineTab;
	
	/**
	 * The layout currently marked selected; switchTab compares against it to decide whether to
	 * move the selection.
	 */
	private ViewGroup currentTab;
	
	/**
	 * Holds the latest transaction; each switchTab call begins a new one.
	 */
	private FragmentTransaction ft;
	
	public MainHandler eventHandler = new MainHandler(this);
	
	/**
	 * Time of the last back press in ms. Starting at 0 means the first press always shows the
	 * toast.
	 */
	private long lastBackTime = 0;
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_main);
		
		CMYApplication.getInstance().getSessionManager().refresh();
        checkVersion();
	    
	    // Stored as a Boolean with default false; push work starts only while it is false.
	    boolean isPushRegistered = (Boolean)CMYApplication.getInstance().getPrefStore().get("baidu_binded", false);
		if(!isPushRegistered){	 
            PushManager.startWork(getApplicationContext(), 
            		                              0, 
            		                              NetworkUtils.getPushApiKey(context, ""));
        }		
		initViews();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only "main_plan" (tab 0) and "main_mall" (tab 1) are acted on; other values are ignored.
		if(intent.hasExtra("key_intent_url_to")){
			String urlTo = intent.getStringExtra("key_intent_url_to");
			if(urlTo.equals("main_plan")){
				switchTab(0);
			}else if(urlTo.equals("main_mall")){
				switchTab(1);
			}
		}
	}

	@Override
	protected final void initViews() {
		
		planTab = (LinearLayout) this.findViewById(R.id.main_plan_layout);
		discoveryTab = (LinearLayout) this.findViewById(R.id.main_discovery_layout);
		launchTab = (LinearLayout) this.findViewById(R.id.main_launch_layout);
		mineTab = (LinearLayout) this.findViewById(R.id.main_mine_layout);
		
		planTab.setOnClickListener(this);
		discoveryTab.setOnClickListener(this);
		launchTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		
		//默认为计划
		currentTab = planTab;
		currentTab.setSelected(true);
		// 重建时沿用已恢复的页面
		planFragment = (CMYPlanFragment) getSupportFragmentManager().findFragmentByTag("plan");
		mallFragment = (CMYMallFragment) getSupportFragmentManager().findFragmentByTag("mall");
		launchFragment = (CMYLaunchFragment) getSupportFragmentManager().findFragmentByTag("launch");
		mineFragment = (CMYMineFragment) getSupportFragmentManager().findFragmentByTag("mine");
		// With a restored plan fragment, switchTab(0) hides all restored fragments and re-shows
		// the plan one, because currentTab is already planTab.
		if (planFragment == null) {
			planFragment = new CMYPlanFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.main_content_layout, planFragment, "plan").commit();
		} else {
			switchTab(0);
		}
	}
	
	void switchTab(int index){

		// Hiding every existing fragment and then showing or adding one leaves exactly one
		// visible. Any exception is printed and swallowed, leaving the tabs as they were.
		try{
			ft = getSupportFragmentManager().beginTransaction();  
	        
	        if (planFragment != null) 
	        	ft.hide(planFragment);
	        
	        if (mallFragment != null) 
	        	ft.hide(mallFragment);
	        
	        if (launchFragment != null) 
	        	ft.hide(launchFragment);
	        
	        if (mineFragment != null) 
	        	ft.hide(mineFragment);

	        switch (index) {
	        case 0:
	        	
	            // Example: the first switch from plan to mall finds mallFragment null, so it
	            // creates it and adds it with tag "mall"; later switches only show it. Tapping the
	            // current tab just re-shows its fragment.
	            if (currentTab != planTab) {
	                currentTab.setSelected(false);
	                planTab.setSelected(true);
	                currentTab = planTab;
	                if (planFragment == null) {
	                	planFragment = new CMYPlanFragment();
	                    ft.add(R.id.main_content_layout, planFragment, "plan");
	                } else {
	                    ft.show(planFragment);
	                }
	            } else {
	                ft.show(planFragment);
	            }
	            break;
	        case 1:
	        	
	            if (currentTab != discoveryTab) {
	                currentTab.setSelected(false);
	                discoveryTab.setSelected(true);
	                currentTab = discoveryTab;
	                if (mallFragment == null) {
	                	mallFragment = new CMYMallFragment();
	                    ft.add(R.id.main_content_layout, mallFragment, "mall");
	                } else {
	                    ft.show(mallFragment);
	                }
	            } else {
	                ft.show(mallFragment);
	            }
	            break;
	            
	        case 2:
	        	
	            if (currentTab != launchTab) {
	                currentTab.setSelected(false);
	                launchTab.setSelected(true);
	                currentTab = launchTab;
	                
	                if (launchFragment == null) {
	                	launchFragment = new CMYLaunchFragment();
	                    ft.add(R.id.main_content_layout, launchFragment, "launch");
	                } else {
	                    ft.show(launchFragment);
	                }
	            } else {
	                ft.show(launchFragment);
	            }
	            break;
	            
	        case 3:
	        	
	            if (currentTab != mineTab) {
	                currentTab.setSelected(false);
	                mineTab.setSelected(true);
	                currentTab = mineTab;
	                if (mineFragment == null) {
	                	mineFragment = new CMYMineFragment();
	                    ft.add(R.id.main_content_layout, mineFragment, "mine");
	                } else {
	                    ft.show(mineFragment);
	                }
	            } else {
	                ft.show(mineFragment);
	            }
	            break;
			}
	        
	        // Allows the commit even after state has been saved, so it does not throw; the change
	        // may then be lost on restore.
	        ft.commitAllowingStateLoss();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// The four tab layouts map to indexes 0 to 3 in switchTab.
		switch (v.getId()) {
		
		case R.id.main_plan_layout:
			
			switchTab(0);
			break;
			
		case R.id.main_discovery_layout:
			switchTab(1);
			break;
			
		case R.id.main_launch_layout:
			switchTab(2);
			break;
			
		case R.id.main_mine_layout:
			switchTab(3);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// a second back press within 3 seconds exits the app
			if(System.currentTimeMillis() - lastBackTime < 3000L)
				AppManager.getInstance().exitApp(0);
			else{
				// A first press, or one more than 3 s after the last, only shows the toast and
				// restarts the window. Example: presses at 10000 and 12500 ms exit; presses at
				// 10000 and 14000 ms only toast again.
				ToastManager.getInstance().show(R.string.cmy_str_once_more);
				lastBackTime = System.currentTimeMillis();
			}

			// The back key is always consumed, so the screen is never finished by the default
			// handling.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onDialogConfirm() {
		if(updateDialog != null)
			updateDialog.dismiss();
		
		startUpdate();
	}

	@Override
	public final void onDialogCancel() {
		
		if(updateDialog != null)
			updateDialog.dismiss();
		
		// Cancelling with updateType 1 exits the app; any other type deletes the downloaded apk.
		if(updateType == 1)
			AppManager.getInstance().exitApp(0);
		else
			deleteApk();
	}
}
