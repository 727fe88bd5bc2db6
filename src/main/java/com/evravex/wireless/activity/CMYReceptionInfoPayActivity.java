/*
 * Shows a reception case that has already been paid and lets the user go to the matching order
 * screen. The case comes from a serialized extra or, when absent, from request 47 keyed on the
 * case code, and showCase fills the views from it. Tapping the order button sends request 48 for
 * the order, and onResponse picks one of five order screens from its status fields. The inherited
 * requestType tells onResponse which of the two replies arrived.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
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
import com.evravex.wireless.model.OrderDetail;
import com.evravex.wireless.model.ReceptionDetail;
import com.evravex.wireless.service.Merchant;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so every clickable view routes into the single onClick
 * switch.
 */
public class CMYReceptionInfoPayActivity extends CMYActivity implements View.OnClickListener {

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
    private TextView timeText = null;

    private Button orderButton = null;
    private ImageView storeAddressImage = null;
    private RelativeLayout addLayout = null;

    /**
     * orderId is filled from the case, from the intent or the 47 response. While it is "" the
     * order button shows the lookorder toast.
     */
    private String caseCode = "";
    private String orderId = "";
    /**
     * This field is assigned from the intent or the 47 response, and openMerchantMap relies on it.
     */
    private ReceptionDetail receptionCase = null;

