/*
 * Login screen that pre-fills phone and password from remembered accounts in the data cache and
 * lists those accounts in a drop-down popup. Tapping login sends "userLogin" with requestType 30.
 * onResponse case 30 saves the account, token, confirm value, name and phone to preferences, then
 * either requests the car list or returns to the caller. Later replies (case 10 with a car list,
 * case 66 after addCarStorageFromCache) end by opening the main screen or returning RESULT_OK.
 * requestType is the shared field that routes each reply, so it must be set before each request.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.LoginUserAdapter;
import com.evravex.wireless.adapter.LoginUserListener;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.storage.account.LoginAccount;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.util.NetworkUtils;
import com.evravex.wireless.view.EditTextWithDelete;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CMYLoginActivity extends CMYActivity implements View.OnClickListener, LoginUserListener {

	/**
	 * Its width at popup creation becomes the popup width.
	 */
	private RelativeLayout phoneLayout = null;// 用于计算填写用户名的宽度
	EditTextWithDelete phoneEdit = null;
	EditTextWithDelete pwdEdit = null;
	private Button loginButton = null;
	private TextView findPwdView = null;

	
	/**
	 * Set from the "key_from" extra. Only "go_guide" makes returnToCaller open the main screen
	 * instead of returning a result.
	 */
	private String fromPage = "";
	
	private TextView pageTitleView = null;// 页面标题
	private TextView registerView = null;// 注册
	private ImageView backView = null;// 返回按钮
	private ImageView moreView = null;// 更多选择
	private PopupWindow accountPopup = null;// 显示已经记住的用户名
	private LoginUserAdapter accountAdapter = null;// 记住用户名的适配器类

	/**
	 * Trimmed values captured when login is tapped; onResponse saves these, not whatever the
	 * fields hold when the reply arrives.
	 */
	private String phone = "";
	private String password = "";

	private ListView accountList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_login);

		phoneLayout = (RelativeLayout) this.findViewById(R.id.layout_user_phone);
		phoneEdit = (EditTextWithDelete) this.findViewById(R.id.cmy_login_edittext_phone);
		pwdEdit = (EditTextWithDelete) this.findViewById(R.id.cmy_login_edittext_pwd);
		pageTitleView = (TextView) this.findViewById(R.id.top_action_title);
		pageTitleView.setText(R.string.cmy_str_login_head_login);

		loginButton = (Button) this.findViewById(R.id.cmy_login_button);
		registerView = (TextView) this.findViewById(R.id.top_action_go_tv);
		registerView.setText(R.string.cmy_str_login_head_register);
		registerView.setVisibility(View.VISIBLE);
		
		backView = (ImageView) this.findViewById(R.id.top_action_back);
		moreView = (ImageView) this.findViewById(R.id.img_more);
		findPwdView = (TextView) this.findViewById(R.id.login_find_pwd);
		backView.setVisibility(View.VISIBLE);

		phoneEdit.setText((String) CMYApplication.getInstance().getPrefStore().get("user_phone", ""));
		
		
		// The adapter starts empty and showAccountPopup fills it. The ListView is built in code so
		// it can be the popup's content view.
		accountAdapter = new LoginUserAdapter(this, new ArrayList<LoginAccount>());
		accountList = new ListView(this);
		accountList.setAdapter(accountAdapter);
		accountList.setDividerHeight(0);
		accountList.setCacheColorHint(0);
		
		List<LoginAccount> accounts = CMYApplication.getInstance().getDataCache().getLoginAccounts();
				
		// With remembered accounts, both fields are made non-focusable so no keyboard appears;
		// tapping a field restores focus in onClick.
		if (accounts.size() > 0) {
			phoneEdit.setFocusable(false);//设置电话号码不可编辑
			pwdEdit.setFocusable(false);//设置密码不可编辑
			
			
			LoginAccount currentAccount = CMYApplication.getInstance().getDataCache().getCurrentAccount();

			// With no current account it falls back to the last stored one (index 2 when three are
			// stored) and records it as current.
			if(currentAccount == null){
				currentAccount = accounts.get(accounts.size() - 1);
				CMYApplication.getInstance().getDataCache().setCurrentAccount(currentAccount);
			}
			
			phoneEdit.setText(currentAccount.getPhone());
			phoneEdit.setSelection(currentAccount.getPhone().length());
			
			pwdEdit.setText(currentAccount.getPassword());						
		}else{
			// No remembered accounts: the fields stay empty and the keyboard opens after 200 ms.
			showKeyboardDelayed(200);
		}
		
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		
		loginButton.setOnClickListener(this);
		phoneEdit.setOnClickListener(this);// 响应电话号码编辑
		registerView.setOnClickListener(this);// 响应注册
		backView.setOnClickListener(this);// 响应返回按钮
		findPwdView.setOnClickListener(this);// 响应找回密码
		moreView.setOnClickListener(this);// 响应下拉框事件
		pwdEdit.setOnClickListener(this);// 响应密码输入框事件

		phoneEdit.setOnKeyListener(keyListener);
		pwdEdit.setOnKeyListener(keyListener);
		Intent extra = getIntent();

		if (extra.hasExtra("key_from")) 
			fromPage = extra.getExtras().getString("key_from");

	}
	
	/**
	 * Copies the accounts into a new list before giving it to the adapter. The popup is built
	 * once, at the phone row's width at that moment, and reused; later calls only refresh the
	 * items and show it below the phone field.
	 */
	private void showAccountPopup(List<LoginAccount> accounts) {

		List<LoginAccount> accountList = new ArrayList<LoginAccount>();
		
		for(int i = 0 ; i < accounts.size() ; i++){
			accountList.add(accounts.get(i));
		}
		
		accountAdapter.setItems(accountList);
		accountAdapter.setListener(this);

		if (accountPopup == null)
			accountPopup = new PopupWindow(this.accountList, phoneLayout.getWidth(), LayoutParams.WRAP_CONTENT, true);

		accountPopup.setFocusable(true);
		accountPopup.setOutsideTouchable(true);
		accountPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_box_bg));
		
		accountPopup.showAsDropDown(phoneEdit);

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.top_action_back:
			 finish();
			 break;
		case R.id.img_more:
			hideKeyboard();
			
			// An existing popup toggles between shown and dismissed. Without one, it is built from
			// the cache, or a toast appears when no accounts are stored.
			if(accountPopup != null){
				if(!accountPopup.isShowing())
					accountPopup.showAsDropDown(phoneEdit);
				else
					accountPopup.dismiss();						
			
			}else{
				
				List<LoginAccount> accounts = CMYApplication.getInstance().getDataCache().getLoginAccounts();
				if (accounts.size() > 0) {
					showAccountPopup(accounts);
				}else{
					showToast("\u6ca1\u6709\u8d26\u53f7\u65e0\u8bb0\u5f55");
				}	
			}
			break;
		case R.id.cmy_login_button:// 登入页面:响应登入事件  				
			phone = phoneEdit.getText().toString().trim();

			// If the entered phone differs from the last saved one, all preferences are cleared
			// before login, so the previous user's token and current car are not carried over.
			String currentPhone = (String) CMYApplication.getInstance().getPrefStore().get("user_phone", "");
			
            if(!TextUtils.isEmpty(currentPhone) && !phone.equals(currentPhone)){                                   
                CMYApplication.getInstance().getPrefStore().clear();
            }
            
			password = pwdEdit.getText().toString().trim();
			// Empty phone or password is rejected first, then the phone format; the request is
			// sent only when both checks pass.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
				ToastManager.getInstance().show(R.string.cmy_str_login_Toast_isnull);
			} else if (!NetworkUtils.isValidPhone(phone)) {
				ToastManager.getInstance().show(R.string.cmy_str_login_Toast_phone);
			} else {					
				showProgress();
				String confirm = NetworkUtils.buildConfirm(phone);

				// 30 routes the reply to the login branch of onResponse.
				requestType = 30;
				RequestParams params = new RequestParams();
				params.put("mobile", phone);
				params.put("password",password);
				params.put("confirm", confirm);

				
				ApiClient.requestApi("userLogin", params,requestCallback);
			}

			break;
		case R.id.login_find_pwd:
			startActivityOf(CMYFindPwdActivity.class);
			break;
		case R.id.top_action_go_tv:
			Intent intent = new Intent();                                   
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityWithIntent(CMYRegisterActivity.class, intent);//进入注册页面
			
			break;
		// Restores the focus that onCreate disabled when accounts were pre-filled.
		case R.id.cmy_login_edittext_phone:
			phoneEdit.setFocusable(true);
			phoneEdit.setFocusableInTouchMode(true);
			phoneEdit.requestFocus();
			phoneEdit.requestFocusFromTouch();
			break;
		case R.id.cmy_login_edittext_pwd:
			pwdEdit.setFocusable(true);
			pwdEdit.setFocusableInTouchMode(true);
			pwdEdit.requestFocus();
			pwdEdit.requestFocusFromTouch();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResponse(JsonObject object) {
		
		// handleResponse runs for every reply before the branch on requestType.
		handleResponse(object);
		
		switch (requestType) {
		case 30:
			JsonObject data = object.getJsonObject("data");
			// The token comes from the top level and the other fields from "data"; missing keys
			// become "".
			String token = object.optString("token", "");
			String phone = data.optString("mobile", "");
			String memberId = data.optString("member_id", "");
			String name = data.optString("username", "");

			// Stores the phone and password as typed, not the mobile value the server returned.
			CMYApplication.getInstance().getDataCache().saveAccount(new LoginAccount(this.phone, this.password, "1"));
			
			CMYApplication.getInstance().getPrefStore().put("user_token", token);
			// The stored confirm value is built from the member id, whereas the one sent at login
			// was built from the phone.
			CMYApplication.getInstance().getPrefStore().put("user_confirm", NetworkUtils.buildConfirm(memberId));
			
			// A blank username falls back to the returned mobile number as the display name.
			if (isBlank(name))
				CMYApplication.getInstance().getPrefStore().put("user_name", phone);
			else
				CMYApplication.getInstance().getPrefStore().put("user_name", name);

			CMYApplication.getInstance().getPrefStore().put("user_phone", phone);
			
			// Without a current car it requests the user's car list first; otherwise it leaves the
			// screen at once.
			if(!hasCurrentCar()){
				requestMyCarStorage();
			}else{
				returnToCaller();	
			}
			
			break;
			
		case 10:
			
			// Example: for [{log_id:"a", is_default:0}, {log_id:"b", is_default:1}] the loop stops
			// at "b", stores that car as current and returns to the caller. If no entry is
			// default, log_id ends as the last entry's id and that car is added through
			// addCarStorage.
			JsonArray array = object.getJsonArray("data");

			boolean defaultExist = false;
			String log_id = "";

			// Look for the default car; remember the last log id in case there is none
			for (int i = 0; i < array.length(); i++) {	
				JsonObject jsonObj = array.getJsonObject(i);
				log_id = jsonObj.optString("log_id");

				int isDefault = jsonObj.optInt("is_default");
				if(isDefault == 1){
					defaultExist = true;
					
					CarArchives car = new CarArchives(jsonObj);
					
					// Buy time is reformatted only when it is present.
					if(!isBlank(car.getBuyTime()))
						car.setBuyTime(DateUtil.formatDate(car.getBuyTime()));
					
					// The default car is kept both as JSON in preferences and in application
					// memory.
					CMYApplication.getInstance().getPrefStore().put("current_car", car.toJsonObject().toString());
					CMYApplication.getInstance().setCurrentCar(car);						
						
					break;
				}
				
			}
			
			// An empty array, a default car or a blank last log_id all lead straight back to the
			// caller.
			if(array.length() > 0 && !defaultExist && !TextUtils.isEmpty(log_id)){
				addCarStorage(log_id);				
			}else{
				returnToCaller();
			}

			break;	
			
		// After a car is added from the cache, the main screen opens whatever fromPage holds.
		case 66:
			openMainActivity();
			finish();
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Finishes in both cases: with fromPage "go_guide" the main screen opens first; otherwise the
	 * starter receives RESULT_OK.
	 */
	private void returnToCaller(){
		if(!TextUtils.isEmpty(fromPage) && fromPage.equals("go_guide")){
			openMainActivity();
			finish();
		}else{
			setResult(RESULT_OK);
			finish();
		}
	}
		
	@Override
	public final void addCarStorageFromCache(){
		// 66 routes the reply to case 66. The current car must be set, since its model, miles and
		// buy time are read without a null check.
		requestType = 66;
	
		showProgress();
		
		CarArchives currentCar = CMYApplication.getInstance().getCurrentCar();
		String model = currentCar.getModel();
		String miles = currentCar.getMiles();
		String buyTime = currentCar.getBuyTime();
		
		RequestParams params = createRequestParams();
		
		params.put("car_model", model);
		params.put("current_miles", miles);
		params.put("car_buy_time", buyTime);
		
		ApiClient.requestApi("addCarStorage", params,requestCallback);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only RESULT_OK for request code 107 is handled. The extra "dialog_show" equal to "yes"
		// opens the guide with key_from "plan"; any other value finishes this screen.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 107:

				String dialog_show = intent.getExtras().get("dialog_show").toString();

				if (dialog_show.equals("yes")) {
					Intent planIntent = new Intent();
					planIntent.putExtra("key_from", "plan");
					startActivityWithIntent(CMYGoGuideActivity.class, planIntent);
				} else {
					finish();
				}

				break;

			default:
				break;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes this screen and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final void onItemSelected(LoginAccount account) {
		
		if(accountPopup != null)
			accountPopup.dismiss();
		
		phoneEdit.setText(account.getPhone());
		phoneEdit.setSelection(account.getPhone().length());
					
		pwdEdit.setText(account.getPassword());
		pwdEdit.setFocusable(false);
		phoneEdit.setFocusable(true);
		phoneEdit.setFocusableInTouchMode(true);
		phoneEdit.requestFocus();
		phoneEdit.requestFocusFromTouch();	
	}

	@Override
	public final void onItemDeleted(LoginAccount account) {
		
		CMYApplication.getInstance().getDataCache().removeAccount(account.getPhone());
			
		List<LoginAccount> accounts = CMYApplication.getInstance().getDataCache().getLoginAccounts();
		
		if (accounts.size() > 0) {			
			if(phoneEdit.getText().toString().trim().equals(account.getPhone())){
				LoginAccount currentAccount = CMYApplication.getInstance().getDataCache().getCurrentAccount();
				
				if(currentAccount == null){
					currentAccount = accounts.get(accounts.size() - 1);
					
					CMYApplication.getInstance().getDataCache().setCurrentAccount(currentAccount);
				}
				
				phoneEdit.setText(currentAccount.getPhone());
				phoneEdit.setSelection(currentAccount.getPhone().length());
				pwdEdit.setText(currentAccount.getPassword());			
			}			
			
			showAccountPopup(accounts);

			accountPopup.showAsDropDown(phoneEdit);
		}else{
			phoneEdit.setText("");
			pwdEdit.setText("");
			
			showKeyboardDelayed(200);
			
			accountPopup.dismiss();
			accountPopup = null;
		}
	}
}
