/*
 * Drives the plan home tab, which shows the current car's summary, a calendar of dated services,
 * tappable tiles and ad images described by a cached plan file, an unread-message badge and a
 * ticker of message titles. Loading is one chain of requests that share the requestType field:
 * each onResponse branch sets requestType before it issues the next call, so the next response
 * reaches the matching case. From loadData the order is ads (77), then messages (34), then the
 * unread count (56) when none is stored locally, then the car list, and finally the calendar (11).
 * Tile clicks look up a class name in planItems by index.
 */
package com.evravex.wireless.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYBarginCenterActivity;
import com.evravex.wireless.activity.CMYBeautyCenterActivity;
import com.evravex.wireless.activity.CMYCarArchivesActivity;
import com.evravex.wireless.activity.CMYChargeActivity;
import com.evravex.wireless.activity.CMYGoGuideActivity;
import com.evravex.wireless.activity.CMYGuideAddCarActivity;
import com.evravex.wireless.activity.CMYHelpActivity;
import com.evravex.wireless.activity.CMYLaunchRepairActivity;
import com.evravex.wireless.activity.CMYLoginActivity;
import com.evravex.wireless.activity.CMYMaintainCenterActivity;
import com.evravex.wireless.activity.CMYMessageActivity;
import com.evravex.wireless.activity.CMYNewActivitiesActivity;
import com.evravex.wireless.adapter.CalendarAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.AppNotice;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.model.UserMessage;
import com.evravex.wireless.service.PlanItem;
import com.evravex.wireless.storage.PlanCache;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.util.ImageLoader;
import com.evravex.wireless.util.NetworkUtils;
import com.evravex.wireless.util.TextFormatUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for the plan tab. textViews, iconViews and planItems share one index, so plan entry i
 * sets the text and image at position i and decides what the tile at position i opens in onClick.
 */
public class CMYPlanFragment extends CMYFragment {
    private RelativeLayout maskLayout;
	private LinearLayout contentLayout;
	private RelativeLayout carInfoLayout;
	private RelativeLayout messageLayout;
	private LinearLayout carTimeMileageLayout;
	private ViewFlipper newsFlipper;
	
	//展示内容
	private TextView maintainText;
	private TextView beautyText;
	private TextView repairText;
	private TextView couponText;

	private ImageView maintainIcon;
	private ImageView beautyIcon;
	private ImageView repairIcon;
	private ImageView couponIcon;
	private ImageView ad1Image;
	private ImageView ad2Image;
	private ImageView ad3Image;
	
	// 显示额外层
	private LinearLayout othersLayout;
	private LinearLayout extraLayout5;
	private LinearLayout extraLayout6;
	private LinearLayout extraLayout7;
	private LinearLayout extraLayout8;
	/**
	 * Holds othersLayout first, then the four extra tiles, and is passed as a whole to
	 * PlanCache.bindPlanList when the cached plan is bound.
	 */
	private LinearLayout[] extraLayouts;

	private ImageView extraIcon5;
	private ImageView extraIcon6;
	private ImageView extraIcon7;
	private ImageView extraIcon8;
	private TextView extraText5;
	private TextView extraText6;
	private TextView extraText7;
	private TextView extraText8;

	private CalendarAdapter calendarAdapter;
	
	/**
	 * Calendar entries from the last menology response, one PlanItem per service time. They are
	 * also handed to the application through setItems.
	 */
	List serviceItems;
	
	private List messageItems;
	private List textViews; // 各种显示文字
	private List iconViews; // 各种显示图片
	/**
	 * Holds AppNotice entries. Indexes 0-3 are the four main tiles, 4-6 the ad images and 7-10 the
	 * extra tiles, the same numbers that onClick passes to hasPlanItem.
	 */
	private List planItems; // 各种显示项的资源
	
	private GridView calendarGrid;

	private ImageView carImage;

	private TextView carBrandText;
	private TextView carModelText;
	private TextView buyTimeText;
	private TextView mileageText;
	private TextView messageCountText;
	private TextView locationText = null;
	private TextView locationPlanText = null;
	private ImageView newActivityDot=null;
	private TextView topRightText=null;
	ScrollView scrollView;
	
