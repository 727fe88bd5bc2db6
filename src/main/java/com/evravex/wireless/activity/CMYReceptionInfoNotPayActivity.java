/*
 * Shows one unpaid reception case and lets the user choose a service time and pay, either through
 * the inherited startPay path or from the account balance. The case comes from a serialized extra.
 * When that extra is absent, it is fetched with request 45. showCase then fills the views and
 * preselects a payment method by comparing the price with the balance. The inherited requestType
 * drives onResponse: 45 shows the fetched case, 46 (balance payment sent) reloads the case as
 * request 3, and 3 opens the pay result screen and finishes this activity.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.ReceptionDetail;
import com.evravex.wireless.pop.DatePopupWindow;
import com.evravex.wireless.service.Merchant;
import com.evravex.wireless.util.DateUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * Extends CMYPayActivity, whose fields orderCode, totalPrice, notifyUrl, uniteId, orderId, payFrom
 * and requestType this class fills before it pays or sends a request.
 */
public class CMYReceptionInfoNotPayActivity extends CMYPayActivity {

    private ImageView backButton = null;
    private TextView titleText = null;

    private TextView typeText = null;
    private TextView contentText = null;
    private RelativeLayout phoneLayout = null;
    private TextView launchContentText = null;
    private TextView launchTimeText = null;
    private ImageView launchImage1 = null;
    private ImageView launchImage2 = null;
    private ImageView launchImage3 = null;
    private TextView launchUserText = null;
    private TextView launchUserPhoneText = null;
    private TextView storeText = null;
    private TextView priceText = null;

    /**
     * Package-private, unlike the other views; its text is both the shown service time and the
     * value the pay handler submits.
     */
    Button timeButton = null;

    private TextView balanceText = null;

    private TextView isBalanceText = null;
    private ImageView balanceImage = null;
    private ImageView alipayImage = null;

    // 立即支付的按钮
    private Button payButton = null;

    /**
     * Both check-mark bitmaps are decoded in showCase, so the payment rows in onClick have images
     * to swap only after a case has been shown.
     */
    private Bitmap selectedBitmap = null;
    private Bitmap unselectedBitmap = null;
    private Resources resources = null;
    /**
     * Holds 0 or 1. showCase sets it to 1 only when the balance covers the price, and only then do
     * the two payment rows let the user switch methods.
     */
    private int balanceSelected = 0;
    /**
     * A value of 1 sends the pay button to startPay and 0 sends it to the balance payCase request;
     * only showCase and the two payment rows write it.
     */
    private int alipaySelected = 0;

    private LinearLayout imageLayout = null;

    private RelativeLayout balanceLayout = null;
    private RelativeLayout alipayLayout = null;

    private RelativeLayout addLayout = null;
    /**
     * Set by showCase; openMerchantMap and the pay handler read it, so both need a case to have
     * been shown first.
     */
    private ReceptionDetail receptionCase = null;
    private ImageView storeAddressImage = null;
    private ScrollView detailScrollView = null;

    /**
     * Holds every image URL of the case, even beyond the three thumbnails, so the viewer opened
     * from thumbnail n starts at index n of the full list.
     */
    String[] imageUrls = null;

