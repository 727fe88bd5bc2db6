/*
 * Builds the "mine" profile screen and keeps it in step with the server and with locally cached
 * values. onCreateView inflates an outer layout with the header buttons and pull-to-refresh
 * control, inflates a second content layout into the refreshable ScrollView, and sends every
 * tappable view to onClick. onStart fills the cart badge and car summary from the preference store
 * and the current car. onResume either blanks the user fields or calls loadMineData, which stores
 * 56 in the shared requestType so that onResponse picks the branch that fills the name, balances
 * and badges.
 */
package com.evravex.wireless.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYCarArchivesActivity;
import com.evravex.wireless.activity.CMYCartActivity;
import com.evravex.wireless.activity.CMYChargeActivity;
import com.evravex.wireless.activity.CMYCouponActivity;
import com.evravex.wireless.activity.CMYDiscountPackageActivity;
import com.evravex.wireless.activity.CMYFeedBackActivity;
import com.evravex.wireless.activity.CMYMessageActivity;
import com.evravex.wireless.activity.CMYOrderActivity;
import com.evravex.wireless.activity.CMYReceptionCenterActivity;
import com.evravex.wireless.activity.CMYSettingActivity;
import com.evravex.wireless.activity.CMYUserInfoActivity;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.util.NetworkUtils;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;

import org.json.JSONArray;

/**
 * The view fields are assigned once in onCreateView and read by onStart, onResume, onResponse and
 * onClick, so those callbacks depend on onCreateView having run first.
 */