	/**
	 * Last has_new_act value the server sent. Tapping the top-right link stores it as read, so the
	 * dot stays hidden until the server sends a different value.
	 */
	String hasNewAct = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stores network reachability in the inherited pullEnabled flag before initPullRefresh
		// runs.
		pullEnabled = NetworkUtils.isNetworkAvailable();
       View view = inflater.inflate(R.layout.cmy_fragment_base, null);
       initLocationBar(view, R.string.cmy_str_main_plan);
       locationText =  (TextView)view.findViewById(R.id.top_location);
       locationText.setVisibility(View.GONE);
       topRightText= (TextView)view.findViewById(R.id.top_right);
       newActivityDot=(ImageView)view.findViewById(R.id.top_right_iv);
       topRightText.setVisibility(View.VISIBLE);
       topRightText.setOnClickListener(this);
       //增加规划标题
       locationPlanText =  (TextView)view.findViewById(R.id.top_location_plan);
       locationPlanText.setVisibility(View.VISIBLE);
      
       int color = getResources().getColor(R.color.cmy_white);
       locationView.setTextColor(color);
       topTitleView.setTextColor(color);
       View topLayout = view.findViewById(R.id.top_layout);
       topLayout.setBackgroundResource(R.drawable.img_bg_plan_top);
       initPullRefresh(view);
       // refreshBase is only set up by initPullRefresh, so this lookup must come after that call.
       scrollView =(ScrollView)refreshBase.getRefreshableView();
       View layout = LayoutInflater.from(mActivity).inflate(R.layout.layout_main_plan, null);
       layout.findViewById(R.id.car_time_and_mileage_layout).setOnClickListener(this);
       carTimeMileageLayout = (LinearLayout) layout.findViewById(R.id.car_time_and_mileage_layout);
       carImage = (ImageView) layout.findViewById(R.id.main_plan_header_iv);
       carBrandText = (TextView) layout.findViewById(R.id.plan_car_brand_name);
       carModelText = (TextView) layout.findViewById(R.id.plan_car_model_name);
       buyTimeText = (TextView) layout.findViewById(R.id.car_buy_time);
       mileageText = (TextView) layout.findViewById(R.id.car_mileage);
       messageCountText = (TextView) layout.findViewById(R.id.plan_maintain_num);
       carInfoLayout = (RelativeLayout) layout.findViewById(R.id.main_plan_car_info);
       carInfoLayout.setBackgroundResource(R.drawable.img_bg_plan_param);
       maskLayout = (RelativeLayout) layout.findViewById(R.id.main_plan_mask);
       newsFlipper = (ViewFlipper)layout.findViewById(R.id.flipper); 
       maskLayout.setOnClickListener(this);
       layout.findViewById(R.id.car_time_mile_layout).setOnClickListener(this);
       layout.findViewById(R.id.plan_update).setOnClickListener(this);
       
       contentLayout = (LinearLayout) layout.findViewById(R.id.main_plan_content);
		// 显示消息条数
		messageLayout = (RelativeLayout) layout.findViewById(R.id.plan_maintain_num_layout);
		messageLayout.setOnClickListener(this);
		// 显示各项图片
		maintainText = (TextView) layout.findViewById(R.id.plan_maintain);
		beautyText = (TextView) layout.findViewById(R.id.plan_beauty);
		repairText = (TextView) layout.findViewById(R.id.plan_repair);
		couponText = (TextView) layout.findViewById(R.id.plan_coupon);
		
		maintainIcon = (ImageView) layout.findViewById(R.id.plan_maintain_iv);
		repairIcon = (ImageView) layout.findViewById(R.id.plan_repair_iv);
		couponIcon = (ImageView) layout.findViewById(R.id.plan_coupon_iv);
		beautyIcon = (ImageView) layout.findViewById(R.id.plan_beauty_iv);
		layout.findViewById(R.id.plan_maintain_layout).setOnClickListener(this);
		layout.findViewById(R.id.plan_beauty_layout).setOnClickListener(this);
		layout.findViewById(R.id.plan_repair_layout).setOnClickListener(this);
		layout.findViewById(R.id.plan_coupon_layout).setOnClickListener(this);
		layout.findViewById(R.id.car_mileage_iv).setOnClickListener(this);
		calendarGrid = (GridView) layout.findViewById(R.id.main_plan_calendar);
		calendarAdapter = new CalendarAdapter(mActivity);
		calendarGrid.setAdapter(calendarAdapter);
		// Sizes the grid for the empty adapter now. The same call runs again in case 11 once
		// calendar data has arrived.
		setGridViewHeight(calendarGrid);

