/*
 * Shows a beauty-service plan for the current car, fills its own goods list from the reply, and
 * lets the user add chosen goods to the cart. onCreate reads the launch extras to pick a mode,
 * builds a ProgramCheckAdapter for that mode, binds the views and ends with onRefresh, which sends
 * one of two list requests and records it in requestType. onResponse branches on requestType: list
 * replies go to fillGoods, which rebuilds goodsList, switches between the body and the no-data
 * layout and shows the summed price; reply 60 stores ec_id and opens the cart. The buy button
 * joins the selected goods ids and sends the add-to-cart request.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.ProgramCheckAdapter;
import com.evravex.wireless.adapter.ProgramTotalListener;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.service.GoodsItem;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CMYBeautyResultActivity extends CMYActivity implements ProgramTotalListener {

    private String mrpId;

    private TextView priceView;
    private TextView headTitle;
    private TextView headContext;
    private TextView programTitle;
    private FrameLayout titleContainer;

    /**
     * Replaced by fillGoods on every list reply and handed to the adapter, so positions here line
     * up with the adapter's selection flags.
     */
    private List goodsList;

    private LinearLayout bodyLayout = null;
    private RelativeLayout noDataLayout = null;

    private ProgramCheckAdapter goodsAdapter;
    private ListView goodsListView;

    /**
     * Set only when the intent has key_intent_type and no key_mrpid; intentType then picks the
     * header text and is sent as the request's type.
     */
    private boolean fromIntent = false;
    private int intentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmy_activity_beauty_program);

        Intent intent = getIntent();
        // key_mrpid is checked first; with neither extra, mrpId stays null and the goods request
        // is still sent.
        if (intent.hasExtra("key_mrpid")) {
            mrpId = intent.getExtras().getString("key_mrpid");
        } else if (intent.hasExtra("key_intent_type")) {
            fromIntent = true;
            intentType = intent.getExtras().getInt("key_intent_type");
        }

        initTopBar();
        titleView.setText(R.string.cmy_str_beauty_program);

        listView = (PullToRefreshListView) findViewById(R.id.beauty_program_list);
        goodsListView = (ListView) listView.getRefreshableView();
        initListView();

        bodyLayout = (LinearLayout) findViewById(R.id.beauty_program_body);
        noDataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);

        // The sort bar in the shared layout is always hidden on this screen.
        findViewById(R.id.sort_layout).setVisibility(View.GONE);

        findViewById(R.id.beauty_program_buy).setOnClickListener(this);

        priceView = ((TextView) findViewById(R.id.beauty_program_price));

        // The mode picks the adapter constructor: the launch-type mode uses the three-argument
        // form, the plan-id mode passes (byte) 0 and is the only mode that shows the bottom
        // layout.
        if (fromIntent) {
            goodsAdapter = new ProgramCheckAdapter(context, imageLoader,
                    displayOptions);
        } else {
            goodsAdapter = new ProgramCheckAdapter(context, imageLoader,
                    displayOptions, (byte) 0);
            findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
        }

        goodsListView.setAdapter(goodsAdapter);
        goodsListView.setDividerHeight(0);
        goodsListView.setCacheColorHint(Color.TRANSPARENT);

        // Lets the adapter push selection totals back through onTotalChanged, replacing the full
        // total fillGoods shows.
        goodsAdapter.setTotalListener(this);

        programTitle = ((TextView) findViewById(R.id.beauty_program_title1));
        titleContainer = (FrameLayout) findViewById(R.id.beauty_program_title2);
        headTitle = (TextView) findViewById(R.id.head_title);
        headContext = (TextView) findViewById(R.id.head_context);

        // Called last because it toggles programTitle and titleContainer, which are only assigned
        // just above.
        onRefresh();
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();

        // Once a non-empty list is held, a pull only closes the refresh indicator instead of
        // fetching again.
        if(goodsList != null && goodsList.size() != 0){
            completeRefresh(listView);
        }else if (fromIntent) {
            programTitle.setVisibility(View.GONE);
            titleContainer.setVisibility(View.VISIBLE);

            // Values other than 1 or 2 leave the header texts as the layout set them.
            if(intentType == 1){
                headTitle.setText(R.string.cmy_str_recommend_this_month);
                headContext.setText(R.string.cmy_str_beauty_program);
            }else if(intentType == 2){
                headTitle.setText(R.string.cmy_str_recommend_same_car);
                headContext.setText(R.string.cmy_str_beauty_program);
            }

            // onResponse reads requestType to route the reply, so it must be set before the
            // request goes out.
            requestType = 12;
            showProgress();
            RequestParams params = createRequestParams();
            final CarArchives carArchives = CMYApplication.getInstance().getCurrentCar();
            String carModel = carArchives.getModel();
            params.put("car_model", carModel);
            params.put("type", String.valueOf(intentType));

            ApiClient.requestApi("meirongCenter", params,
                    requestCallback);
        } else {
            programTitle.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.GONE);
            
            requestType = 59;
            showProgress();
            RequestParams params = createRequestParams();
            CarArchives cararchives = CMYApplication.getInstance().getCurrentCar();
            String miles = cararchives.getMiles();
            String dateString = cararchives.getBuyTime();
            // This mode sends the plan id together with the current car's mileage and purchase
            // time.
            params.put("mrpid", mrpId);
            params.put("current_miles", miles);
            params.put("car_buy_time", dateString);
            ApiClient.requestApi("meirongGoods", params,
                    requestCallback);
        }
    }

    @Override
    public final void onResponse(JsonObject json) {
        handleResponse(json);

        switch (requestType) {
        case 12:
            fillGoods(json);
            break;

        case 59:
            fillGoods(json);
            break;

        case 60:
            String ecId = json.getJsonObject("data").getString("ec_id");
            CMYApplication.getInstance().getPrefStore()
                    .put("ec_id", ecId);
            Intent intent = new Intent();
            intent.putExtra("key_from", "from_beauty_program");
            startActivityWithIntent(CMYCartActivity.class, intent);
            finish();
            break;
        }

    }

    /**
     * Builds a new goodsList from the reply's data array and sums each item's shop price for the
     * price label; example: prices 30.0 and 45.5 give a total of 75.5, formatted by formatYuan.
     */
    private void fillGoods(JsonObject json) {
        JsonArray items = json.getJsonArray("data");
        goodsList = new ArrayList();

        // An empty array shows the no-data layout; the adapter still receives the empty list and
        // the price label shows the formatted zero total.
        if (items.length() > 0) {
            bodyLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            bodyLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }

        double totalPrice = 0;
        for (int i = 0; i < items.length(); i++) {
            JsonObject object = items.getJsonObject(i);
            GoodsItem goodsItem = new GoodsItem(object);
            double price = goodsItem.getShopPrice();
            totalPrice += price;
            goodsItem.setShopPrice(price);
            goodsList.add(goodsItem);
        }

        // The adapter gets the same list object that onClick later reads by position.
        goodsAdapter.setItems(goodsList);

        priceView.setText(TextFormatUtils.formatYuan(totalPrice));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.beauty_program_buy:
            // Example: flags {true, false, true} over ids 5, 7, 9 build "5,9," and the trailing
            // comma is removed to give "5,9".
            boolean[] selected = goodsAdapter.getSelected();
            String goodsIds = "";
            if (selected != null) {
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        GoodsItem goodsItem = (GoodsItem) goodsList.get(i);
                        goodsIds += goodsItem.getGoodsId() + ",";
                    }
                }
                if (!TextUtils.isEmpty(goodsIds)) {
                    goodsIds = TextFormatUtils.removeLastChar(goodsIds);
                }
            }

            // An empty list or no selection shows a toast and sends nothing.
            if (goodsList == null || goodsList.size() == 0
                    || TextUtils.isEmpty(goodsIds)) {
                ToastManager.getInstance().show(
                        R.string.cmy_str_beauty_program_none);
            } else {
                // The cart reply is told apart from list replies by this value in onResponse.
                requestType = 60;
                showProgress();
                RequestParams params = createRequestParams();
                // Falls back to an empty string until a reply 60 has stored an ec_id.
                String ecId = (String) CMYApplication.getInstance().getPrefStore()
                        .get("ec_id", "");
                params.put("ec_id", ecId);

                String modelId = CMYApplication.getInstance().getCurrentCar()
                        .getModel();
                params.put("car_model", modelId);
                params.put("goods_ids", goodsIds);
                params.put("splist", "");
                ApiClient.requestApi("addToCart", params,
                        requestCallback);
            }
            break;
        }
    }

    @Override
    public final void onTotalChanged(double total) {
        // Called by the adapter through ProgramTotalListener, so the label shows the chosen goods'
        // total rather than the full sum from fillGoods.
        priceView.setText(TextFormatUtils.formatYuan(total));
    }

    @Override
    public final void onRequestProgress(int progress) {
        // -130 is the only progress value handled; it opens the car-guide dialog.
        if (progress == -130) {
            showGuideCarDialog(R.string.cmy_str_car_store_null);
        }
    }

}
