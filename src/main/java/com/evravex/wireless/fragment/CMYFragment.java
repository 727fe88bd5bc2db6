/*
 * Base for the app's fragments. It wires the shared top bar, location bar, pull-to-refresh and
 * list views that subclass layouts contain, keeps one progress dialog, opens activities with a
 * slide transition, and runs the login and guide dialogs. onAttach and onCreate must run before
 * most helpers, because those helpers read fragmentManager and mActivity. Requests go through
 * ApiClient with responseHandler, and requestType is set first so that the subclass's onResponse
 * can tell which call answered. All images load through one ImageLoader with fixed display
 * options.
 */
package com.evravex.wireless.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evravex.common.activity.LXFragment;
import com.evravex.common.json.JsonObject;
import com.evravex.common.json.RequestListener;
import com.evravex.pullrefresh.PullToRefreshBase;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYGuideAddCarActivity;
import com.evravex.wireless.activity.CMYGuideCarBrandActivity;
import com.evravex.wireless.activity.CMYLoginActivity;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.callback.ApiCallback;
import com.evravex.wireless.pop.CMYDialog;
import com.evravex.wireless.pop.PopupActionListener;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.view.CMYProgressDialog;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * <ul>
 * Fragment基类
 * <li>type 继承自com.evravex.common.activity.LXFragment</li>
 */
