/*
 * Lists the user's saved cars and lets them add a car, delete one, make one the default or open
 * its details. onRefresh requests the car list with requestType 10, and onResponse branches on
 * requestType: 10 rebuilds carList with the default car moved to the front, 14 removes the deleted
 * car locally, and 13 and 4 both request the list again. The adapter's onCarButtonClick records
 * the chosen log id, which the delete confirmation and the default change then send. After a
 * default change, the reload saves the matching car as the current car in memory and in the
 * preference store.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.CarArchiveActionListener;
import com.evravex.wireless.adapter.CarArchivesAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.util.DateUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CMYCarArchivesActivity extends CMYActivity implements
        CarArchiveActionListener {

    private ImageView backButton = null;
    private TextView titleText = null;
    private TextView addButton = null;
    private ListView carListView = null;

    /**
     * The same list object is given to the adapter at construction and again through setItems
     * after each change.
     */
    private List carList = null;
    private CarArchivesAdapter carAdapter = null;

    /**
     * Set by onCarButtonClick and read later by the delete request and the delete reply.
     */
    private String selectedLogId = "";

    /**
     * Set only when the user makes a car the default. It is never cleared here, so each reload
     * saves that car as current again while it is still listed.
     */
    private String defaultLogId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmy_activity_cararchives);

        carList = new ArrayList();

        backButton = (ImageView) findViewById(R.id.top_action_back);
        titleText = (TextView) findViewById(R.id.top_action_title);
        titleText.setText(R.string.cmy_str_cararchives);

        addButton = (TextView) findViewById(R.id.top_action_go_tv);
        addButton.setText(R.string.cmy_str_cararchives_add);

        listView = (PullToRefreshListView) findViewById(R.id.cararchives_list);
        carListView = (ListView) listView.getRefreshableView();
        initListView();

        carAdapter = new CarArchivesAdapter(this, carList, imageLoader,
                displayOptions);
        carListView.setAdapter(carAdapter);
        carAdapter.setListener(this);

        // Clears the origin marker; the add button sets it to "car_archives" before opening the
        // brand picker.
        CMYApplication.getInstance().setFrom("");

        onRefresh();

        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

    }

    @Override
    public final void onRefresh() {
        super.onRefresh();

        requestType = 10;
        showProgress();
        RequestParams params = createRequestParams();
        ApiClient.requestApi("myCarStorage", params,
                requestCallback);
    }

    @Override
    public final void onResponse(JsonObject json) {
        handleResponse(json);

        switch (requestType) {
        case 10:
            // Cleared before parsing, so each reply fully replaces the shown cars.
            carList.clear();

            JSONArray carArray = json.getJSONArray("data");
            String logId;
            String logUrl;
            String brandName;
            String serName;
            String modelName;
            String modelId;
            String defaultCar;
            String miles;
            String carYear;
            String buyDate;

            // getString throws on a missing key, which ends the loop in the catch below; cars
            // parsed before the bad entry stay in the list.
            try {
                for (int i = 0; i < carArray.length(); i++) {
                    JSONObject sub = (JSONObject) carArray.get(i);
                    // An empty or literal "null" purchase time becomes a placeholder resource
                    // string, anything else is formatted by DateUtil.
                    buyDate = ((TextUtils.isEmpty(sub.getString("car_buy_time")) || sub
                            .getString("car_buy_time").equals("null")) ? getResString(R.string.cmy_str_mine_mindate)
                            : DateUtil.formatDate(sub.getString("car_buy_time")));

                    // A blank mileage is stored as an empty string.
                    miles = isBlank(sub.getString("current_miles")) ? ""
                            : sub.getString("current_miles");
                    modelName = sub.getString("car_model_name");
                    logUrl = sub.getString("car_log_url");
                    serName = sub.getString("car_ser_name");
                    brandName = sub.getString("car_brand_name");
                    logId = sub.getString("log_id");
                    modelId = sub.getString("car_model");
                    carYear = sub.getString("car_year");
                    defaultCar = sub.getString("is_default");

                    CarArchives car = new CarArchives(logId, brandName,
                            serName, modelName, modelId, defaultCar, logUrl,
                            buyDate, miles, carYear);
                    carList.add(car);

                    // Move the default car to the top of the list
                    for (int d = 0; d < carList.size(); d++) {
                        if (((CarArchives) carList.get(d)).getIsDefault()
                                .equals("1")) {
                            if (d != 0) {
                                CarArchives firstCar = (CarArchives) carList.get(0);
                                carList.set(0, carList.get(d));
                                carList.set(d, firstCar);
                            }
                        }
                    }

                    // After a default change, reply 13 triggers this reload. The car matching
                    // defaultLogId then becomes the current car, both in memory and in shared
                    // data as JSON text.
                    if (car.getLogId().equals(
                            defaultLogId)) {
                        // 保存选中车辆的信息

                        CMYApplication.getInstance().setCurrentCar(car);
                        CMYApplication.getInstance().setPlanRefreshNeeded(true);
                        CMYApplication.getInstance().getPrefStore()
                                .put("current_car", car
                                        .toJsonObject().toString());
                    }

                    // Refreshed once per car, so cars parsed before a failure are already shown.
                    carAdapter.setItems(carList);
                }
            } catch (Exception e) {
                // Stop parsing on malformed data
            }

            break;

        case 14:
            // Removes only the first car whose log id equals selectedLogId, then refreshes the
            // adapter.
            for (int i = 0; i < carList.size(); i++) {
                if (((CarArchives) carList.get(i)).getLogId()
                        .equals(selectedLogId)) {
                    carList.remove(i);
                    break;
                }
            }
            carAdapter.setItems(carList);
            break;

        case 13:
            carList.clear();

            // Reloads the list after a default change without showing progress; the reload's reply
            // runs case 10, which saves the new current car.
            requestType = 10;
            ApiClient.requestApi("myCarStorage",
                    createRequestParams(), requestCallback);
            break;

        case 4:
            // Also reloads the list, this time showing progress.
            requestType = 10;
            carList.clear();
            showProgress();
            RequestParams params = createRequestParams();
            ApiClient.requestApi("myCarStorage", params,
                    requestCallback);
            break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.top_action_back:
            finish();
            break;

        case R.id.top_action_go_tv:
            CMYApplication.getInstance().setFrom(
                    "car_archives");
            // Request code 129; onActivityResult only defers to the base class.
            startActivityForResult(new Intent(this,
                    CMYGuideCarBrandActivity.class), 129);
            applyPushAnimation();
            break;
        }

    }

    /**
     * which 0 asks for delete confirmation and which 1 makes the car the default; any other value
     * only records selectedLogId.
     */
    @Override
    public final void onCarButtonClick(String logId, int which) {
        selectedLogId = logId;

        switch (which) {
        case 0:
            showCarDeleteDialog();
            break;

        case 1:
            // Stored before the request so the reload that follows reply 13 can find this car and
            // make it current.
            defaultLogId = logId;
            requestType = 13;
            RequestParams params = createRequestParams();
            params.put("log_id", logId);
            ApiClient.requestApi("changeCarModel", params,
                    requestCallback);
            break;
        }
    }

    @Override
    public final void onCarDeleteConfirm() {
        // Deletes the car from the last button click, since selectedLogId is not changed between
        // the dialog and here.
        super.onCarDeleteConfirm();
        requestType = 14;
        showProgress();
        RequestParams params = createRequestParams();
        params.put("log_id", selectedLogId);
        ApiClient.requestApi("delCarModel", params,
                requestCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCarItemClick(CarArchives car) {
        Intent intent = new Intent();
        // Passes the whole car object to the detail screen, opened with request code 128.
        intent.putExtra("car_info", car);
        startActivityForResultWith(CMYCarArchivesDetailActivity.class, intent, 128, true);
    }

    @Override
    public final void onRequestProgress(int progress) {
        // -130 is the only progress value handled; it opens the car-guide dialog.
        if (progress == -130) {
            showGuideCarDialog(R.string.cmy_str_car_store_null);
        }
    }
}