		// 显示"登录/注册"的蒙版
		if (CMYApplication.getInstance().getPrefStore().get("user_confirm", "") == null) {
			layout.findViewById(R.id.main_plan_mask).setVisibility(View.VISIBLE);
		}
		

		// The listener is given this fragment, so it can reach the fragment's calendar state.
		calendarGrid.setOnItemClickListener(new PlanItemClickListener(this));
		layout.findViewById(R.id.main_plan_car_info).setOnClickListener(this);
		ad1Image = (ImageView) layout.findViewById(R.id.main_plan_ad1);
		ad2Image = (ImageView) layout.findViewById(R.id.main_plan_ad2);
		ad3Image = (ImageView) layout.findViewById(R.id.main_plan_ad3);
		
		othersLayout = (LinearLayout) layout.findViewById(R.id.plan_main_others_layout);
		extraLayout5 = (LinearLayout) layout.findViewById(R.id.plan_main_layout5);
		extraLayout6 = (LinearLayout) layout.findViewById(R.id.plan_main_layout6);
		extraLayout7 = (LinearLayout) layout.findViewById(R.id.plan_main_layout7);
		extraLayout8 = (LinearLayout) layout.findViewById(R.id.plan_main_layout8);

		// The order matters, because bindPlanList receives this array with othersLayout at
		// position 0.
		extraLayouts = new LinearLayout[] { othersLayout, extraLayout5, extraLayout6, extraLayout7,
				extraLayout8 };

		extraLayout5.setOnClickListener(this);
		extraLayout6.setOnClickListener(this);
		extraLayout7.setOnClickListener(this);
		extraLayout8.setOnClickListener(this);

		extraIcon5 = (ImageView) layout.findViewById(R.id.plan_main_iv5);
		extraIcon6 = (ImageView) layout.findViewById(R.id.plan_main_iv6);
		extraIcon7 = (ImageView) layout.findViewById(R.id.plan_main_iv7);
		extraIcon8 = (ImageView) layout.findViewById(R.id.plan_main_iv8);
		extraText5 = (TextView) layout.findViewById(R.id.plan_main_tv5);
		extraText6 = (TextView) layout.findViewById(R.id.plan_main_tv6);
		extraText7 = (TextView) layout.findViewById(R.id.plan_main_tv7);
		extraText8 = (TextView) layout.findViewById(R.id.plan_main_tv8);
		

        // 收集文字和图片控件，按序号对应方案数据
		textViews = new ArrayList();
		iconViews = new ArrayList();
		
		// Order fixes the index: 0 maintain, 1 beauty, 2 repair, 3 coupon; 7-10 are the extra
		// tiles.
		textViews.add(maintainText);
		textViews.add(beautyText);
		textViews.add(repairText);
		textViews.add(couponText);
		// 广告位4-6没有文字，占位使额外层文字与方案数据序号对应
		textViews.add(new TextView(mActivity));
		textViews.add(new TextView(mActivity));
		textViews.add(new TextView(mActivity));
		textViews.add(extraText5);
		textViews.add(extraText6);
		textViews.add(extraText7);
		textViews.add(extraText8);
		
		// Icons follow the same indexes, and the three ad images fill 4-6 where the text list has
		// placeholders. Both lists have 11 entries.
		iconViews.add(maintainIcon);
		iconViews.add(beautyIcon);
		iconViews.add(repairIcon);
		iconViews.add(couponIcon);
		iconViews.add(ad1Image);
		iconViews.add(ad2Image);
		iconViews.add(ad3Image);
		iconViews.add(extraIcon5);
		iconViews.add(extraIcon6);
		iconViews.add(extraIcon7);
		iconViews.add(extraIcon8);
		
