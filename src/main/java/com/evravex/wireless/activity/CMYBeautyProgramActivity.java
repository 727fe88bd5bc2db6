/*
 * Shows a beauty-service plan for the current car and lets the user send chosen goods to the cart.
 * onCreate reads the launch extras to pick one of two modes, then loadContent binds the views and
 * calls onRefresh, which sends one of two list requests and records which one in requestType.
 * onResponse branches on requestType: list replies go to showList, and the add-to-cart reply
 * stores the returned ec_id and opens the cart screen. The buy button turns the adapter's
 * selection flags into a comma-joined id string and sends the add-to-cart request.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.ProgramTotalListener;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.service.GoodsItem;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 美容方案
 */
public class CMYBeautyProgramActivity extends CMYBaseCenterActivity implements ProgramTotalListener {

    /**
     * Inflated once in onCreate and handed to initViews in loadContent.
     */
    private View contentView;

    private String mrpId;

    private TextView priceView;
    private TextView programTitle;
    private TextView headTitle;
    private TextView headContext;
    private FrameLayout titleContainer;

    /**
     * Read by position in onClick, so entry i must match the adapter's selected[i].
     */
    private List goodsList;

    /**
     * True only when the intent has key_intent_type and no key_mrpid; intentType then picks the
     * header text and is sent as the request's type.
     */
    private boolean fromIntent = false;
    private int intentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.cmy_activity_beauty_program, null);
        setContentView(contentView);

        Intent intent = getIntent();
        // key_mrpid is checked first, so if both extras are present the mrpid mode wins; with
        // neither, mrpId stays null and the goods request is sent.
        if (intent.hasExtra("key_mrpid")) {
            mrpId = intent.getExtras().getString("key_mrpid");
        } else if (intent.hasExtra("key_intent_type")) {
            fromIntent = true;
            intentType = intent.getExtras().getInt("key_intent_type");
        }

        loadContent();
    }

    @Override
    protected final void loadContent() {
        initTopBar();
        titleView.setText(R.string.cmy_str_beauty_program);

        listView = (PullToRefreshListView) findViewById(R.id.beauty_program_list);
        goodsListView = (ListView) listView.getRefreshableView();

        initListView();

        findViewById(R.id.beauty_program_buy).setOnClickListener(this);
        priceView = ((TextView) findViewById(R.id.beauty_program_price));

        programTitle = ((TextView) findViewById(R.id.beauty_program_title1));
        titleContainer = (FrameLayout) findViewById(R.id.beauty_program_title2);
        headTitle = (TextView) findViewById(R.id.head_title);
        headContext = (TextView) findViewById(R.id.head_context);

        initViews(contentView);

        // Called last because onRefresh toggles programTitle and titleContainer, which are only
        // assigned above.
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

            // Set before sending because onResponse reads it to tell which reply arrived; each new
            // request overwrites it.
            requestType = 12;
            showProgress();
            RequestParams params = createRequestParams();
            // Requires a current car in the application; its model is the only car field this
            // request sends.
            final CarArchives carArchives = CMYApplication.getInstance().getCurrentCar();
            String carModel = carArchives.getModel();
            params.put("car_model", carModel);
            params.put("type", String.valueOf(intentType));

            ApiClient.requestApi("meirongCenter", params,
                    requestCallback);
        } else {
            programTitle.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.GONE);

            // This mode sends the plan id together with the car's mileage and purchase time.
            requestType = 59;
            showProgress();
            RequestParams params = createRequestParams();
            CarArchives cararchives = CMYApplication.getInstance().getCurrentCar();
            String miles = cararchives.getMiles();
            String dateString = cararchives.getBuyTime();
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
            showList(json);
            break;

        case 59:
            showList(json);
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.beauty_program_buy:
            // Example: flags {true, false, true} over goods with ids 5, 7, 9 build "5,9," and the
            // trailing comma is removed to give "5,9".
            boolean[] selected = listAdapter.getSelected();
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
    public final void onRequestProgress(int progress) {
        // -130 is the only progress value handled; it opens the car-guide dialog.
        if (progress == -130) {
            showGuideCarDialog(R.string.cmy_str_car_store_null);
        }
    }

    @Override
    public final void onTotalChanged(double total) {
        // Called by the list adapter through ProgramTotalListener whenever the chosen total
        // changes.
        priceView.setText(TextFormatUtils.formatYuan(total));
    }
}