public class CMYMineFragment extends CMYFragment implements
        OnClickListener  {
    /** 右侧按钮 */
    private ImageView headRightButton = null;
    /** 头像 */
    private ImageView avatarImage = null;
    /** VIP */
    private ImageView vipImage = null;
    /** 用户姓名 */
    private TextView usernameText = null;
    /** 余额 */
    private TextView moneyText = null;
    /** 红包余额 */
    private TextView redPacketMoneyText = null;
    /** 愛车 */
    private ImageView carTypeImage = null;
    /** 车辆信息 */
    private TextView carTypeText = null;
    /** 车型 */
    private TextView carModelText = null;
    /** 订单管理 */
    private RelativeLayout managerLayout = null;
    /** 预约中心 */
    private RelativeLayout receptionLayout = null;
    /** 优惠专区 */
    private RelativeLayout discountLayout = null;
    /** 消息中心 */
    private RelativeLayout messageLayout = null;
    /** 购物车 */
    private RelativeLayout shopCarLayout = null;
    /** 意见反馈 */
    private RelativeLayout feedBackLayout = null;
    /** 红包 */
    private RelativeLayout redPacketLayout = null;
    /** 消息数量 */
    private TextView messageNumberText = null;
    /** 我的购物车数量 */
    private TextView cartNumberText = null;
    /** 车档案布局 */
    private RelativeLayout carArchivesLayout = null;
    /** 充值 */
    private TextView rechargeText = null;

    // 订单管理各状态入口及数量
    // 待付款
    private TextView payOrderText = null;
    // 待付款数量
    private TextView payOrderNumText = null;
    // 待服务
    private TextView serviceOrderText = null;
    // 待服务数量
    private TextView serviceOrderNumText = null;
    // 待取车
    private TextView transportOrderText = null;
    /**
     * Badge for the third entry of order_new_count; hidden when that entry is empty, "0" or
     * "null".
     */
    private TextView transportOrderNumText = null;
    // 待评价
    private TextView valuateOrderText = null;
    /**
     * Badge for the fourth entry of order_new_count, under the same hiding rule as the other
     * three.
     */
    private TextView valuateOrderNumText = null;
    String defaultText = "";
    // 根布局View
    private ScrollView scrollView;
    
    /**
     * onCreateView返回Fragment显示的布局View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // pullEnabled is true only when the network check reports no connection; it is set before
        // initPullRefresh further down.
        pullEnabled = !NetworkUtils.isNetworkAvailable();
        // Outer layout holding the header and the pull-to-refresh control; the profile content is
        // inflated separately and added to its ScrollView.
        View view = inflater.inflate(R.layout.cmy_fragment_mine, null);
        // 左上按钮
        locationView = (TextView) view.findViewById(R.id.cmy_fragment_mine_head_leftbtn);
        locationView.setOnClickListener(this);
		// Both locationView and locationPlanView refer to the same header TextView.
		locationPlanView = locationView;
        // 右上按钮（设置）
        headRightButton = (ImageView) view.findViewById(R.id.cmy_fragment_mine_head_rightbtn);
        // 初始化下拉刷新控件
		initPullRefresh(view);
        // 获取scroll布局
        scrollView = (ScrollView) refreshBase.getRefreshableView();
        // 加载布局文件
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.layout_mian_mine, null);
        // 头像
        avatarImage = (ImageView) layout.findViewById(R.id.cmy_fragment_mine_img);
        // These lookups go through layout, not view, because the content layout is not attached to
        // the outer view until scrollView.addView runs.
        vipImage = (ImageView) layout.findViewById(R.id.cmy_fragment_mine_vip_img);
        usernameText = (TextView) layout.findViewById(R.id.cmy_fragment_mine_username);
        moneyText = (TextView) layout.findViewById(R.id.cmy_fragment_mine_money_tv);
        redPacketMoneyText = (TextView) layout.findViewById(R.id.cmy_hongbao_money_tv);
        carTypeImage = (ImageView) layout.findViewById(R.id.cmy_fragment_mine_car_type_img);
        carTypeText = (TextView) layout.findViewById(R.id.cmy_fragment_mine_cat_type_tv);
        carModelText = (TextView) layout.findViewById(R.id.cmy_fragment_mine_cat_model_tv);
        // 订单管理
        managerLayout = (RelativeLayout) layout.findViewById(R.id.cmy_fragment_mine_manager_layout);
        // 预约中心
        receptionLayout = (RelativeLayout) layout.findViewById(R.id.cmy_fragment_mine_reception_layout);
        // 优惠专区
        discountLayout = (RelativeLayout) layout.findViewById(R.id.cmy_fragment_mine_discount_layout);
        // 消息中心
        messageLayout = (RelativeLayout) layout.findViewById(R.id.cmy_fragment_mine_message_layout);
        // 反馈中心
        feedBackLayout = (RelativeLayout) layout.findViewById(R.id.cmy_fragment_mine_back_layout);
        // 红包
        redPacketLayout = (RelativeLayout) layout.findViewById(R.id.cmy_fragment_hongbao_layout);
        // 充值
        rechargeText = (TextView) layout.findViewById(R.id.cmy_fragment_mine_setmoney);
        // 白色文字
        rechargeText.setTextColor(Color.WHITE);
	    // 购物车
        shopCarLayout = (RelativeLayout) layout.findViewById(R.id.cmy_fragment_mine_shopcar_layout);
        // 消息数量
        messageNumberText = (TextView) layout.findViewById(R.id.cmy_mine_message_number_tv);
        // 购物车数量
        cartNumberText = (TextView) layout.findViewById(R.id.cmy_mine_car_number_tv);
        // 车档案
        carArchivesLayout = (RelativeLayout) layout.findViewById(R.id.cararchives_layout);
        // Drawable alpha runs from 0 to 255, so 40 leaves the card background about 16% opaque.
        carArchivesLayout.getBackground().setAlpha(40);
        // 订单管理的设置
        // 待付款
        payOrderText = (TextView) layout.findViewById(R.id.text_orderpay);
        // 待付款数量
        payOrderNumText = (TextView) layout.findViewById(R.id.text_orderpay_num);
        // 待服务
        serviceOrderText = (TextView) layout.findViewById(R.id.text_orderphz);
        // 待服务数量
        serviceOrderNumText = (TextView) layout.findViewById(R.id.text_orderphz_num);
        // 待取车
        transportOrderText = (TextView) layout.findViewById(R.id.text_orderdfw);
        // Count badge paired with the transport entry; its text and visibility are set only in
        // onResponse.
        transportOrderNumText = (TextView)layout.findViewById(R.id.text_orderdfw_num);
        // Entry for the fourth order state; tapping it opens the order list with its own
        // order_type extra.
        valuateOrderText = (TextView) layout.findViewById(R.id.text_orderdpj);
        // Count badge for the fourth order state, filled from the fourth entry of order_new_count.
        valuateOrderNumText = (TextView) layout.findViewById(R.id.text_orderdpj_num);
        // 添加到view里面
        scrollView.addView(layout);
        // 点击事件
        view.findViewById(R.id.cmy_fragment_mine_shopcar_layout).setOnClickListener(this);
        // Every listener below points to this fragment, so each tap is resolved by view id in
        // onClick; shopCarLayout gets the same listener again further down, which simply replaces
        // the one set through view.
        feedBackLayout.setOnClickListener(this);
        headRightButton.setOnClickListener(this);
        receptionLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        discountLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
        // The username and the avatar both lead to the user info screen through a shared case in
        // onClick.
        usernameText.setOnClickListener(this);
        carArchivesLayout.setOnClickListener(this);
        shopCarLayout.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        // 订单管理
        payOrderText.setOnClickListener(this);
        serviceOrderText.setOnClickListener(this);
        transportOrderText.setOnClickListener(this);
        valuateOrderText.setOnClickListener(this);
        
        // The returned view is the outer layout; the content layout reaches the screen only
        // through the ScrollView it was added to.
        return view;
    }
    // 界面值加载的时候加载信息
    @Override
    public void onResume() {
        // For a logged-in user the profile is requested on every resume, so returning from a child
        // screen shows fresh balances and counts.
        super.onResume();
        // A logged-out user gets a blank name, a zero balance and no VIP badge; the message and
        // order badges keep whatever state they had.
        if (!isLoggedIn()) {
        	// 用户名
            usernameText.setText("");
            // 金额
            moneyText.setText("\t0.0");
            // VIP勋章
            vipImage.setVisibility(View.GONE);
        } else {
            // 加载个人中心的数据
            loadMineData();
        }
    }

    /**
     * 显示购物车数量和爱车信息
     */
    @Override
    public void onStart() {
        // Android calls onStart before onResume, so the defaults set here can be overwritten by
        // the initMyData response that onResume triggers.
        super.onStart();
        // 购物车数量
        String number = (String) CMYApplication.getInstance().getPrefStore().get("cart_number", "0");
        if (!number.equals("0")) {
            cartNumberText.setText(number);
            cartNumberText.setVisibility(View.VISIBLE);
        } else {
            cartNumberText.setVisibility(View.GONE);
        }

        // 设置爱车类型
        CarArchives carArchives = CMYApplication.getInstance().getCurrentCar();

        // The car summary comes from the application's current car, not from the server response.
        String year = carArchives.getYear();
        String brand = carArchives.getBrandName();
        String series = carArchives.getSeriesName();

        // Brand, series and the formatted year suffix are joined without separators, and the
        // result is tested for blank before it is shown.
        String carType = brand + series + TextFormatUtils.formatStyleSuffix(year);
        // When the joined text is blank, a guide string is shown in its place; the model line
        // below falls back the same way.
        carTypeText.setText(!TextFormatUtils.isBlank(carType) ? carType : getResources()
                .getString(R.string.cmy_str_guide_textshowcar));
        // car type
        String type = carArchives.getModelName();
        // 车型显示
        carModelText.setText(!TextFormatUtils.isBlank(type) ? type : getResources().getString(
                R.string.cmy_str_guide_text));

        // car logo
        if (TextUtils.isEmpty(carType) || TextUtils.isEmpty(type)) {
            // If either the car summary or the model is empty, the car image and the avatar both
            // fall back to bundled drawables; the avatar is replaced again once a profile response
            // loads the server picture.
            Resources resources = getResources();
            Drawable drawable = resources.getDrawable(R.drawable.img_splash_car);
            carTypeImage.setImageDrawable(drawable);
            Drawable drawableImage = resources.getDrawable(R.drawable.img_mine_usericon);
            avatarImage.setImageDrawable(drawableImage);
        }else{
        	//　加载车标
            imageLoader.displayImage(carArchives.getLogoUrl(), carTypeImage,imageOptions, null);
        }
    }
    // 获取数据
    @Override
    public final void loadData() {
        // Runs the base loading first, then issues the same profile request that onResume uses.
        super.loadData();
        loadMineData();
    }

    // 我的
    private void loadMineData() {
        // requestType must be set before the request goes out, because onResponse switches on it;
        // with any other value the response drops into the default case and nothing on screen
        // changes.
        requestType.set(56);
        // 请求网络地址
        ApiClient.requestApi("initMyData", createRequestParams(), responseHandler);
    }
  
    /**
     * 解析返回数据
     */
    @Override
    public final void onResponse(JsonObject responseJson) {
        // The error check runs first, and parsing of the "data" object then continues in the
        // branch chosen by requestType.
        checkResponseError(responseJson);
        switch (requestType.get()) {
            // 个人中心
            case 56:
                {
                    // 获取数据对象
                    JsonObject jsonObject = responseJson.getJsonObject("data");
                    // Every field is read as a String, and each one is then tested for blank, "0"
                    // or "null" text before it is shown.
                    String bonus_total_money = jsonObject.getString("bonus_total_money");
                    // 用户名
                    String username = jsonObject.getString("username");
                    // 角色id
                    String role_id = jsonObject.getString("role_id");
                    // 金额
                    String moneyString = jsonObject.getString("cz_money");
                    // 未读消息
                    String unreadString = jsonObject.getString("unread");
                    // 用户头像
                    String headpicString = jsonObject.getString("avatar");
                    // The VIP badge shows only for a logged-in user whose role_id is not "0".
                    if (role_id.equals("0") || !isLoggedIn()) {
                        vipImage.setVisibility(View.GONE);
                    } else {
                        vipImage.setVisibility(View.VISIBLE);
                    }

                    // 用户姓名，为空时使用缓存的登录名称
                    if (TextFormatUtils.isBlank(username)) {
                        // A blank server name falls back to the cached "user_name"; a non-blank
                        // one replaces the cache, so a later blank reply still shows the last
                        // known name.
                        username = (String) CMYApplication.getInstance().getPrefStore()
                                .get("user_name", "");
                    } else {
                        // 用户信息变更
                        CMYApplication.getInstance().getPrefStore()
                                .put("user_name", username);
                    }
                    // 显示头像
                    imageLoader.displayImage(headpicString, avatarImage, imageOptions, null);
                    // 显示用户名
                    usernameText.setText(username);
                    // 格式化用户账户金额,如果为空则默认为0
                    moneyString = TextFormatUtils.isBlank(moneyString) ? "0" : moneyString;
                    // Balance display: zero-like values show "¥ 0.00", amounts under 10000 show
                    // Double's own text, and larger ones are expressed in units of 10000 followed
                    // by 万.
                    String money = "¥ 0.00";
                    // "0.0", "0" and "null" skip parsing and keep the zero text, so only other
                    // strings reach Double.valueOf.
                    if (moneyString != null && !moneyString.equals("0.0")
                            && !moneyString.equals("null") && !moneyString.equals("0")) {
                        Double moneyDouble = Double.valueOf(moneyString);
                        // From 10000 upward the amount is divided by 10000; for example, 10500
                        // gives 1.05 and 12345.6 gives 1.23456.
                        if (moneyDouble >= 10000) {
                            // The remainder within one 10000 unit picks the precision: 10500
                            // leaves 500, which is under 1000, so zero decimals are used, while
                            // 12345.6 leaves 2345.6 and gets one decimal.
                            Double remainder = moneyDouble % 10000;
                            // 格式化处理
                            if (remainder < 1000) {
                                money = "¥ " + TextFormatUtils.formatNumber((moneyDouble / 10000), 0)
                                        + "\t"
                                        + "万";
                            } else {
                                money = "¥ " + TextFormatUtils.formatNumber((moneyDouble / 10000), 1)
                                        + "\t"
                                        + "万";
                            }
                        } else {
                            // 直接显示金额
                            money = "¥ ".concat(String.valueOf(moneyDouble)).concat("\t");
                        }
                    } else {
                        money = "¥ 0.00";
                    }
                    // 显示账户金额
                    moneyText.setText(money);
                    // The red packet amount is shown as the raw server string, with "0"
                    // substituted when it is blank.
                    redPacketMoneyText.setText("¥\t"
                            + (TextFormatUtils.isBlank(bonus_total_money) ? "0" : bonus_total_money));
                    // 是否含有未读消息
                    if (!TextUtils.isEmpty(unreadString) && !unreadString.equals("0")) {
                        messageNumberText.setText(unreadString);
                        messageNumberText.setVisibility(View.VISIBLE);
                    }

                    /**
                     * order_new_count 依次为四种订单的数量
                     * 1.待付款 payOrderNumText
                     * 2.待服务 serviceOrderNumText
                     * 3.待取车 transportOrderNumText
                     * 4.待评价 valuateOrderNumText
                     */

                    String[] orderCounts = new String[4];
                    // Any failure while copying, such as a missing array or an entry that is not a
                    // String, ends the copy silently and leaves the remaining slots null.
                    try {
                        JSONArray order_new_count = jsonObject.getJsonArray("order_new_count");
                        // 订单数量
                        for (int i = 0; i < order_new_count.length(); i++) {
                            orderCounts[i] = (String) order_new_count.get(i);
                        }
                    } catch (Exception e) {
                    }
                    // The index picks the badge: 0 pay, 1 service, 2 transport, 3 valuate. Empty,
                    // "0" and "null" hide that badge.
                    for (int i = 0; i < orderCounts.length; i++) {
                        if (TextUtils.isEmpty(orderCounts[i]) || orderCounts[i].equals("0")
                                || orderCounts[i].equals("null")) {
                            if (i == 0) {
                                payOrderNumText.setVisibility(View.GONE);
                            }
                            if (i == 1) {
                                serviceOrderNumText.setVisibility(View.GONE);
                            }
                            if (i == 2) {
                                transportOrderNumText.setVisibility(View.GONE);
                            }
                            if (i == 3) {
                                valuateOrderNumText.setVisibility(View.GONE);
                            }
                        } else {
                            // Counts above 99 are capped at "99", so "150" shows "99", while "7"
                            // is shown as it came.
                            int num = Integer.parseInt(orderCounts[i]);
                            // 待付款的订单
                            if (i == 0) {
                                // 超出 最大的数量显示为99
                                if (num > 99) {
                                    payOrderNumText.setText("99");
                                } else {
                                    payOrderNumText.setText(orderCounts[i]);
                                }
                                payOrderNumText.setVisibility(View.VISIBLE);
                            }
                            // 待服务的订单
                            if (i == 1) {
                                if (num > 99) {
                                    serviceOrderNumText.setText("99");
                                } else {
                                    serviceOrderNumText.setText(orderCounts[i]);
                                }
                                serviceOrderNumText.setVisibility(View.VISIBLE);
                            }
                            // 待取车的订单
                            if (i == 2) {
                                if (num > 99) {
                                    transportOrderNumText.setText("99");
                                } else {
                                    transportOrderNumText.setText(orderCounts[i]);
                                }
                                transportOrderNumText.setVisibility(View.VISIBLE);
                            }
                            // 待评价的订单
                            if (i == 3) {
                                if (num > 99) {
                                    valuateOrderNumText.setText("99");
                                } else {
                                    valuateOrderNumText.setText(orderCounts[i]);
                                }
                                valuateOrderNumText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                }

            // Responses for any other requestType are ignored by this fragment.
            default:
                break;
        }

    }
    /**
     * 按钮事件处理
     */
    @Override
    public void onClick(View v) {
        // 调用基类的点击处理
        super.onClick(v);
        // The base class handles the click first; the cases below then act on the view id.
        switch (v.getId()) {
            // The left header button only shows a notice and opens nothing.
            case R.id.cmy_fragment_mine_head_leftbtn:
                // 提示当前区域只能支持
                ToastManager.getInstance().show(R.string.cmy_str_support_hz_only);
                break;
            // 设置
            case R.id.cmy_fragment_mine_head_rightbtn:
                openActivity(CMYSettingActivity.class);
                break;
            // 头像
            case R.id.cmy_fragment_mine_img:
                // 用户名
            case R.id.cmy_fragment_mine_username:
                // The avatar case has no break, so it falls through to the username case and both
                // open the user info screen.
                openActivity(CMYUserInfoActivity.class);
                break;
            // 充值
            case R.id.cmy_fragment_mine_setmoney:
                // 充值中心
                openActivity(CMYChargeActivity.class);
                break;
            // 我的车档案
            case R.id.cararchives_layout:
                openActivity(CMYCarArchivesActivity.class);
                break;
            // 订单管理
            case R.id.cmy_fragment_mine_manager_layout:
                // Opens the order list with no order_type extra.
                openActivity(CMYOrderActivity.class);
                break;

            case R.id.text_orderpay:
                // 待付款
                Intent intent = new Intent();
                // Each order-state entry passes its own order_type string to CMYOrderActivity,
                // which is not the numeric orderType the list fragments send to the server.
                intent.putExtra("order_type","dzf");
                openActivity(CMYOrderActivity.class, intent);
                break;

            case R.id.text_orderphz:
                // 待服务
                Intent intent_phz = new Intent();
                intent_phz.putExtra("order_type", "phz");
                openActivity(CMYOrderActivity.class,intent_phz);
                break;

            case R.id.text_orderdfw:
                // 待取车
                Intent intent_qc = new Intent();
                intent_qc.putExtra("order_type", "dfw");
                openActivity(CMYOrderActivity.class, intent_qc);
                break;
            
            case R.id.text_orderdpj:
                // 待评价
                Intent intent_pj = new Intent();
                intent_pj.putExtra("order_type", "dpj");
                openActivity(CMYOrderActivity.class, intent_pj);
                break;
            // 预约中心
            case R.id.cmy_fragment_mine_reception_layout:
                openActivity(CMYReceptionCenterActivity.class);
                break;
            // 红包
            case R.id.cmy_fragment_hongbao_layout:
                openActivity(CMYCouponActivity.class);
                break;
            // 优惠专区
            case R.id.cmy_fragment_mine_discount_layout:
                openActivity(CMYDiscountPackageActivity.class);
                break;
              // 购物车
            case R.id.cmy_fragment_mine_shopcar_layout:
                // Without a network connection the tap only shows a notice and returns before the
                // cart count is read.
                if (!isNetworkAvailable()) {
                    ToastManager.getInstance().show(
                            R.string.cmy_str_net_not_available);
                    return;
                }
                // 获取购物车数
                String number = (String) CMYApplication.getInstance().getPrefStore()
                        .get("cart_number", "");
                // 判断购物车是否有商品
                if (TextUtils.isEmpty(number) || number.equals("0")) {
                    // 提示当前购物车没有商品
                    ToastManager.getInstance().show(R.string.cmy_str_cart_null);
                } else {
                    // The cart opens only when the cached "cart_number" is neither empty nor "0";
                    // here the default is "", while onStart defaults to "0".
                    Intent shopcar_intent = new Intent();
                    shopcar_intent.putExtra("key_from","mine");
                    openActivity(CMYCartActivity.class, shopcar_intent);
                }

                break;

            // 消息中心
            case R.id.cmy_fragment_mine_message_layout:
                // The unread badge is hidden before the message screen opens and shows again only
                // when a later profile response reports unread messages.
                messageNumberText.setVisibility(View.GONE);
                openActivity(CMYMessageActivity.class);
                break;
            // 意见反馈
            case R.id.cmy_fragment_mine_back_layout:
                openActivity(CMYFeedBackActivity.class);
                break;

            default:
                break;

        }

    }

}