		layout.findViewById(R.id.main_plan_ad1).setOnClickListener(this);
        layout.findViewById(R.id.main_plan_ad2).setOnClickListener(this);
        layout.findViewById(R.id.main_plan_ad3).setOnClickListener(this);
		// The plan layout is attached only after every view lookup is done.
		scrollView.addView(layout);
		// Must run after textViews and iconViews are filled, because both the cached bind and
		// cachePlanData look up views in them by index.
		this.loadData();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		updateCarInfo();
		// The application flag asks for a fresh calendar. It is cleared right after the request,
		// so the next onStart does not fetch the calendar again.
		if (CMYApplication.getInstance().isPlanRefreshNeeded()) {
			requestMenology();
			CMYApplication.getInstance().setPlanRefreshNeeded(false);
		}

		// The unread count is kept as a string in the local store (written by case 56). It is
		// parsed for the zero check, and a count of 0 hides the badge.
		Object value = CMYApplication.getInstance().getLocalStore().get("unread");
		if (value != null) {
			String unreadMessage = (String) value;
			int unreadCount = Integer.parseInt(unreadMessage);
			messageCountText.setText(unreadMessage);
			if (unreadCount == 0) {
				messageLayout.setVisibility(View.GONE);
			} else {
				messageLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills the car header from the application's current car, then shows either the calendar and
	 * content or the login mask, depending on isLoggedIn. Runs on every onStart and again when
	 * case 10 picks a default car.
	 */
	private void updateCarInfo() {
		CarArchives car = CMYApplication.getInstance().getCurrentCar();
		String year = car.getYear();
		// Brand, series and the formatted year are joined into one label. If isEmptyValue reports
		// the result as empty, a prompt string is shown in its place.
		String code = car.getBrandName() + car.getSeriesName() + TextFormatUtils.formatStyleSuffix(year);
		carBrandText.setText(TextFormatUtils.isEmptyValue(code) ? getResources()
				.getString(R.string.cmy_str_guide_textshowcar) : code);
		String carName = car.getModelName();
		carModelText.setText(TextFormatUtils.isEmptyValue(carName) ? getResources().getString(R.string.cmy_str_guide_text)
				: carName);
		if (!TextUtils.isEmpty(car.getBuyTime())) {
			buyTimeText.setText(TextFormatUtils.yearMonth(car.getBuyTime()));
		} else {
			// A car with no purchase time shows the current year and month.
			buyTimeText.setText(TextFormatUtils.yearMonth(DateUtil.getCurrentDate()));
		}
		// The time and mileage row and the car logo appear when either the brand label or the
		// model name has a value. Otherwise the row is hidden and a fixed car picture is shown.
		if (!TextFormatUtils.isEmptyValue(code) || !TextFormatUtils.isEmptyValue(carName)) {
			carTimeMileageLayout.setVisibility(View.VISIBLE);
			String mile = car.getMiles();
            // If formatting the stored miles gives empty text, the formatted value of "0" is shown
            // instead, so the field is never blank.
            if (!TextUtils.isEmpty(TextFormatUtils.formatDistance(mile))) {
                mileageText.setText(TextFormatUtils.formatDistance(mile));
            } else {
                mileageText.setText(TextFormatUtils.formatDistance("0"));
            }
			imageLoader.displayImage(car.getLogoUrl(), carImage, imageOptions, null);
		} else {
			carTimeMileageLayout.setVisibility(View.GONE);
			Drawable drawable = getResources().getDrawable(R.drawable.img_splash_car);
			carImage.setImageDrawable(drawable);
		}
        if (!isLoggedIn()) {
            calendarGrid.setVisibility(View.GONE);
            maskLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            calendarGrid.setVisibility(View.VISIBLE);
            maskLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public final void loadData() {
		// 直接使用本地数据
		File plan = PlanCache.getPlanFile(mActivity, "plan.txt");
		planItems = new ArrayList();
		if (plan.exists()) {
			PlanCache.bindPlanList(this.getActivity(), plan, textViews, iconViews, planItems, extraLayouts);
		}
		
		// Starts the chain. The reply to getAdvertisement is handled by case 77.
		requestType.set(77);
		RequestParams params = createRequestParams();
	    params.put("", "3");
	    ApiClient.requestApi("getAdvertisement", params, responseHandler);
	}
	
	/**
	 * Requests the service calendar, whose reply is handled by case 11. Called from onStart, from
	 * case 10 and after a login result.
	 */
	private void requestMenology() {
        requestType.set(11);
        RequestParams params = createRequestParams();
        ApiClient.requestApi("getMenology", params, responseHandler);
    }

	@Override
	public final void onResponse(JsonObject response) {
        // Runs the shared error check on each response before the switch reads requestType.
        checkResponseError(response);
        // requestType still holds the type of the last request sent, and that picks how this
        // response is read.
        switch (requestType.get()) {
        case 11:
            JsonArray dataArray = response.getJsonArray("data");
            serviceItems = new ArrayList();
            // Each data object is expanded by its service_time list: an object with three times
            // gives three PlanItems with the same type, pid and name and one time each.
            for (int i = 0; i < dataArray.length(); i++) {
                JsonObject o = dataArray.getJsonObject(i);
                JsonArray timeArray = o.getJsonArray("service_time");
                for (int j = 0; j < timeArray.length(); j++) {
                    PlanItem item = new PlanItem();
                    item.setType(o.optInt("type"));
                    item.setPid(o.optInt("pid"));
                    item.setName(o.optString("name"));
                    item.setServiceTime(timeArray.getString(j));
                    serviceItems.add(item);
                }
            }
       
            // Today's date, converted by DateUtil.dateToInt, is passed along so the adapter can
            // lay out items against it.
            int today = DateUtil.dateToInt(new Date(), "");
            calendarAdapter.setData(today, serviceItems);
            
            // The grid is resized because the number of calendar cells may have changed.
            setGridViewHeight(calendarGrid);
            CMYApplication.getInstance().setItems(serviceItems);
            // The scroll back to the top is queued on the handler and also started at once, so the
            // page returns to the top after the grid height changes.
            handler.post(new ScrollToTopTask(this));
            scrollView.smoothScrollTo(0,0);
            //没有服务项时提示
            if(serviceItems.size() ==0){
            	showPlanCheckDialog();
            }
            
            break;
        case 10:
            // Case 10 reads the user's car list. An empty list does nothing and ends the chain
            // here.
            JsonArray array = response.getJsonArray("data");
            if (array.length() != 0) {
                String logId = "";
                boolean defaultFound = false;
                for (int i = 0; i < array.length(); i++) {
                    JsonObject o = array.getJsonObject(i);
                    // logId ends up holding the last car's log_id. It is used only when no car is
                    // marked default.
                    logId = o.optString("log_id");
                    // The car with is_default 1 becomes the current car. Its buy time is
                    // reformatted, or set to an empty string when missing, and it is saved as JSON
                    // under current_car.
                    if (o.getInt("is_default") == 1) {
                        CarArchives car = new CarArchives(o);
                        String date = "";
                        if (!TextFormatUtils.isEmptyValue(car.getBuyTime())) {
                            date = DateUtil.formatDate(car.getBuyTime());
                        }
                        car.setBuyTime(date);
                        CMYApplication.getInstance().setCurrentCar(car);
                        CMYApplication.getInstance().getPrefStore().put("current_car", car.toJsonObject().toString());
                        updateCarInfo();
                        defaultFound = true;
                    }
                }
                // Inside this branch the list is non-empty, so noDefault depends only on whether
                // any default was found.
                boolean noDefault = (array.length() > 0 && !defaultFound);
                // With no default and a known log id, that car is passed to addCarToStorage.
                // Otherwise the calendar is requested.
                if (noDefault && !TextUtils.isEmpty(logId)) {
                    //无默认爱车
                	addCarToStorage(logId);
                } else {
                    requestMenology();
                }
            }
            break;
        case 66:
            // 已设为默认爱车，重新读取车库
            loadMyCarStorage();
            break;
        case 34:
        	 // Case 34 reads the message page. It compares the stored read marker with the
        	 // server's has_new_act to show or hide the top-right dot.
        	 JSONObject o = response.getJSONObject("data");
        	 messageItems=new ArrayList();
    		 String hasNew = (String) CMYApplication.getInstance().getPrefStore().get("isread_newactivities","");  			
	          // A missing has_new_act is ignored, and hasNewAct keeps its previous value.
	          try {
				 hasNewAct =  o.getString("has_new_act");
			} catch (Exception e) {
			}
        	 try {
        		 if(hasNew.equals(hasNewAct)){
        			 newActivityDot.setVisibility(View.GONE);
        		 }else{
        			 newActivityDot.setVisibility(View.VISIBLE);
        		 }
				// A parse failure anywhere in this block skips the rest of it, so the badge and
				// message list may stay partly filled.
				int unreadCount = Integer.parseInt(o.getString("unread"));		
				JSONArray messages = o.getJSONArray("messages");
				messageCountText.setText(String.valueOf(unreadCount));
				if (unreadCount == 0) {
					messageLayout.setVisibility(View.GONE);
				} else {
					messageLayout.setVisibility(View.VISIBLE);
				}
				for(int i=0;i<messages.length();i++){
					JSONObject message = (JSONObject)messages.get(i);
					UserMessage item = new UserMessage(message,unreadCount);
					if(item.getType().equals("0")){
						messageItems.add(item); //只保留type为0的消息
					}
				}
			} catch (Exception e) {
			}
        	// Each kept message title becomes a one-line TextView in the flipper. The margins are
        	// set on the flipper's own layout params object, and that same object is given to each
        	// new view.
        	for(int i=0;i<messageItems.size();i++){
        	  	TextView view = new TextView(mActivity);
	      		view.setMaxLines(1);
	      		view.setText(((UserMessage)messageItems.get(i)).getTitle());
	      		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) newsFlipper.getLayoutParams();
	      		layoutParams.setMargins(0, 10, 10, 10);//这个方法 第一个代表距离左边多少 第二个代表距离顶部多少 第三个代表距离右边多少 第四个是距离下边多少 如果要将所有的外拓展框设置成同一个距离 在初始化的外面创建 一个整体的对象 然后再设置
	      		view.setLayoutParams(layoutParams); //将layoutParams这个对象添加进view 然后再将view添加进所需要的地方 
	      		newsFlipper.addView(view);
        	}	
        	// Flipping and the slide animations start only when there are at least two titles. A
        	// single title stays still.
        	if(messageItems.size()>1){
        		newsFlipper.startFlipping();
 			   //设置View渐显的动画
 			   newsFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.tvpush_up_in));
 			   //设置View渐隐的动画
 			   newsFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.tvpush_up_out));
        	}
               // A locally stored unread count overrides the server count and goes straight to the
               // car list. Without one, initMyData is requested first, handled by case 56.
               Object value = CMYApplication.getInstance().getLocalStore().get("unread");
     		   if (value != null) {
     			String unreadMessage = (String) value;
     			int unreadCount = Integer.parseInt(unreadMessage);
     			messageCountText.setText(unreadMessage);
     			if (unreadCount == 0) {
     				messageLayout.setVisibility(View.GONE);
     			} else {
     				messageLayout.setVisibility(View.VISIBLE);
     			}
     			loadMyCarStorage();
     		   }else{
     			  requestType.set(56);
                  RequestParams params = createRequestParams();
                  ApiClient.requestApi("initMyData", params, responseHandler);
     		   }
            break;
        case 56:
            // An empty response ends the chain here, without loading the car list.
            if(response==null||response.length()==0)
            	return;
        	JsonObject data = response.getJsonObject("data");
        	String unreadCount = data.getString("unread");
			int unreadCountInt = Integer.parseInt(unreadCount);
			messageCountText.setText(unreadCount);
			if (unreadCountInt == 0) {
				messageLayout.setVisibility(View.GONE);
			} else {
				messageLayout.setVisibility(View.VISIBLE);
			}
			// The unread string is cached, so later onStart calls and case 34 can show the badge
			// without asking the server.
			CMYApplication.getInstance().getLocalStore().put("unread", unreadCount);
			loadMyCarStorage();
            break;
        case 77: {
        	  // Case 77 caches the ads, then asks for the first message page with five rows per
        	  // page. The reply is handled by case 34.
        	  cachePlanData(response);
              requestType.set(34);
              RequestParams params = createRequestParams();
              params.put("",  String.valueOf(1));
              params.put("pageRows", String.valueOf(5));
              ApiClient.requestApi("getMessage", params, responseHandler);
			break;
        }
        }
    }

	/**
	 * Replaces the cached plan only when the response version is newer than repo_version (default
	 * 0). For example, stored 3 and version "4" rewrite the cache, while version "3" keeps
	 * planItems as loaded from the file. Views are updated directly while iterating.
	 */
	private void cachePlanData(JsonObject response) {
	    String version = response.getString("version");
        if (!TextFormatUtils.isEmptyValue(version)) {
        	
        	Object value = CMYApplication.getInstance().getPrefStore().get("repo_version", 0);
	        // The version string is parsed as an int, so it must be numeric when not empty.
	        int newVersion = Integer.valueOf(version);
	        if ((Integer) value < newVersion) {
	    	    JsonArray array = response.getJsonArray("data");
                File plan = PlanCache.getPlanFile(mActivity, "plan.txt");
                boolean planExists = plan.exists();
                JsonArray preArray = null;
                if (planExists) {
                    preArray = PlanCache.parsePlan(plan);
                }
                boolean contentChanged = false;
                planItems = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                	JsonObject item = array.getJsonObject(i);
                    AppNotice notice = new AppNotice(item);
                	
                	// Entries are compared by position with the previous file. When a hash
                	// differs, that entry's old cached image is deleted and the content is marked
                	// as changed.
                	if (preArray != null) {
                	    AppNotice preNotice = new AppNotice(preArray.getJsonObject(i));
                	    if (!notice.hash.equals(preNotice.hash)) {
                	    	File preImage = PlanCache.getPlanImageFile(mActivity, preNotice.hash);
                	    	if (preImage != null && preImage.exists()) {
                	    		preImage.delete();
                	    	}
                	    	contentChanged = true;
                	    }
                	}	      
                	
                	// 更新内容到界面
                	if (i < textViews.size()) {
                		((TextView) textViews.get(i)).setText(notice.desc);
                	} 
                	
                	String url = notice.imgUrl;
                	// Downloads an image only when it has a URL, a matching icon and no cached
                	// file under its hash yet. Unchanged images are kept.
                	if (!TextFormatUtils.isEmptyValue(url) && i < iconViews.size()) {
                	    File image = PlanCache.getPlanImageFile(mActivity, notice.hash);
                	    if (image != null && !image.exists()) {
                	        ImageLoader.loadImage(mActivity, url, (ImageView) iconViews.get(i), image.getAbsolutePath());
                	    }
                	} 
                	
                	// planItems is rebuilt in response order, so click indexes follow the new
                	// data.
                	planItems.add(notice);
                }
            	// 如果内容发生变化，删除本地旧文件
                if (planExists && contentChanged) {
                	plan.delete();
                }
                // The whole new array is written over plan.txt, whether or not anything changed.
                byte[] data = array.toString().getBytes(); 
	            try {
	            	FileOutputStream fos = new FileOutputStream(plan);
		            fos.write(data, 0, data.length);
		            fos.close();
	            } catch (Exception e) {
	            	// leave the work to next time
	                CMYApplication.getInstance().getPrefStore().put("repo_version", 0);
	                return;
	            } catch (Throwable e) {
	                // For errors that are not Exceptions, the new version is still recorded before
	                // the error is rethrown.
	                CMYApplication.getInstance().getPrefStore().put("repo_version", newVersion);
	                throw e;
	            }
		        // The version is stored only after a successful write, so a failed write leaves
		        // the cache open to refresh.
		        CMYApplication.getInstance().getPrefStore().put("repo_version", newVersion);
                
            }
        }
	
	}
	
	@Override
    public final void onDataLoaded() {
		// Ends the pull-to-refresh indicator once loading finishes.
		completeRefresh(refreshBase);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, then the switch handles this fragment's views.
        super.onClick(v);
        switch (v.getId()) {
        // Every car time and mileage control opens the add-car guide, tagged as coming from the
        // plan tab.
        case R.id.car_time_and_mileage_layout:
        case R.id.car_time_date_layout:
        case R.id.car_time_mile_layout:
        case R.id.car_mileage_iv:
        case R.id.plan_update:
            Intent intent = new Intent();
            intent.putExtra("key_from", "plan");
            this.openActivity(CMYGuideAddCarActivity.class, intent);
        	break;
        case R.id.main_plan_car_info:
            openActivity(CMYCarArchivesActivity.class);
        	break;
        case R.id.plan_maintain_num_layout:
            openActivity(CMYMessageActivity.class);
        	break;
        // 首先尝试从planItems中取得打开的方式（activity路径），失败则直接打开默认界面
        case R.id.plan_maintain_layout:
        	if (hasPlanItem(0)) {
        		openPlanItem(0);
        	} else {
        		openActivity(CMYMaintainCenterActivity.class);
        	}
            break;
        case R.id.plan_beauty_layout:
        	if (hasPlanItem(1)) {
        		openPlanItem(1);
        	} else {
        		openActivity(CMYBeautyCenterActivity.class);
        	}
            break;
        case R.id.plan_repair_layout:
        	if (hasPlanItem(2)) {
        		openPlanItem(2);
        	} else {
        		openActivity(CMYLaunchRepairActivity.class);
        	}
            break;
        case R.id.plan_coupon_layout:
        	if (hasPlanItem(3)) {
        		openPlanItem(3);
        	} else {
        		openActivity(CMYHelpActivity.class);
        	}
            break;
        // The extra tiles have no default screen, so a tap does nothing unless plan entries 7-10
        // name a class.
        case R.id.plan_main_layout5:
        	if (hasPlanItem(7)) {
        		openPlanItem(7);
        	} 
            break;
        case R.id.plan_main_layout6:
        	if (hasPlanItem(8)) {
        		openPlanItem(8);
        	} 
            break;
        case R.id.plan_main_layout7:
        	if (hasPlanItem(9)) {
        		openPlanItem(9);
        	} 
            break;
        case R.id.plan_main_layout8:
        	if (hasPlanItem(10)) {
        		openPlanItem(10);
        	} 
            break;
        case R.id.main_plan_mask:
			Intent loginIntent = new Intent();
			loginIntent.putExtra("key_from", "plan");
			// Login opens for a result. onActivityResult then reloads the calendar when it returns
			// OK with REQUEST_CODE.
			this.openActivityForResult(CMYLoginActivity.class, loginIntent);
            break;
        case R.id.main_plan_ad1:
        	if (hasPlanItem(4)) {
        		openPlanItem(4);
        	} else {
        		openActivity(CMYBarginCenterActivity.class);
        	}
            break;
        case R.id.main_plan_ad2:
        	if (hasPlanItem(5)) {
        		openPlanItem(5);
        	} else {
        		openActivity(CMYLaunchRepairActivity.class);
        	}
            break;
        case R.id.main_plan_ad3:
        	if (hasPlanItem(6)) {
        		openPlanItem(6);
        	} else {
        		openActivity(CMYChargeActivity.class);
        	}
            break;
        case R.id.top_right:
        	newActivityDot.setVisibility(View.GONE);
        	// Storing the current has_new_act as read keeps the dot hidden on later message
        	// responses until the server value changes.
        	CMYApplication.getInstance().getPrefStore().put("isread_newactivities", hasNewAct);
        	openActivity(CMYNewActivitiesActivity.class);
        	break;
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are acted on. Cancelled screens change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:
				requestMenology();
				break;
			case 107:
				// Result 107 opens the guide screen when its dialog_show extra reads "yes".
				Bundle bundle = data.getExtras();
				String backValue = bundle.get("dialog_show").toString();
				if (backValue.equals("yes")) {
					Intent intent = new Intent();
					intent.putExtra("key_from", "plan");
					this.openActivity(CMYGoGuideActivity.class, intent);
				}
				break;
			}
		}
	}
	
	/**
	 * True only when entry n exists, is not null and has a resource value. For example, with 5
	 * cached entries, index 7 returns false.
	 */
	private boolean hasPlanItem(int n) {
		return planItems.size() > n && planItems.get(n) != null && !TextFormatUtils.isEmptyValue(((AppNotice) planItems.get(n)).resource);
	}
	
	
	/**
	 * Treats the entry's resource as a fully qualified class name and opens that class. An unknown
	 * name prints the stack trace and opens nothing.
	 */
	private void openPlanItem(int n) {
		try {
			Class c = Class.forName(((AppNotice)planItems.get(n)).resource);
			if (c != null) {
		        openActivity(c);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
