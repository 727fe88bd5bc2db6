/*
 * Base for the app's screens. It wires the shared top bar, pull-to-refresh views, a lazily built
 * progress dialog and confirm dialogs, and it starts other screens with a push animation. onCreate
 * registers the activity with AppManager, and onDestroy removes it again. Request helpers set
 * requestType, may show progress, take base params from the preference store and send through
 * ApiClient with the one requestCallback listener. Dialog helpers record dialogType so the shared
 * confirm and cancel handlers know which dialog answered. Lookup helpers such as initTopBar and
 * initScrollView need setContentView to have run first.
 */
package com.evravex.wireless.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravex.common.activity.LXActivity;
import com.evravex.common.json.JsonObject;
import com.evravex.common.json.RequestListener;
import com.evravex.pullrefresh.PullToRefreshBase;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.pullrefresh.PullToRefreshScrollView;
import com.evravex.uk.co.senab.photo.ImagePagerActivity;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.AppManager;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.callback.ApiCallback;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.model.OrderDetail;
import com.evravex.wireless.pop.CMYDialog;
import com.evravex.wireless.pop.PopupActionListener;
import com.evravex.wireless.service.Merchant;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.view.CMYProgressDialog;
import com.evravex.wireless.util.StringUtils;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public abstract class CMYActivity extends LXActivity implements
		View.OnClickListener, ApiCallback, PopupActionListener {

	protected Context context;
	protected Activity activity;

	protected TextView titleView;
	protected ImageView backImage;
	protected TextView rightTextView;
	protected RelativeLayout rightLayout;
	protected ImageView rightImageView;

	protected PullToRefreshScrollView pullScrollView;
	protected PullToRefreshListView listView;

	protected ScrollView scrollView;

	protected Button button;

	protected Handler handler = new Handler();
	/** Marks which request the shared callback is answering. */
	protected int requestType = 0;
	protected boolean autoLoadMore = false;
	/**
	 * 11010 is the code gotoLogin passes, so onActivityResult can recognise the login result.
	 */
	protected int loginRequestCode = 11010;
	public CMYDialog dialog = null;
	/**
	 * Set by each show*Dialog method before the dialog opens and read in
	 * onDialogConfirm/onDialogCancel: 1 login, 2 guide car, 3 buy card, 4 car delete.
	 */
	public int dialogType = 0;
	public int pageIndex = 1;
	/**
	 * Holds the time of the last completed pull-down; completeRefresh shows it before replacing it
	 * with the current time.
	 */
	protected String refreshTime = DateUtil.getCurrentTime();

	// when set, showProgress() shows no dialog
	protected boolean progressDisabled = false;
	/**
	 * Read only by initScrollView, so a subclass must change it before that call.
	 */
	protected boolean pullEnabled = true;

	/**
	 * Created on the first showProgress and set back to null by dismissProgress and onDestroy, so
	 * each show after a dismiss builds a new dialog.
	 */
	private CMYProgressDialog progressDialog;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Same options as CMYFragment's imageOptions.
	 */
	protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * The one blank-text check (null or only whitespace).
	 */
	protected static boolean isBlank(String text) {
		return StringUtils.isBlank(text);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Applies to the transition just started, so it must follow startActivity or finish.
	 */
	public final void applyPushAnimation() {
		overridePendingTransition(R.anim.push_activity_right_in,
				R.anim.push_activity_left_in);
	}

	/**
	 * @param resId
	 */
	static protected void showToastRes(int resId) {
		ToastManager.getInstance().show(resId);
	}

	protected void showToast(String notice) {
		ToastManager.getInstance().show(notice);
	}

	/**
	 * The label gets the previous refresh time before refreshTime is set to now, so the next pull
	 * shows when this one finished.
	 */
	protected final void completeRefresh(PullToRefreshBase refreshView) {
		refreshView.setLastUpdatedLabel(refreshTime);
		refreshView.onPullDownRefreshComplete();
		refreshTime = DateUtil.getCurrentTime();
	}

	/**
	 * Ends only the pull-up (load more) state; the label and refreshTime are left as they are.
	 */
	static protected void finishRefresh(PullToRefreshBase refreshView) {
		refreshView.onPullUpRefreshComplete();
	}

	/**
	 * Needs a PullToRefreshScrollView with id scrollview_layout; scrollView becomes its inner
	 * ScrollView.
	 */
	protected void initScrollView() {
		pullScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview_layout);
		pullScrollView.setVerticalScrollBarEnabled(true);
		refreshTime = DateUtil.getCurrentTime();
		pullScrollView.setLastUpdatedLabel(refreshTime);
		pullScrollView.setPullRefreshEnabled(pullEnabled);

		pullScrollView.setOnRefreshListener(new ScrollRefreshListener(this));

		scrollView = (ScrollView) pullScrollView.getRefreshableView();
	}

	/**
	 * The subclass must assign listView before this call, or it throws a NullPointerException.
	 * Auto load-more on scroll is switched on only if autoLoadMore is already true.
	 */
	protected final void initListView() {
		listView.setVerticalScrollBarEnabled(false);
		refreshTime = DateUtil.getCurrentTime();
		listView.setLastUpdatedLabel(refreshTime);
		if (autoLoadMore)
			listView.setScrollLoadEnabled(true);
		listView.setOnRefreshListener(new ListRefreshListener(this));
	}

	public void onRefresh() {
	}

	public void onLoadMore() {
	}

	/**
	 * With no network a toast is shown instead of the dialog, even when progressDisabled is set.
	 * Otherwise an existing dialog is reused, and any exception while building or showing it is
	 * printed and ignored.
	 */
	public final void showProgress() {
		if (!this.isNetworkAvailable()) {
			ToastManager.getInstance().show(R.string.cmy_str_net_not_available);
		} else if (!progressDisabled) {
			if (!this.isNetworkAvailable()) {
				ToastManager.getInstance().show(R.string.cmy_str_net_not_available);
				dismissProgress();
			} else {
				try {
					if (progressDialog == null)
						progressDialog = CMYProgressDialog.createDialog(this);
					progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Does nothing when no dialog exists, so it can be called after every reply.
	 */
	public final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the window background, so each layout must paint its own.
		this.getWindow().setBackgroundDrawable(null);

		context = this;
		activity = this;
		AppManager.getInstance();
		AppManager.addActivity(this);
	}

	/**
	 * A missing view throws inside the try and is printed, which leaves the later fields null.
	 * Clicks on back, right text and right layout all go to onClick.
	 */
	public final void initTopBar() {
		try {
			titleView = (TextView) findViewById(R.id.top_action_title);
			backImage = (ImageView) findViewById(R.id.top_action_back);
			backImage.setOnClickListener(this);
			rightTextView = (TextView) findViewById(R.id.top_action_go_tv);
			rightTextView.setOnClickListener(this);

			rightImageView = (ImageView) findViewById(R.id.top_action_go_iv);

			rightLayout = (RelativeLayout) findViewById(R.id.layout_top_right);
			rightLayout.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing before the reference is dropped.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		AppManager.getInstance();
		AppManager.removeActivity(this);
	}

	// sets the grid height to a quarter of the summed item heights
	protected static void adjustGridViewHeight(GridView gv) {
		ListAdapter listAdapter = gv.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, gv);
			// measure(0, 0) means UNSPECIFIED in both directions, so each item reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = gv.getLayoutParams();
		// For example, four items of 100 px each sum to 400, which gives a height of 100.
		params.height = totalHeight / 4;
		gv.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled here; subclasses call super.onClick to keep that
		// behaviour.
		switch (v.getId()) {
		case R.id.top_action_back:
			// Hides the soft keyboard from the focused view so it does not stay up after the
			// screen closes.
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (m.isActive()) {
				View view = getCurrentFocus();
				if (view != null)
					m.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_right_in);
			finish();
			break;
		}
	}

	/**
	 * dialogType is set even when the activity is finishing, but in that case no dialog opens. The
	 * listener is attached after show.
	 */
	public final void showLoginDialog() {
		dialogType = 1;
		if (!activity.isFinishing()) {
			dialog = new CMYDialog(activity, R.string.cmy_str_login_first);
			dialog.show();
			dialog.setOnActionListener(this);
		}
	}

	protected final void showBuyCardDialog() {
		dialogType = 3;
		if (!activity.isFinishing()) {
			dialog = new CMYDialog(activity, R.string.cmy_str_buy_card_tip);
			dialog.show();
			dialog.setOnActionListener(this);
		}
	}

	protected final void showGuideCarDialog(int resourceId) {
		dialogType = 2;
		if (!activity.isFinishing()) {
			dialog = new CMYDialog(activity, resourceId);
			dialog.show();
			dialog.setOnActionListener(this);
		}
	}

	public final void showCarDeleteDialog() {
		dialogType = 4;
		if (!activity.isFinishing()) {
			dialog = new CMYDialog(activity, R.string.cmy_str_car_is_delete);
			dialog.show();
			dialog.setOnActionListener(this);
		}
	}

	public final void startWebActivity(Intent intent) {
		startActivityWithIntent(CMYWebActivity.class, intent);
	}

	@Override
	public void onDialogConfirm() {
		if (dialog != null)
			dialog.close();
		// dialogType tells which dialog was confirmed
		switch (dialogType) {
		case 1:
			startActivityOf(CMYLoginActivity.class);
			break;
		case 2:
			startActivityOf(CMYGuideCarBrandActivity.class);
			finish();
			break;
		case 3:
			startActivityOf(CMYDiscountPackageAllActivity.class);
			finish();
			break;
		case 4:
			onCarDeleteConfirm();
			break;
		}
	}

	@Override
	public void onDialogCancel() {
		if (dialog != null) {
			dialog.close();
			if (dialogType != 4)
				((Activity) context).finish();
		}
	}

	public void onReload() {
	};

	public void onCarDeleteConfirm() {
	}

	public void onRequestProgress(int progress) {
	}

	public void onRequestSuccess(JsonObject json) {
	}

	/** Called with the whole reply when error_no is negative (other than -1, -110, -41). */
	public void onRequestError(JsonObject json) {
	}

	public abstract void onResponse(JsonObject json);

	/**
	 * A null or empty reply shows a no-data toast, and a negative error_no shows the reply's
	 * error_info as a toast. Any other reply returns with no effect.
	 */
	public final void handleResponse(JsonObject json) {
		if (json == null || json.length() == 0) {
			ToastManager.getInstance().show(R.string.cmy_str_no_data);
			return;
		}
		int errCode = json.getInt("error_no");
		if (errCode < 0) {
			String errInfo = json.getString("error_info");
			showToast(errInfo);
			return;
		}
	}

	/**
	 * @param index
	 * @param urls
	 */
	public final void openImageViewer(int index, String[] urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// The viewer gets the URLs and the start position as the image_urls and image_index
		// extras.
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", index);
		startActivity(intent);
		applyPushAnimation();
	}

	protected final void requestMyCarStorage() {
		// Type 10 marks the stored-car reply.
		requestType = 10;
		showProgress();
		ApiClient.requestApi("myCarStorage", createRequestParams(),
				requestCallback);
	}

	/**
	 * @param logId
	 */
	public final void addCarStorage(String logId) {
		// Uses the same type 66 as addCarStorageFromCache, so both replies look alike to the
		// callback.
		requestType = 66;
		showProgress();
		RequestParams params = createRequestParams();
		params.put("log_id", logId);
		ApiClient.requestApi("addCarStorage", params, requestCallback);
	}

	protected void addCarStorageFromCache() {
		requestType = 66;
		showProgress();

		// Sends the cached car's model, miles and purchase time instead of a log id.
		CarArchives car = CMYApplication.getInstance().getCurrentCar();
		String carModel = car.getModel();
		String miles = car.getMiles();
		String date = car.getBuyTime();

		RequestParams params = createRequestParams();
		params.put("car_model", carModel);
		params.put("current_miles", miles);
		params.put("car_buy_time", date);
		ApiClient.requestApi("addCarStorage", params, requestCallback);

	}

	public static RequestParams createRequestParams() {
		// All request helpers here except checkVersion start from these stored base params.
		return CMYApplication.getInstance().getPrefStore().createRequestParams();
	}

	protected final void checkVersion() {
		// The version check shows no progress dialog and sends empty params, not the stored base
		// ones.
		requestType = 58;
		ApiClient.requestApi("checkVersion", new RequestParams(),
				requestCallback);
	}

	protected final void gotoLogin() {
		// The result comes back under loginRequestCode.
		startActivityForResultWith(CMYLoginActivity.class, new Intent(),
				loginRequestCode, true);
	}

	/**
	 * @return
	 */
	public static boolean hasCurrentCar() {
		// Reads the current_car preference with an empty default; any non-empty value counts as
		// having a car.
		String car = (String) CMYApplication.getInstance().getPrefStore()
				.get("current_car", "");
		return !TextUtils.isEmpty(car);
	}

	/**
	 * @param goodsId
	 */
	public final void openGoodsDetail(int goodsId) {
		Intent intent = new Intent();
		// The id is sent as a string, so 42 becomes "42".
		intent.putExtra("key_intent_goods_id", goodsId
				+ "");
		startActivityWithIntent(CMYGoodsDetailActivity.class, intent);
	}

	protected final void openMainActivity() {
		Intent intent = new Intent(this, CMYMainActivity.class);
		// SINGLE_TOP reuses the main screen when it is already on top instead of stacking a copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	protected final void callService() {
		String number = getResources().getString(R.string.cmy_str_service_number);
		// ACTION_CALL dials straight away rather than opening the dialer, and it needs the
		// call-phone permission.
		this.startActivity(new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:" + number)));
		applyPushAnimation();
	}

	// shows the merchant on the map, or the merchant list if it has no position
	public final void openMerchant(OrderDetail order) {
		// The map value is split as "lon,lat". The literal text "null" counts as no position. A
		// null order does nothing.
		if (order != null) {
			String location = order.getMap();
			if (!TextUtils.isEmpty(location) && !location.equals("null")) {
				try {
					String[] locations = location.split(",");
					// For example, "121.47,31.23" gives lon 121.47 and lat 31.23. A value with no
					// comma or with non-numbers throws and ends in the not-found toast below.
					double lon = Double.parseDouble(locations[0]);
					double lat = Double.parseDouble(locations[1]);
					Merchant merchant = new Merchant(lon, lat,
							order.getSupplierName(), order.getTotalScore(),
							order.getAddr(), "");
					Intent intent = new Intent();
					intent.putExtra("intent_merchant_obj",
							merchant);
					startActivityWithIntent(CMYChooseMerchantMapActivity.class, intent);
				}catch(Exception e){
					showToast(getResString(R.string.cmy_str_nofind_back));
				}
			} else {
				try {
					// With no position, the merchant list opens for the order's goods, with
					// locate_see as the reason.
					Intent intent = new Intent();
					intent.putExtra("key_intent_goods_id",
							order.getGoodsId());
					intent.putExtra("key_intent_locate_reason",
							"locate_see");
					startActivityWithIntent(CMYChooseMerchantActivity.class, intent);
				} catch (Exception ex) {
					showToast(getResString(R.string.cmy_str_lookall_back));

				}

			}
		}
	}

	protected final void startActivityWithIntent(Class activityClass,
			Intent intent) {
		// setClass replaces any component already set on the caller's intent.
		intent.setClass(this, activityClass);
		startActivity(intent);
		applyPushAnimation();
	}

	public final void startActivityOf(Class activityClass) {
		startActivity(new Intent(this, activityClass));
		applyPushAnimation();
	}

	protected final void startActivityForResultWith(Class activityClass,
			Intent intent, int requestCode, boolean animate) {
		intent.setClass(this, activityClass);
		startActivityForResult(intent, requestCode);
		// Passing false for animate lets the caller skip the transition.
		if (animate) {
			applyPushAnimation();
		}
	}

	public static boolean isLoggedIn() {
		return CMYApplication.getInstance().getPrefStore().hasLogin();
	}

	View.OnKeyListener keyListener = new KeyboardEnterListener(this);

	/**
	 * Built with this activity at construction; each request helper here and in subclasses passes
	 * this same instance.
	 */
	RequestListener requestCallback = new ActivityRequestListener(this);
}