    private LinearLayout imageLayout = null;
    private ScrollView detailScrollView = null;
    /**
     * All image URLs of the case, not only the three shown as thumbnails; each thumbnail opens the
     * viewer at its own index.
     */
    String[] imageUrls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receptioncenter_info_pay);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The case code from the extra, which keys the 47 detail request.
        caseCode = (String) bundle.get("intent_receptioncenter_object");
        addLayout = (RelativeLayout) findViewById(R.id.add_layout);
        backButton = (ImageView) findViewById(R.id.top_action_back);
        titleText = (TextView) findViewById(R.id.top_action_title);
        titleText.setText(R.string.cmy_str_mine_receptioncenter_info);
        imageLayout = (LinearLayout) findViewById(R.id.layout_img_show);
        typeText = (TextView) findViewById(R.id.receptioncenter_item_type);
        contentText = (TextView) findViewById(R.id.reception_situation_content);
        phoneLayout = (RelativeLayout) findViewById(R.id.layout_phone);
        detailScrollView = (ScrollView) findViewById(R.id.mScrollView);

        launchTimeText = (TextView) findViewById(R.id.reception_launch_time);
        launchContentText = (TextView) findViewById(R.id.reception_launch_content);
        launchImage1 = (ImageView) findViewById(R.id.reception_launch_img1);
        launchImage2 = (ImageView) findViewById(R.id.reception_launch_img2);
        launchImage3 = (ImageView) findViewById(R.id.reception_launch_img3);
        launchUserText = (TextView) findViewById(R.id.reception_launch_user);
        launchUserPhoneText = (TextView) findViewById(R.id.reception_launch_userphone);
        storeText = (TextView) findViewById(R.id.reception_situation_store);
        priceText = (TextView) findViewById(R.id.reception_situation_price);
        timeText = (TextView) findViewById(R.id.reception_situation_time);
        orderButton = (Button) findViewById(R.id.reception_situation_order_btn);
        storeAddressImage = (ImageView) findViewById(R.id.reception_situation_store_address);
        // A missing or mistyped extra is swallowed and leads to the network fetch.
        try {
            receptionCase = (ReceptionDetail) getIntent().getSerializableExtra("intent_lanuch_object");
        } catch (Exception e) {

        }
        if (receptionCase != null) {
            // With a serialized case, orderId is taken from it directly, so the order button works
            // without a detail request.
            orderId = receptionCase.getOrderId();
            showCase(receptionCase);
        } else {
            // Request 47 loads the case; until it returns, receptionCase stays null and the map
            // handlers show a toast.
            requestType = 47;
            showProgress();
            RequestParams params = createRequestParams();
            params.put("case_code", caseCode);
            ApiClient.requestApi("CaseDetail", params, requestCallback);
        }
        // Listeners are attached after the views are bound; a tap made while request 47 is pending
        // sees an empty orderId and a null case.
        backButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        storeAddressImage.setOnClickListener(this);
        launchImage1.setOnClickListener(this);
        launchImage2.setOnClickListener(this);
        launchImage3.setOnClickListener(this);
        addLayout.setOnClickListener(this);
    }

    /**
     * Fills the views from a case; unlike the unpaid screen, it shows a fixed time and has no
     * payment controls.
     */
    private void showCase(ReceptionDetail detail) {
        detailScrollView.smoothScrollTo(0, 0);
        // Status "1" gets the already label on blue; any other value gets the not-yet label on
        // yellow.
        if (detail.getStatus().equals("1")) {
            typeText.setText(R.string.cmy_str_mine_receptioncenter_already);
            typeText.setBackgroundResource(R.drawable.img_blue_re);
        } else {
            typeText.setText(R.string.cmy_str_mine_receptioncenter_not);
            typeText.setBackgroundResource(R.drawable.img_yellow_re);
        }
        // The literal text "null" counts as no reply and shows the placeholder in the tip color.
        if (detail.getReplyContent().equals("null") || TextUtils.isEmpty(detail.getReplyContent())) {
            contentText.setText(getResString(R.string.cmy_str_error_notjieguo));
            contentText.setTextColor(getResources().getColor(R.color.cmy_font_tip));
        } else {
            contentText.setText(detail.getReplyContent());
            contentText.setTextColor(getResources().getColor(R.color.cmy_font_dark));
        }

        launchTimeText.setText(getResString(R.string.cmy_str_repair_re_date) + detail.getInstime());
        if (detail.getContent().equals("null") || TextUtils.isEmpty(detail.getContent())) {
            launchContentText.setText(getResString(R.string.cmy_str_zanwu));
        } else {
            launchContentText.setText(detail.getContent());
        }
        List<String> list = detail.getImgList();
        // At most three thumbnails load; the image row appears only if a first URL exists, and an
        // exception from a load call leaves that slot empty.
        if (list.size() > 0) {
            try {
                imageLoader.displayImage(list.get(0), launchImage1, displayOptions, null);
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

        if (TextUtils.isEmpty(detail.getSupplierName()) || detail.getSupplierName().equals("null")) {
            storeText.setText("");
        } else {
            storeText.setText(detail.getSupplierName());
        }
        // The price shows as "￥" plus the paid amount, for example "￥120.0".
        priceText.setText("￥" + detail.getPaidMoney());
        if (TextUtils.isEmpty(detail.getInstime()) || detail.getInstime().equals("null")) {
            timeText.setText(detail.getInstime());
        } else {
            timeText.setText(detail.getInstime());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_action_back:
                this.finish();
                break;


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
            case R.id.reception_situation_order_btn:
                // Without an order id the tap only shows a toast; otherwise request 48 fetches the
                // order to decide which screen opens.
                if (TextUtils.isEmpty(orderId)) {
                    showToast(getResString(R.string.cmy_str_error_lookorder));
                    return;
                }
                requestType = 48;
                showProgress();
                RequestParams params = createRequestParams();
                params.put("order_id", orderId);
                ApiClient.requestApi("orderDetail", params, requestCallback);
                break;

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

    private void openMerchantMap() {
        if (receptionCase == null) {
            showToast("数据异常，请返回重试~");
            return;
        }
        // The map value is split on a comma into latitude and longitude: "30.5,114.3" gives 30.5
        // and 114.3, which go with the name, score and address to the map screen.
        String map = receptionCase.getMap();
        String[] maps = map.split(",");
        double lat = Double.parseDouble(maps[0]);
        double lon = Double.parseDouble(maps[1]);
        Merchant merchant = new Merchant(lat, lon, receptionCase.getSupplierName(), receptionCase.getTotalScore(), receptionCase.getAddr(), "");
        Intent intent = new Intent();
        intent.putExtra("intent_merchant_obj", merchant);
        this.startActivityWithIntent(CMYChooseMerchantMapActivity.class, intent);
    }

    @Override
    public final void onResponse(JsonObject response) {
        switch (requestType) {
            // Stores the fetched case and its order id, so both the map handlers and the order
            // button work afterwards.
            case 47:
                try {
                    JSONObject obj = response.getJSONObject("data");
                    receptionCase = new ReceptionDetail(obj);
                    orderId = receptionCase.getOrderId();
                    showCase(receptionCase);
                } catch (Exception e) {
                    showToast(getResString(R.string.cmy_str_error_appfack));
                    e.printStackTrace();
                }
                break;

            case 48:
                // Only a NumberFormatException during parsing is caught; it shows a toast and
                // leaves orderDetail null, so no screen opens.
                OrderDetail orderDetail = null;
                try {
                    JsonObject obj = response.getJsonObject("data");
                    orderDetail = new OrderDetail(obj);
                } catch (NumberFormatException e) {
                    showToast(getResString(R.string.cmy_str_error_appfack));
                    e.printStackTrace();
                }
                if (orderDetail != null) {
                    Intent intent = new Intent();
                    intent.putExtra("order_id", orderDetail.getOrderId());
                    // Routing: status 1 with signoff 0 opens transport, status 1 with signoff 2
                    // opens service, status 2 with report 0 opens evaluate, status 2 with report 1
                    // opens finished, and status 0 with report 0 opens pay. Any other combination
                    // opens nothing.
                    if (orderDetail.getOrderStatus().equals("1") && orderDetail.getSignoffStatus().equals("0")) {
                        this.startActivityWithIntent(CMYOrderInfoTransportActivity.class, intent);
                    } else if (orderDetail.getOrderStatus().equals("1") && orderDetail.getSignoffStatus().equals("2")) {
                        this.startActivityWithIntent(CMYOrderInfoServiceActivity.class, intent);
                    } else if (orderDetail.getOrderStatus().equals("2") && orderDetail.getIsReport().equals("0")) {
                        this.startActivityWithIntent(CMYOrderInfoEvaluateActivity.class, intent);
                    } else if (orderDetail.getOrderStatus().equals("2") && orderDetail.getIsReport().equals("1")) {
                        this.startActivityWithIntent(CMYOrderInfoFinishedActivity.class, intent);
                    } else if (orderDetail.getOrderStatus().equals("0") && orderDetail.getIsReport().equals("0")) {

                        this.startActivityWithIntent(CMYOrderInfoPayActivity.class, intent);

                    }
                }
                break;

            default:
                break;
        }
    }

}