    /**
     * Display-formatted minimum appointment date of the case; the time picker converts it back
     * with parseDisplayDate to use as its start date.
     */
    String serviceTime = "";
    /**
     * Passed as is to DatePopupWindow.show; nothing in this class assigns it after its initial
     * empty value.
     */
    String pickerTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receptioncenter_info_notpay);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // orderCode must be set before initViews, because initViews may send the CaseDetail
        // request keyed on it right away.
        orderCode = (String) bundle.get("intent_receptioncenter_object");
        initViews();
        // Listeners are attached only after initViews, because the view fields are null until it
        // runs.
        backButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        storeAddressImage.setOnClickListener(this);
        launchImage1.setOnClickListener(this);
        launchImage2.setOnClickListener(this);
        launchImage3.setOnClickListener(this);
        addLayout.setOnClickListener(this);

    }

    /**
     * Runs on first display and again after each detail response, so it scrolls back to the top
     * and recomputes the payment choice instead of keeping earlier state.
     */
    private void showCase(ReceptionDetail receptionCase) {
        detailScrollView.smoothScrollTo(0, 0);
        this.receptionCase = receptionCase;

        // Status "1" gets the already label on a blue background; any other value gets the not-yet
        // label on yellow.
        if (receptionCase.getStatus().equals("1")) {
            typeText.setText(R.string.cmy_str_mine_receptioncenter_already);
            typeText.setBackgroundResource(R.drawable.img_blue_re);
        } else {
            typeText.setText(R.string.cmy_str_mine_receptioncenter_not);
            typeText.setBackgroundResource(R.drawable.img_yellow_re);
        }

        // A reply of the literal text "null" is treated like an empty one and shows the
        // placeholder in the tip color.
        if (receptionCase.getReplyContent().equals("null") || TextUtils.isEmpty(receptionCase.getReplyContent())) {
            contentText.setText(getResString(R.string.cmy_str_error_notjieguo));
            contentText.setTextColor(getResources().getColor(R.color.cmy_font_tip));
        } else {
            contentText.setText(receptionCase.getReplyContent());
            contentText.setTextColor(getResources().getColor(R.color.cmy_font_dark));
        }

        launchTimeText.setText(getResString(R.string.cmy_str_repair_re_date) + receptionCase.getInstime());

        if (receptionCase.getContent() == null || receptionCase.getContent().equals("null") || TextUtils.isEmpty(receptionCase.getContent())) {
            launchContentText.setText(getResString(R.string.cmy_str_zanwu));
        } else {
            launchContentText.setText(receptionCase.getContent());
        }
        // Up to three thumbnails load; the image row becomes visible only when a first URL exists,
        // and an exception from a load call is swallowed, leaving that slot empty.
        List<String> list = receptionCase.getImgList();
        if (list.size() > 0) {
            try {
                ImageLoader.getInstance().displayImage(list.get(0), launchImage1, displayOptions, null);
                imageLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }
        if (list.size() > 1) {
            try {
                ImageLoader.getInstance().displayImage(list.get(1), launchImage2, displayOptions, null);
            } catch (Exception e) {

            }
        }

        if (list.size() > 2) {
            try {
                ImageLoader.getInstance().displayImage(list.get(2), launchImage3, displayOptions, null);
            } catch (Exception e) {

            }
        }
        imageUrls = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            imageUrls[i] = list.get(i);
        }
        // The launcher name and phone come from stored preferences with empty defaults, not from
        // the case.
        launchUserText.setText(CMYApplication.getInstance().getPrefStore().get("user_name", "").toString());
        launchUserPhoneText.setText(CMYApplication.getInstance().getPrefStore().get("user_phone", "").toString());

        if (receptionCase.getSupplierName() == null || TextUtils.isEmpty(receptionCase.getSupplierName()) || receptionCase.getSupplierName().equals("null")) {
            storeText.setText("");
        } else {
            storeText.setText(receptionCase.getSupplierName());
        }
        // The pay handler parses this text back, so it must stay "￥" followed by the number, for
        // example "￥120.0".
        priceText.setText("￥" + receptionCase.getPaidMoney());
        balanceText.setText(String.format(getResString(R.string.cmy_str_mine_balana), receptionCase.getCzMoney()));
        selectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_selected);
        unselectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_noselected);

        // Example: price 100 with balance 80 preselects alipay and shows isBalanceText; price 50
        // with balance 80 preselects balance and hides it. Equal amounts count as covered by the
        // balance.
        if (receptionCase.getPaidMoney() > receptionCase.getCzMoney()) {

            alipaySelected = 1;
            balanceSelected = 0;
            isBalanceText.setVisibility(View.VISIBLE);
            balanceImage.setImageBitmap(unselectedBitmap);
            alipayImage.setImageBitmap(selectedBitmap);

        } else {
            alipaySelected = 0;
            balanceSelected = 1;
            isBalanceText.setVisibility(View.GONE);
            balanceImage.setImageBitmap(selectedBitmap);
            alipayImage.setImageBitmap(unselectedBitmap);

        }

        // timeButton's text is read back at payment time and converted with parseDisplayDate.
        serviceTime = DateUtil.formatDisplayDate(receptionCase.getMinAppDate());
        timeButton.setText(serviceTime);
    }

    /**
     * 打开商家地图
     */
    private void openMerchantMap() {
        // Needs a case that has been shown; without one a toast asks the user to go back.
        if (receptionCase == null) {
            showToast("程序异常，请返回重试~");
            return;
        }
        // The map value is "lat,lon": "30.5,114.3" gives lat 30.5 and lon 114.3, which go with the
        // name, score and address to the map screen. A blank map does nothing.
        if (!isBlank(receptionCase.getMap())) {
            String map = receptionCase.getMap();
            String[] maps = map.split(",");
            double lat = Double.parseDouble(maps[0]);
            double lon = Double.parseDouble(maps[1]);
            Merchant merchant = new Merchant(lat, lon, receptionCase.getSupplierName(), receptionCase.getTotalScore(), receptionCase.getAddr(), "");
            Intent intent = new Intent();
            intent.putExtra("intent_merchant_obj", merchant);
            this.startActivityWithIntent(CMYChooseMerchantMapActivity.class, intent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_action_back:
                this.finish();
                break;
            // Choosing alipay takes effect only when balanceSelected is 1, meaning the balance
            // covered the price; otherwise alipay is already selected and the tap changes nothing.
            case R.id.relatielayout_zhifubao:
                if (balanceSelected == 1) {
                    alipaySelected = 1;
                    alipayImage.setImageBitmap(null);
                    balanceImage.setImageBitmap(null);
                    alipayImage.setImageBitmap(selectedBitmap);
                    balanceImage.setImageBitmap(unselectedBitmap);
                }
                break;
            // Switching back to balance uses the same guard and resets alipaySelected to 0, so the
            // pay button uses the balance request.
            case R.id.relatielayout_balance:
                if (balanceSelected == 1) {
                    alipaySelected = 0;
                    alipayImage.setImageBitmap(null);
                    balanceImage.setImageBitmap(null);
                    balanceImage.setImageBitmap(selectedBitmap);
                    alipayImage.setImageBitmap(unselectedBitmap);
                }
                break;

            // Reads the number at tap time from a view that initViews does not bind, and starts a
            // direct call intent with it.
            case R.id.layout_phone:
                TextView phoneText = (TextView) findViewById(R.id.reception_situation_phone);
                String phoneNum = phoneText.getText().toString();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
                break;

            case R.id.reception_situation_store_address:
                openMerchantMap();
                break;
            case R.id.add_layout:
                openMerchantMap();
                break;
            // Opens the date picker with the case's minimum date as the start and no end date; the
            // listeners get this activity so they can report the choice.
            case R.id.cmy_activity_rc_btntime:
                String startdate = DateUtil.parseDisplayDate(serviceTime);
                String enddate = "";
                DatePopupWindow datePopup = new DatePopupWindow();
                datePopup.show(context, v, pickerTime, startdate, enddate, new ReceptionInfoPickListener(this), new ReceptionInfoEmptyListener(this));
                break;

            case R.id.cmy_rc_gotopay:
                String time = timeButton.getText().toString();
                // The price is read back from priceText: "￥120.0" is trimmed and stripped to
                // 120.0. A zero or negative price shows the zero-pay toast.
                double price = Double.parseDouble(priceText.getText().toString().trim().replace("￥", "").trim());

                if (price > 0) {

                    // An empty time button blocks payment with a toast.
                    if (isBlank(time)) {
                        showToast(getResString(R.string.cmy_str_error_yynotdate));
                        break;
                    } else {

                        // These superclass fields feed startPay and the pay result screen, so they
                        // are filled before either payment branch runs.
                        totalPrice = receptionCase.getPaidMoney();
                        notifyUrl = receptionCase.getPayNotify();

                        uniteId = orderCode;

                        orderId = receptionCase.getOrderId();

                        payFrom = "from_receptioninfonotpay";
                        if (alipaySelected == 1) {
                            startPay();

                        } else if (alipaySelected == 0) {
                            // Balance payment: request 46 calls payCase with paytype "1" and the
                            // chosen time converted out of display format; onResponse then reloads
                            // the case.
                            showProgress();
                            requestType = 46;
                            RequestParams params = createRequestParams();
                            params.put("case_code", orderCode);
                            params.put("paytype", "1");
                            params.put("app_start_time", DateUtil.parseDisplayDate(time));
                            ApiClient.requestApi("payCase", params, requestCallback);
                        }
                    }
                } else {
                    showToast(getResString(R.string.cmy_str_error_zero_nopay));
                }

                break;

            // Each thumbnail opens the viewer at its own index in imageUrls.
            case R.id.reception_launch_img1:
                openImageViewer(0, imageUrls);
                break;

            case R.id.reception_launch_img2:
                openImageViewer(1, imageUrls);
                break;

            case R.id.reception_launch_img3:
                openImageViewer(2, imageUrls);
                break;

            default:
                break;
        }
    }

    @Override
    protected final void initViews() {
        // resources must be assigned before showCase can run, because showCase decodes the
        // check-mark bitmaps from it.
        resources = getResources();
        addLayout = (RelativeLayout) findViewById(R.id.add_layout);
        backButton = (ImageView) findViewById(R.id.top_action_back);
        titleText = (TextView) findViewById(R.id.top_action_title);
        titleText.setText(R.string.cmy_str_mine_receptioncenter_info);
        detailScrollView = (ScrollView) findViewById(R.id.mScrollView);
        storeAddressImage = (ImageView) findViewById(R.id.reception_situation_store_address);
        imageLayout = (LinearLayout) findViewById(R.id.layout_img_show);
        typeText = (TextView) findViewById(R.id.receptioncenter_item_type);
        contentText = (TextView) findViewById(R.id.reception_situation_content);
        phoneLayout = (RelativeLayout) findViewById(R.id.layout_phone);
        launchTimeText = (TextView) findViewById(R.id.reception_launch_time);
        launchContentText = (TextView) findViewById(R.id.reception_launch_content);
        launchImage1 = (ImageView) findViewById(R.id.reception_launch_img1);
        launchImage2 = (ImageView) findViewById(R.id.reception_launch_img2);
        launchImage3 = (ImageView) findViewById(R.id.reception_launch_img3);
        launchUserText = (TextView) findViewById(R.id.reception_launch_user);
        launchUserPhoneText = (TextView) findViewById(R.id.reception_launch_userphone);
        storeText = (TextView) findViewById(R.id.reception_situation_store);
        priceText = (TextView) findViewById(R.id.reception_situation_price);
        timeButton = (Button) findViewById(R.id.cmy_activity_rc_btntime);
        balanceText = (TextView) findViewById(R.id.cmy_rc_balance_tv);
        isBalanceText = (TextView) findViewById(R.id.cmy_rc_isbalance);
        balanceImage = (ImageView) findViewById(R.id.cmy_rc_balance_ib);
        alipayImage = (ImageView) findViewById(R.id.cmy_rc_zhifubao_ib);
        payButton = (Button) findViewById(R.id.cmy_rc_gotopay);
        balanceLayout = (RelativeLayout) findViewById(R.id.relatielayout_balance);
        alipayLayout = (RelativeLayout) findViewById(R.id.relatielayout_zhifubao);
        storeAddressImage = (ImageView) findViewById(R.id.reception_situation_store_address);
        // This local variable shadows the field; showCase stores the case into the field itself,
        // so later handlers still see it.
        ReceptionDetail receptionCase = null;
        // A missing or mistyped extra is swallowed and leads to the network fetch.
        try {
            receptionCase = (ReceptionDetail) getIntent().getSerializableExtra("intent_lanuch_object");
        } catch (Exception e) {

        }
        if (receptionCase != null) {
            showCase(receptionCase);
        } else {
            requestType = 45;
            showProgress();
            RequestParams params = createRequestParams();
            params.put("case_code", orderCode);
            ApiClient.requestApi("CaseDetail", params, requestCallback);
        }

    }

    @Override
    public final void onResponse(JsonObject response) {
        // handleResponse runs first for every reply; requestType then decides what follows.
        handleResponse(response);
        switch (requestType) {
            case 46:
                // After a balance payment the case is reloaded as request 3, so the result screen
                // gets the current order id.
                requestType = 3;
                showProgress();
                RequestParams params = createRequestParams();
                params.put("case_code", orderCode);
                ApiClient.requestApi("CaseDetail", params, requestCallback);
                break;
            // Parses and shows the reloaded case. If parsing fails, a toast appears and the
            // activity stays open. Otherwise it opens the result screen with success and the pay
            // fields set earlier, then finishes.
            case 3:
                ReceptionDetail detail = null;
                try {
                    JSONObject obj = response.getJSONObject("data");
                    detail = new ReceptionDetail(obj);
                    showCase(detail);
                } catch (Exception e) {
                    showToast(getResString(R.string.cmy_str_error_appfack));
                    e.printStackTrace();
                }
                if (detail != null) {
                    Intent intent = new Intent();
                    intent.putExtra("key_intent_pay_result", "success");
                    intent.putExtra("key_total_price", totalPrice);
                    intent.putExtra("key_notify_url", notifyUrl);
                    intent.putExtra("unite_pay_id", uniteId);
                    intent.putExtra("order_id", detail.getOrderId());
                    this.startActivityWithIntent(CMYPayResultActivity.class, intent);
                    this.finish();
                }

                break;

            // Initial fetch: the parsed case fills the screen; a bad payload shows only a toast.
            case 45:
                try {
                    JSONObject obj = response.getJSONObject("data");
                    receptionCase = new ReceptionDetail(obj);
                    showCase(receptionCase);
                } catch (Exception e) {
                    showToast(getResString(R.string.cmy_str_error_appfack));
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
}