@SuppressLint("NewApi")
public abstract class CMYFragment extends LXFragment implements
		View.OnClickListener, ApiCallback, PopupActionListener {

	/**
	 * Set in onCreate from getActivity(), so it is null before that; helpers that use it must not
	 * run earlier.
	 */
	protected Activity mActivity ;

	/**
	 * 请求类型
	 */
	protected AtomicInteger requestType=new AtomicInteger();

	/**
	 * 左侧返回键
	 */
	protected ImageView backView ;

	/**
	 * 右侧向前键
	 */
	protected ImageView goImage ;

	/**
	 * 右侧向前键布局
	 */
	protected RelativeLayout rightLayout ;

	/**
	 * 标题栏
	 */
	protected TextView titleView ;

	/**
	 * 向前说明TextView
	 */
	protected TextView goText ;

	/**
	 * 所在地区
	 */
	protected TextView locationView ;

	/**
	 * 店铺上方标题栏地区显示
	 */
	protected TextView locationPlanView ;

	/**
	 * 店铺上方标题
	 */
	protected TextView topTitleView ;


	/**
	 * 上拉刷新基类
	 */
	protected PullToRefreshBase refreshBase;

	/**
	 * 时间
	 */
	protected String refreshTime;

	/**
	 * 列表
	 */
	protected PullToRefreshListView listView ;

	/**
	 * 加载Handler 初始化
	 */
	protected Handler handler = new Handler();

	/**
	 * 登录页面返回code
	 */
	protected final int REQUEST_CODE=101 ;

	/**
	 * 是否有分页
	 */
	protected boolean hasPageStyle=false ;

	/**
	 * Support FragmentManager of the host, taken in onAttach, which requires the host to be a
	 * FragmentActivity.
	 */
	protected FragmentManager fragmentManager;

	/**
	 * 页码
	 */
	protected int pageIndex = 1;

	/**
	 * 对话框确定类型弹窗
	 */
	private int dialogType=0;

	/**
	 * Shared by the three show*Dialog methods; onDialogCancel and onDialogConfirm act on whichever
	 * dialog was created last.
	 */
	CMYDialog dialog=null ;

	/**
	 * Library singleton, so clearing its memory cache in onLowMemory affects every other user of
	 * the loader too.
	 */
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	/**
	 * Views are blanked before each load, images are cached in memory and on disk, subsampled by
	 * an integer factor and decoded as RGB_565, which has no alpha and uses two bytes per pixel.
	 */
	protected DisplayImageOptions imageOptions=new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * 加载显示进度
	 */
	public final void showProgress(){
		// When offline it shows a toast, drops any dialog already shown, and stops.
		if(!isNetworkAvailable()){
			showToast(R.string.cmy_str_net_not_available);
			hideProgress();
			return ;
		}
		// A subclass that sets loading to true keeps further calls from showing the dialog.
		if (loading) {
			return;
		}
		try {
			// Showing a dialog on a finishing activity can throw, so the call is skipped.
			if(mActivity.isFinishing()){
				return;
			}
			// One dialog is reused while it exists; hideProgress nulls it, so the next call
			// creates a fresh one.
			if (progressDialog == null) {
				progressDialog = CMYProgressDialog.createDialog(mActivity);
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected final boolean isNetworkAvailable() {
		return CMYApplication.getInstance().getSessionManager().isConnected();
	}

	public final void hideProgress(){
		if(this.progressDialog!=null){
			this.progressDialog.dismiss();
			// Cleared so that showProgress builds a new dialog next time.
			progressDialog = null;
		}
	}

	/**
	 * 显示提示
	 *
	 * @param resId
	 */
	protected static void showToast(int resId) {
		ToastManager.getInstance().show(resId);
	}

	protected static void showToast(String str) {
		ToastManager.getInstance().show(str);
	}

	/**
	 * 加载对话框
	 */
	private CMYProgressDialog progressDialog;

	/**
	 * 加载状态
	 */
	protected boolean loading = false;

	/**
	 * 加载数据完成之后操作
	 */
	public void onDataLoaded() {

	}

	/**
	 * 列表刷新
	 */
	public void onDataRefresh() {

	}

	/**
	 * Called right after each start call so the transition applies to the activity just launched.
	 */
	private static void applySlideAnimation(Activity activity){
		activity.overridePendingTransition(R.anim.push_activity_right_in, R.anim.push_activity_left_in) ;
	}

	/**
	 * 开启Activity
	 */
	public final void openActivity(Class target){
		startActivity(new Intent(mActivity, target)) ;
		applySlideAnimation(mActivity);
	}

	/**
	 * 开启Activity
	 */
	protected final void openActivity(Class target,Intent intent){
		intent.setClass(mActivity, target) ;
		startActivity(intent) ;
		applySlideAnimation(mActivity);
	}

	protected final void openActivityForResult(Class target,Intent intent){
		intent.setClass(mActivity, target) ;
		// Uses REQUEST_CODE, the same code that startLoginForResult uses.
		startActivityForResult(intent,REQUEST_CODE) ;
		applySlideAnimation(mActivity);
	}

	/**
	 * Set in onAttach; startLoginForResult polls it.
	 */
	protected boolean attached = false;

	/**
	 *打开登录Activity
	 */
	protected final void startLoginForResult() {
		//等待fragment attach到activity
		while (!attached) {
			// Sleeps in 50 ms steps on the calling thread until onAttach has run; an interrupt is
			// only logged and the wait goes on.
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		startActivityForResult(new Intent(mActivity, CMYLoginActivity.class),
				REQUEST_CODE);
		applySlideAnimation(mActivity);
	}

	/**
	 *是否登录状态
	 */
	public static boolean isLoggedIn() {
		// Login state is read from the application's preference store, so every fragment sees the
		// same answer.
		return CMYApplication.getInstance().getPrefStore().hasLogin();
	}

	/**
	 * 创建请求基类
	 */
	public static RequestParams createRequestParams() {
		// Parameters come prefilled from the preference store; callers add their own keys, as
		// addCarToStorage does with log_id.
		return CMYApplication.getInstance().getPrefStore()
				.createRequestParams();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a FragmentActivity.
		fragmentManager=((FragmentActivity)activity).getSupportFragmentManager();
		attached = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// getActivity() is already set here because onAttach runs before onCreate.
			mActivity = getActivity() ;
	}


	/**
	 * The layout must contain all five ids; clicks on backView reach onClick, which finishes the
	 * host activity.
	 */
	protected final void initTopBar(View rootView){

		backView = (ImageView) rootView.findViewById(R.id.top_action_back);
		goImage = (ImageView) rootView.findViewById(R.id.top_action_go_iv);
		rightLayout = (RelativeLayout) rootView.findViewById(R.id.layout_top_right);
		titleView = (TextView) rootView.findViewById(R.id.top_action_title);
		goText = (TextView) rootView.findViewById(R.id.top_action_go_tv);
		backView.setOnClickListener(this);
	}

	/**
	 * intId is a string resource id for the title; both location views route to onClick, which
	 * only shows a toast.
	 */
	protected final void initLocationBar(View rootView,int intId){

		locationView = (TextView) rootView
				.findViewById(R.id.top_location);
		locationPlanView = (TextView) rootView.findViewById(R.id.top_location_plan);
		topTitleView = (TextView) rootView
				.findViewById(R.id.top_title);
		locationView.setOnClickListener(this);
		locationPlanView.setOnClickListener(this);

		topTitleView.setText(intId);

	}

	protected final void initPullRefresh(View rootView){
		refreshBase = (PullToRefreshBase) rootView
				.findViewById(R.id.scrollview_layout) ;
		// The start time is shown as the last-update label until the first pull completes.
		refreshTime = DateUtil.getCurrentTime();
		// 更新刷新文字
		refreshBase.setLastUpdatedLabel(refreshTime);
		// pullEnabled is read only here, so a subclass must set it before calling this method.
		refreshBase.setPullRefreshEnabled(pullEnabled);
		refreshBase.setOnRefreshListener(new LoginCheckRefreshListener(this));
	}

	protected boolean pullEnabled = true;


	/**
	 * The subclass must assign listView first; hasPageStyle is read once here to turn on scroll
	 * loading.
	 */
	protected final void initListView(){
		listView.setVerticalScrollBarEnabled(false);
		refreshTime = DateUtil.getCurrentTime();
		listView.setLastUpdatedLabel(refreshTime);
		if(hasPageStyle){
			listView.setScrollLoadEnabled(true) ;
		}
		listView.setOnRefreshListener(new RefreshLoadListener(this));
	}


	/**
	 * The label shows when the previous refresh happened; refreshTime is then moved to now for the
	 * next pull.
	 */
	protected final void completeRefresh(PullToRefreshBase refreshView) {
		refreshView.setLastUpdatedLabel(refreshTime);
		refreshView.onPullDownRefreshComplete();
		// 重新设置刷新头
		refreshTime = DateUtil.getCurrentTime();
	}

	/**
	 * Ends a pull-up refresh; unlike completeRefresh, it leaves the label and refreshTime
	 * unchanged.
	 */
	protected static void finishRefresh(PullToRefreshBase refreshView) {
		refreshView.onPullUpRefreshComplete();
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
	}

	@Override
	public void onResume() {
		super.onResume();

		// The location views are filled only under the main activity, so fragments hosted there
		// must have called initLocationBar or these views are null.
		if(mActivity.getClass().getName().equals("com.evravex.wireless.activity.CMYMainActivity")) {
			// A city the user chose comes first, then the stored current city, then the fixed
			// default.
			String defaultCity = (String) CMYApplication.getInstance().getPrefStore()
					.get("current_city", "杭州");

			String city = (String) CMYApplication.getInstance().getPrefStore()
					.get("select_city", defaultCity);

			locationView.setText(city);
			locationPlanView.setText(city);
		}

	}

	/**
	 * 暂停
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 内存不足时
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		this.imageLoader.clearMemoryCache();
	}

	/**
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so that a dialog still on screen does not outlive the fragment.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/**
	 * 获取我的车库
	 */
	protected final void loadMyCarStorage(){
		// The request type is set before the call so the reply can be matched in onResponse.
		this.requestType.set(10);
		showProgress() ;
		ApiClient.requestApi("myCarStorage", createRequestParams(),
				this.responseHandler);
	}

	/**
	 * 往车库添加车辆
	 */
	public final void addCarToStorage(String logId){
		this.requestType.set(66);
		showProgress() ;
		RequestParams params = createRequestParams() ;
		// log_id identifies the entry to add; the request type is set first, as in
		// loadMyCarStorage.
		params.put("log_id", logId);
		ApiClient.requestApi("addCarStorage", params,
				this.responseHandler);
	}

	@Override
	public void onClick(View v) {
		// Subclasses call super.onClick first, so these ids keep this behaviour in every screen.
		switch (v.getId()) {
			case R.id.top_action_back:
				getActivity().finish();
				break;
			case R.id.top_location:
			case R.id.top_location_plan:
				showToast(R.string.cmy_str_support_hz_only) ;
				break;
		}
	}


	/**
	 * ApiHandler基类
	 */
	RequestListener responseHandler = new FragmentResponseHandler(
			this);

	/**
	 * 弹窗
	 */
	public final void showLoginDialog(){
		// dialogType is set before the dialog so onDialogConfirm knows which page to open, even if
		// the dialog is skipped.
		dialogType=1 ;
		// If the host is finishing, no dialog is made and dialog keeps whatever it held before.
		if(!mActivity.isFinishing()){
			dialog =new CMYDialog(mActivity, R.string.cmy_str_login_first);
			dialog.show();
			dialog.setOnActionListener(this);
		}
	}

	/**
	 * messageResId can be any string resource; confirming opens the car brand guide and finishes
	 * the host.
	 */
	protected final void showDialog(int messageResId){
		dialogType=2 ;
		if(!mActivity.isFinishing()){
			dialog =new CMYDialog(mActivity, messageResId);
			dialog.show();
			dialog.setOnActionListener(this);
		}
	}

	/**
	 * Confirming opens the add-car guide with key_from set to plan.
	 */
	protected final void showPlanCheckDialog(){
		dialogType=3;
		if(!mActivity.isFinishing()){
			dialog =new CMYDialog(mActivity, R.string.cmy_str_plan_check_first);
			dialog.show();
			dialog.setOnActionListener(this);
		}
	}

	/**
	 *弹窗消失
	 */
	@Override
	public final void onDialogCancel() {
		// Nothing happens if no dialog was ever created.
		if(dialog!=null) {
			dialog.close();
			//非主页时直接关闭
			if(!mActivity.getClass().getName().equals("com.evravex.wireless.activity.CMYMainActivity")){
				mActivity.finish();
			}
		}
	}

	@Override
	public final void onDialogConfirm() {
		if(dialog!=null) {
			dialog.close();
		}
		// dialogType 0 matches no case, so confirming before any show call only closes the dialog.
		switch (dialogType){
			case 1:
				openActivity(CMYLoginActivity.class);
				break;
			case 2:
				openActivity(CMYGuideCarBrandActivity.class);
				// The host is finished, so going back from the brand guide does not return to this
				// screen.
				mActivity.finish();
				break;
			case 3:
				Intent intent = new Intent() ;
				intent.putExtra("key_from", "plan");
				openActivity(CMYGuideAddCarActivity.class,intent);
				break;
		}
	}

	/**
	 * 请求响应码
	 */
	public static void checkResponseError(JsonObject response){
		// A null or empty reply shows the no-data toast; a null reply then stops, while an empty
		// one still goes on to read error_no.
		if(response==null||response.length()==0){
			showToast(R.string.cmy_str_no_data);
		}
		if (response == null) {
			return;
		}
		int code=response.getInt("error_no")  ;
		// A negative error_no shows error_info as given; zero and positive codes pass with no
		// message.
		if (code < 0) {
			String des= response.getString("error_info") ;
			showToast(des);
		}
	}

	/**
	 * ApiCallback实现
	 *
	 */
	public abstract void onResponse(JsonObject response);


	/**
	 * 重置高度
	 * @param gridView
	 */
	protected static void setGridViewHeight(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;

		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item is built fresh with no recycled view and measured at its natural size,
			// since a spec of 0 means UNSPECIFIED.
			View view = adapter.getView(i, null, gridView);
			view.measure(0,0);
			totalHeight += view.getMeasuredHeight();//累加子项高度
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Rows are counted from the grid's columns (4 until it has been measured), a last partial row
		// included, and each row takes the mean item height: e.g. 5 items of 100 px in 4 columns give
		// 2 rows = 200 px; an empty adapter gives 0.
		int columns = gridView.getNumColumns() > 0 ? gridView.getNumColumns() : 4;
		int rows = (adapter.getCount() + columns - 1) / columns;
		params.height = adapter.getCount() == 0 ? 0 : totalHeight * rows / adapter.getCount();
		gridView.setLayoutParams(params);
	}

}
