/*
 * Shows and edits the archive record of one car and its owner. The car passed in the intent extra
 * car_info supplies the header and the log id, a getCarModelDetail request fills the fields, and
 * editCarModelDetail sends them back. onCreate binds the views and starts the load with
 * requestType 16, and onResponse, switching on requestType, fills every field and builds the two
 * tag grids. Row taps open an edit screen or the date picker under a request code, and
 * onActivityResult writes the returned value into the matching TextView. Save reads the TextViews
 * back, strips the display suffixes and sends them with requestType 17; on reply the buy date and
 * mileage are copied into the app's current car and the screen closes.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.HobbiesAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.model.CarArchivesDetail;
import com.evravex.wireless.model.CarArchivesOption;
import com.evravex.wireless.model.CarLikeStyle;
import com.evravex.wireless.model.CarStyle;
import com.evravex.wireless.pop.SelectDatePopupWindow;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.CMYGridView;
import com.evravex.wireless.view.GenderCallback;
import com.evravex.wireless.view.GenderDialog;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * The TextViews are the only copy of the edited values: save reads their text back rather than
 * keeping separate fields. Any suffix added for display, such as the mileage unit or the year word
 * after the driving age, must therefore be stripped again before the value is sent.
 */
public class CMYCarArchivesDetailActivity extends CMYActivity {

    private ImageView backButton = null;
    private TextView titleText = null;
    private TextView saveText = null;

    private ImageView carImage = null;
    private TextView brandText = null;
    private TextView typeText = null;

    private TextView infoTab = null;
    private TextView userTab = null;

    private RelativeLayout numberLayout = null;
    private RelativeLayout dateLayout = null;
    private RelativeLayout mileageLayout = null;
    private TextView numberText = null;
    /**
     * Left package-visible, as are sexText, carInfo, the selected lists and sexListener, so
     * classes in this package such as the handlers built with this activity can reach them.
     */
    TextView dateText = null;
    private TextView mileageText = null;

    private RelativeLayout nameLayout = null;
    private RelativeLayout sexLayout = null;
    private RelativeLayout ageLayout = null;
    private RelativeLayout phoneLayout = null;
    private RelativeLayout jobLayout = null;
    private RelativeLayout revenueLayout = null;
    private RelativeLayout drivingLayout = null;

    private TextView likeLabelText = null;
    private TextView styleLabelText = null;

    private CMYGridView likeGrid = null;
    private CMYGridView styleGrid = null;

    private TextView nameText = null;
    TextView sexText = null;
    private TextView ageText = null;
    private TextView phoneText = null;
    private TextView jobText = null;
    private TextView revenueText = null;
    private TextView drivingText = null;

    private LinearLayout userInfoLayout = null;
    private LinearLayout carInfoLayout = null;

    //车辆信息
    CarArchives carInfo = null;

    /**
     * Empty until a successful load copies the car's year from carInfo. The date row checks for
     * empty to refuse opening the picker before then.
     */
    private String carYear = "";
    /**
     * Gates save: only true after the load reply was parsed without error. While false, the save
     * button just closes the screen, so a half-filled form is never sent.
     */
    private boolean loaded = false;
    /**
     * Read once in onCreate from cmy_str_guide_mileage, then appended after a tab when mileage is
     * shown and removed again when it is read back for saving.
     */
    private String mileageUnit = "";

    /**
     * Buy date and mileage the current car should take after a save. Both are seeded by the load
     * reply and overwritten with the sent values when save is pressed; the save reply copies them
     * only when they are non-empty.
     */
    private String savedMileage;
    private String savedBuyDate;

    /**
     * Option ids of the checked style tags, and selectedLikes below those of the like tags. Both
     * are created fresh in the load reply, seeded from options whose checked flag is "1", and
     * joined into owner_tag on save.
     */
    List selectedStyles = null;
    List selectedLikes = null;

    /**
     * Handed to GenderDialog together with the current sex label when the sex row is tapped; the
     * handler is built with this activity.
     */
    GenderCallback sexListener = new SexSelectHandler(this);

    /**
     * Binds every view by id and sets up the title bar, which shows a save action. It then starts
     * the load and only afterwards attaches the click listeners, all of which go to onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cmy_activity_cararchivesdetial);

        // The car whose archive is shown. Its log id keys both the load and the save request, and
        // its brand, series, model, year and logo fill the header instead of the reply.
        carInfo = (CarArchives) getIntent().getSerializableExtra("car_info");
        mileageUnit = getResources().getString(R.string.cmy_str_guide_mileage);

        backButton = (ImageView) findViewById(R.id.top_action_back);
        titleText = (TextView) findViewById(R.id.top_action_title);
        saveText = (TextView) findViewById(R.id.top_action_go_tv);
        saveText.setText(R.string.cmy_str_save);
        saveText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.cmy_str_car_detail);
        carImage = (ImageView) findViewById(R.id.car_detail_img);
        brandText = (TextView) findViewById(R.id.car_detail_brand);
        typeText = (TextView) findViewById(R.id.car_detail_type);
        infoTab = (TextView) findViewById(R.id.car_detail_info_tv);
        userTab = (TextView) findViewById(R.id.car_detail_user_tv);
        numberLayout = (RelativeLayout) findViewById(R.id.car_number_relativelayout);
        dateLayout = (RelativeLayout) findViewById(R.id.car_date_relativelayout);
        mileageLayout = (RelativeLayout) findViewById(R.id.car_mileage_relativelayout);
        numberText = (TextView) findViewById(R.id.car_detail_number);
        dateText = (TextView) findViewById(R.id.car_detail_date);
        mileageText = (TextView) findViewById(R.id.car_detail_mileage);

        nameLayout = (RelativeLayout) findViewById(R.id.user_name_relativelayout);
        sexLayout = (RelativeLayout) findViewById(R.id.user_sex_relativelayout);
        ageLayout = (RelativeLayout) findViewById(R.id.user_age_relativelayout);
        phoneLayout = (RelativeLayout) findViewById(R.id.user_phone_relativelayout);
        jobLayout = (RelativeLayout) findViewById(R.id.user_job_relativelayout);
        revenueLayout = (RelativeLayout) findViewById(R.id.user_revenue_relativelayout);
        drivingLayout = (RelativeLayout) findViewById(R.id.user_driving_relativelayout);

        likeLabelText = (TextView) findViewById(R.id.car_detail_opt1);
        styleLabelText = (TextView) findViewById(R.id.car_detail_opt2);

        likeGrid = (CMYGridView) findViewById(R.id.gridview_like);
        styleGrid = (CMYGridView) findViewById(R.id.gridview_style);

        nameText = (TextView) findViewById(R.id.user_detail_name);
        sexText = (TextView) findViewById(R.id.user_detail_sex);
        ageText = (TextView) findViewById(R.id.user_detail_age);
        phoneText = (TextView) findViewById(R.id.user_detail_phone);
        jobText = (TextView) findViewById(R.id.user_detail_job);
        revenueText = (TextView) findViewById(R.id.user_detail_revenue);
        drivingText = (TextView) findViewById(R.id.user_detail_driving);

        userInfoLayout = (LinearLayout) findViewById(R.id.user_info_linearlayout);
        carInfoLayout = (LinearLayout) findViewById(R.id.car_info_linearlayout);

        // requestType tells onResponse which reply is arriving: 16 for this load, 17 for the save.
        requestType = 16;
        showProgress();
        RequestParams params = this.createRequestParams();
        // The load is keyed only by the car's log id, on top of whatever common parameters
        // createRequestParams adds.
        params.put("log_id", carInfo.getLogId());
        ApiClient.requestApi("getCarModelDetail", params, this.requestCallback);

        backButton.setOnClickListener(this);
        infoTab.setOnClickListener(this);
        userTab.setOnClickListener(this);
        saveText.setOnClickListener(this);

        numberLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        mileageLayout.setOnClickListener(this);

        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        revenueLayout.setOnClickListener(this);
        drivingLayout.setOnClickListener(this);
    }

    /**
     * Handles taps on the title bar, the two tabs and every editable row. Each row opens an editor
     * under its own request code, 106 for the date and 120 to 127 for the rest, which
     * onActivityResult maps back to its TextView.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_action_back:
                finish();
                break;
            case R.id.top_action_go_tv:
                // Before a successful load the fields hold no real data, so pressing save only
                // closes the screen.
                if (loaded) {
                    String name = nameText.getText().toString().trim();
                    String sex = sexText.getText().toString().trim();
                    String age = ageText.getText().toString().trim();
                    String phone = phoneText.getText().toString().trim();
                    String job = jobText.getText().toString().trim();
                    String revenue = revenueText.getText().toString().trim();
                    String driving = drivingText.getText().toString().trim();
                    String number = numberText.getText().toString().trim();
                    String date = dateText.getText().toString().trim();
                    // The date is shown in display form and is converted back by
                    // DateUtil.parseDisplayDate; an empty date stays empty rather than being
                    // parsed.
                    if (!TextUtils.isEmpty(date)) {
                        date = DateUtil.parseDisplayDate(date);
                    }
                    // Mileage is shown as the number, a tab and the unit. Removing the unit and
                    // trimming gives the number, so a text of 1200, a tab and the unit is sent as
                    // 1200.
                    String mileage = mileageText.getText().toString().replace(mileageUnit, "").trim();
                    // Built as the style ids followed by the like ids, each followed by a comma,
                    // then the final comma is cut. Styles 3 and 7 with like 12 give "3,7,12"; with
                    // nothing selected the tag string stays "".
                    String tags = "";

                    if (selectedStyles.size() > 0) {
                        for (int i = 0; i < selectedStyles.size(); i++) {
                            tags = tags + selectedStyles.get(i) + ",";
                        }
                    }

                    if (selectedLikes.size() > 0) {
                        for (int i = 0; i < selectedLikes.size(); i++) {
                            tags = tags + selectedLikes.get(i) + ",";
                        }
                    }
                    // The length check keeps substring from being called on an empty string, which
                    // would throw for an end index of -1.
                    if (tags.length() > 0) {
                        tags = tags.substring(0, tags.length() - 1);
                    }

                    // The driving age is shown with a tab and the year word after it; stripping
                    // the word and trimming turns that display into the bare number sent, so 5, a
                    // tab and the word become 5.
                    if (!TextUtils.isEmpty(driving)) {
                        driving = driving.replace(getResString(R.string.cmy_str_mine_year), "").trim();
                    }
                    // The values sent are the ones the current car takes after a successful save.
                    savedBuyDate = date;
                    savedMileage = mileage;
                    showProgress();
                    requestType = 17;
                    // Every field is sent even when unchanged or empty, so the request carries the
                    // whole form as it stands on screen.
                    RequestParams params = this.createRequestParams();
                    params.put("owner_name", name);
                    // sexText shows a label, set on load from the 0/1 code or by sexListener. It is
                    // sent back as that code: "0" for male, "1" for female, "" when unset.
                    params.put("owner_sex", TextUtils.isEmpty(sex) ? ""
                            : sex.equals(getResString(R.string.cmy_str_male)) ? "0" : "1");
                    params.put("owner_age", age);
                    params.put("owner_mobile", phone);
                    params.put("owner_income", revenue);
                    params.put("owner_job", job);
                    params.put("owner_drive_age", driving);
                    params.put("car_buy_time", date);
                    params.put("current_miles", mileage);
                    params.put("car_licence", number);
                    params.put("owner_tag", tags);
                    // The same log id as the load, so the edit applies to the record that was
                    // shown.
                    params.put("log_id", carInfo.getLogId());
                    ApiClient.requestApi("editCarModelDetail", params, this.requestCallback);
                    break;
                } else {
                    // Reached when loaded is false, either because the load is still pending or
                    // because its reply failed to parse.
                    finish();
                    break;
                }

            // The two tabs switch between the car block and the owner block: the tapped tab gets
            // the selected background, its block becomes visible and the other block is set to
            // GONE.
            case R.id.car_detail_info_tv:
                infoTab.setBackgroundResource(R.drawable.img_order_selected);
                userTab.setBackgroundResource(R.drawable.img_order_noselected);
                userInfoLayout.setVisibility(View.GONE);
                carInfoLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.car_detail_user_tv:
                userInfoLayout.setVisibility(View.VISIBLE);
                carInfoLayout.setVisibility(View.GONE);
                infoTab.setBackgroundResource(R.drawable.img_order_noselected);
                userTab.setBackgroundResource(R.drawable.img_order_selected);
                break;

            // The row's current text is passed in under the same key the edit screen returns the
            // result with, and 120 routes that result back to numberText.
            case R.id.car_number_relativelayout:
                startEditActivity("intent_cardetail_number",
                        numberText.getText().toString(), 120);
                break;
            case R.id.car_date_relativelayout: {
                String carDate = dateText.getText().toString();
                int minTime = 0;
                // carYear stays empty until the load response fills it. In that case a toast is
                // shown and the method returns, skipping super.onClick. A non-numeric value makes
                // parseInt throw.
                if (carYear != null && !TextUtils.isEmpty(carYear)) {
                    minTime = Integer.parseInt(carYear);
                } else {
                    showToast(getResString(R.string.cmy_str_cardetail_isnull));
                    return;
                }
                // The picker gets one less than the parsed value. For example, carYear "2015"
                // passes min_time "2014".
                minTime--;
                // With no date shown yet, the picker starts at the minimum year joined with the
                // cmy_str_month_day text; otherwise the shown date is converted back from display
                // form.
                if (isBlank(carDate)) {
                    carDate = minTime + "" + getResString(R.string.cmy_str_month_day);
                } else {
                    carDate = DateUtil.parseDisplayDate(carDate);
                }
                Intent intent = new Intent();
                intent.putExtra("intent_date", carDate);
                // The minimum travels as a string; with carYear "2015" the picker receives "2014"
                // as both the start year and min_time.
                intent.putExtra("min_time", minTime + "");
                this.startActivityForResultWith(SelectDatePopupWindow.class,
                        intent, 106, false);
                break;
            }

            case R.id.car_mileage_relativelayout:

                // The editor gets the bare number: the unit is stripped and the text trimmed,
                // matching what is appended again when request 121 returns.
                startEditActivity("intent_cardetail_km",
                        mileageText.getText().toString().
                                replace(getResources().getString(R.string.cmy_str_guide_mileage), "").trim(), 121);
                break;
            case R.id.user_name_relativelayout:
                startEditActivity("intent_userinfo_name",
                        nameText.getText().toString(), 122);
                break;
            // The dialog is inflated fresh on each tap and gets the current label so it can show
            // the present choice; the result comes back through sexListener rather than
            // onActivityResult.
            case R.id.user_sex_relativelayout: {
                LinearLayout selected = (LinearLayout) View.inflate(this,
                        R.layout.userinfo_sex, null);
                String sex = sexText.getText().toString();
                GenderDialog.showGenderDialog(this, sexListener, selected, sex);
                break;
            }

            case R.id.user_age_relativelayout:
                startEditActivity("intent_userinfo_age",
                        ageText.getText().toString(), 123);
                break;
            case R.id.user_phone_relativelayout:
                startEditActivity("intent_userinfo_phone",
                        phoneText.getText().toString(), 124);
                break;
            case R.id.user_job_relativelayout:
                startEditActivity("intent_userinfo_job",
                        jobText.getText().toString(), 125);
                break;
            case R.id.user_revenue_relativelayout:
                startEditActivity("intent_userinfo_revenue",
                        revenueText.getText().toString(), 126);
                break;
            case R.id.user_driving_relativelayout: {
                // As on save, the year word is stripped so the editor receives the number only;
                // 127 routes the result back to drivingText.
                String driving = drivingText.getText().toString().trim();
                if (!TextUtils.isEmpty(driving)) {
                    driving = driving
                            .replace(getResString(R.string.cmy_str_mine_year), "").trim();
                }
                startEditActivity("intent_userinfo_driving", driving, 127);
                break;
            }
        }
        // Runs for every id after the switch, also after finish or after starting a request; only
        // the date row's early return skips it.
        super.onClick(v);
    }

    /**
     * Applies the value returned by the picker or the edit screen to the field its request code
     * stands for. Cancelled or failed results are ignored, so the field keeps its old text. Each
     * case reads the extra under the key it was started with, so the keys in onClick and here must
     * stay in pairs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 106:
                    // The extra is read from getExtras without a check, so an OK result is
                    // expected to carry the intent_date key.
                    String dateString = data.getExtras().get("intent_date")
                            .toString();
                    if (!TextUtils.isEmpty(dateString)) {
                        String today = DateUtil.getCurrentDate();
                        // When DateUtil.compareDates(today, picked) returns 2 a toast built from
                        // cmy_str_car_bigdate and today's date is shown and the old date is kept;
                        // an empty date from the picker also leaves the field as it was.
                        if (DateUtil.compareDates(today, dateString) == 2) {
                            showToast(getResources().getString(
                                            R.string.cmy_str_car_bigdate)
                                    + today);
                            return;
                        }
                        dateText.setText(DateUtil.formatDisplayDate(dateString));
                    }
                    break;
                case 120:
                    String number = data.getExtras().get("intent_cardetail_number")
                            .toString();
                    numberText.setText(number);
                    break;
                case 121:
                    String km = data.getExtras().get("intent_cardetail_km").toString();
                    // The unit is added back after a tab so the row reads like the loaded value
                    // and save can strip it again.
                    mileageText.setText(km + "\t"
                            + getResources().getString(R.string.cmy_str_guide_mileage));
                    break;
                case 122:
                    String name = data.getExtras().get("intent_userinfo_name").toString();
                    nameText.setText(name);
                    break;
                case 123:
                    String age = data.getExtras().get("intent_userinfo_age").toString();
                    ageText.setText(age);
                    break;
                case 124:
                    String phone = data.getExtras().get("intent_userinfo_phone")
                            .toString();
                    phoneText.setText(phone);
                    break;
                case 125:
                    String job = data.getExtras().get("intent_userinfo_job").toString();
                    jobText.setText(job);
                    break;
                case 126:
                    String revenue = data.getExtras().get("intent_userinfo_revenue")
                            .toString();
                    // A revenue of "0" is shown as empty, the same way the load treats a stored
                    // "0", and is then saved as "".
                    if (revenue.equals("0")) {
                        revenueText.setText("");
                    } else {
                        revenueText.setText(revenue);
                    }
                    break;
                case 127:
                    String driving = data.getExtras().get("intent_userinfo_driving")
                            .toString();
                    // A driving age of "0" clears the field; any other value gets a tab and the
                    // year word, which save and the editor remove again.
                    if (!driving.equals("0")) {
                        drivingText.setText(driving + "\t"
                                + getResString(R.string.cmy_str_mine_year));
                    } else {
                        drivingText.setText("");
                    }
                    break;
            }
        }

    }

    /**
     * Opens CMYEditActivity for one field. The current text goes under keyword, and the edit
     * screen's result is expected back under that same keyword with requestCode, which
     * onActivityResult uses to pick the target view.
     */
    private void startEditActivity(String keyword, String text, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(keyword, text);
        this.startActivityForResultWith(CMYEditActivity.class, intent,
                requestCode, true);
    }

    /**
     * Receives the reply to whichever request requestType names. 16 fills the screen from the
     * archive detail and 17 finishes a save; any other value is ignored.
     */
    @Override
    public final void onResponse(JsonObject json) {
        json.toString();

        switch (requestType) {
            case 16:
                try {
                    JSONObject data = json.getJSONObject("data");
                    CarArchivesDetail carArchivesDetail = new CarArchivesDetail(
                            data);
                    // Set before the fields are filled; the catch below resets it to false, so
                    // save is only enabled if every step here succeeds.
                    loaded = true;

                    // Fresh lists on each load so ids from an earlier reply never carry over into
                    // the tags sent on save.
                    selectedStyles = new ArrayList();
                    selectedLikes = new ArrayList();

                    // carYear is what the date picker parses as its minimum.
                    carYear = carInfo.getYear();
                    // The header comes from the car passed in the intent, not from the reply:
                    // brand and series separated by two spaces, followed by the style suffix built
                    // from the year.
                    brandText.setText(carInfo.getBrandName() + "  "
                            + carInfo.getSeriesName()
                            + TextFormatUtils.formatStyleSuffix(carYear));
                    typeText.setText(carInfo.getModelName());
                    imageLoader.displayImage(carInfo.getLogoUrl(), carImage, displayOptions, null);

                    // Each text field below treats an empty value and the literal text "null" as
                    // missing and shows an empty field, so saving sends "" for it rather than the
                    // word.
                    if (TextUtils.isEmpty(carArchivesDetail.getCarLicence())
                            || carArchivesDetail.getCarLicence().equals("null")) {
                        numberText.setText("");
                    } else {
                        numberText.setText(carArchivesDetail.getCarLicence());
                    }
                    // A buy time of "0" also counts as missing. Otherwise it is run through
                    // DateUtil.formatDate and formatDisplayDate for display.
                    if (!TextUtils.isEmpty(carArchivesDetail.getBuyTime())
                            && !carArchivesDetail.getBuyTime().equals("null")
                            && !carArchivesDetail.getBuyTime().equals("0")) {
                        dateText.setText(DateUtil.formatDisplayDate(DateUtil
                                .formatDate(carArchivesDetail.getBuyTime())));
                        // savedBuyDate is replaced by the date sent when saving.
                        savedBuyDate = carArchivesDetail.getBuyTime();
                    } else {
                        dateText.setText("");
                    }
                    if (TextUtils.isEmpty(carArchivesDetail.getMiles())
                            || carArchivesDetail.getMiles().equals("null")) {
                        // A missing mileage shows "0" with the unit. Saving sends that "0" and
                        // writes it back to the current car.
                        mileageText.setText("0" + "\t" + mileageUnit);
                    } else {
                        mileageText.setText(carArchivesDetail.getMiles() + "\t"
                                + mileageUnit);
                        // Kept raw as received; when mileage is missing savedMileage is not
                        // touched here.
                        savedMileage = carArchivesDetail.getMiles();
                    }

                    if (TextUtils.isEmpty(carArchivesDetail.getOwnerName())
                            || carArchivesDetail.getOwnerName().equals("null")) {
                        nameText.setText("");
                    } else {
                        nameText.setText(carArchivesDetail.getOwnerName());
                    }
                    // The stored code "0" shows the male label and any other non-empty value the
                    // female label.
                    if (TextUtils.isEmpty(carArchivesDetail.getOwnerSex())
                            || carArchivesDetail.getOwnerSex().equals("null")) {
                        sexText.setText("");
                    } else {
                        if (carArchivesDetail.getOwnerSex().equals("0")) {
                            sexText.setText(R.string.cmy_str_male);
                        } else {
                            sexText.setText(R.string.cmy_str_female);
                        }
                    }
                    // Age, income and driving age also treat "0" as not set and show an empty
                    // field.
                    if (TextUtils.isEmpty(carArchivesDetail.getOwnerAge()) || carArchivesDetail.getOwnerAge().equals("null")
                            || carArchivesDetail.getOwnerAge().equals("0")) {
                        ageText.setText("");
                    } else {
                        ageText.setText(carArchivesDetail.getOwnerAge());
                    }
                    if (TextUtils.isEmpty(carArchivesDetail.getOwnerMobile())
                            || carArchivesDetail.getOwnerMobile().equals("null")) {
                        phoneText.setText("");
                    } else {
                        phoneText.setText(carArchivesDetail.getOwnerMobile());
                    }
                    if (TextUtils.isEmpty(carArchivesDetail.getOwnerJob())
                            || carArchivesDetail.getOwnerJob().equals("null")) {
                        jobText.setText("");
                    } else {
                        jobText.setText(carArchivesDetail.getOwnerJob());
                    }

                    if (TextUtils.isEmpty(carArchivesDetail.getOwnerIncome())
                            || carArchivesDetail.getOwnerIncome().equals("null")
                            || carArchivesDetail.getOwnerIncome().equals("0")) {
                        revenueText.setText("");
                    } else {
                        revenueText.setText(carArchivesDetail.getOwnerIncome());
                    }

                    if (TextUtils.isEmpty(carArchivesDetail.getDriveAge())
                            || carArchivesDetail.getDriveAge().equals("null")
                            || carArchivesDetail.getDriveAge().equals("0")) {
                        drivingText.setText("");
                    } else {
                        drivingText.setText(carArchivesDetail.getDriveAge()
                                + "\t" + getResString(R.string.cmy_str_mine_year));
                    }
                    final CarLikeStyle carLikeStyle = carArchivesDetail
                            .getCarLike();
                    // A select type of "0" labels the group with the multi-select suffix; any
                    // other value uses the single-select suffix.
                    if (carLikeStyle.getSelectType().equals("0")) {
                        likeLabelText.setText(carLikeStyle.getLabel()
                                + getResString(R.string.cmy_str_more_seleced));
                    } else {
                        likeLabelText.setText(carLikeStyle.getLabel()
                                + getResString(R.string.cmy_str_one_seleced));
                    }
                    // likeChecked runs parallel to the like options by index. The same Vector goes to
                    // the adapter and the click listener. selectedLikes starts with the ids of
                    // options whose checked flag is "1".
                    final Vector likeChecked = new Vector();
                    for (int i = 0; i < carLikeStyle.getOptions().size(); i++) {
                        CarArchivesOption option = (CarArchivesOption) carLikeStyle.getOptions()
                                .get(i);
                        if (option.getChecked().equals("1")) {
                            likeChecked.add(true);
                            selectedLikes.add(option.getOptId());
                        } else
                            likeChecked.add(false);
                    }
                    // The adapter draws each option from the options list and its checked state
                    // from likeChecked at the same index, so both must keep the same length and
                    // order.
                    final HobbiesAdapter likeAdapter = new HobbiesAdapter(this, carLikeStyle.getOptions(),
                            likeChecked);
                    likeGrid.setAdapter(likeAdapter);
                    // A transparent selector, so tapping a cell shows no default selector highlight.
                    likeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    // One listener class serves both grids; each gets its own group, checked
                    // Vector and adapter, and this activity.
                    likeGrid
                            .setOnItemClickListener(new LikeItemClickListener(this, carLikeStyle, likeChecked, likeAdapter));
                    final CarStyle carStyle = carArchivesDetail.getCarStyle();
                    if (carStyle.getSelectType().equals("0")) {
                        styleLabelText.setText(carStyle.getLabel()
                                + getResources().getString(
                                R.string.cmy_str_more_seleced));
                    } else {
                        styleLabelText.setText(carStyle.getLabel()
                                + getResources().getString(
                                R.string.cmy_str_one_seleced));
                    }
                    // styleChecked runs parallel to the style options by index and is shared by the
                    // adapter and its listener. selectedStyles starts with the ids of options
                    // checked "1".
                    final Vector styleChecked = new Vector();
                    for (int i = 0; i < carStyle.getOptions().size(); i++) {
                        CarArchivesOption option = (CarArchivesOption) carStyle.getOptions()
                                .get(i);
                        if (option.getChecked().equals("1")) {
                            styleChecked.add(true);
                            selectedStyles.add(option.getOptId());
                        } else
                            styleChecked.add(false);
                    }
                    final HobbiesAdapter styleAdapter = new HobbiesAdapter(this, carStyle.getOptions(),
                            styleChecked);
                    styleGrid.setAdapter(styleAdapter);
                    styleGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    // Built the same way as the like grid but with the style group, so taps in
                    // this grid go with styleChecked and styleAdapter.
                    styleGrid
                            .setOnItemClickListener(new LikeItemClickListener(
                                    this, carStyle, styleChecked, styleAdapter));

                } catch (Exception e) {
                    // A reply missing a field or tag group leaves the screen half filled. Saving it
                    // would overwrite the stored archive, so save only closes the screen again.
                    loaded = false;
                    showToast(getResString(R.string.cmy_str_error_appfack));
                }
                break;

            case 17:
                // After a successful save, the app-wide current car, when it is this car, gets the
                // buy time and mileage just sent, but only those that were non-empty. Then the
                // screen closes.
                CarArchives currentCar = CMYApplication.getInstance().getCurrentCar();
                // The current car is matched by log id. When this archive belongs to another car
                // both values are cleared, so the current car is left unchanged.
                if (!currentCar.getLogId().equals(carInfo.getLogId())) {
                    savedBuyDate = savedMileage = null;
                }
                // An empty buy date or mileage, such as a cleared date field, does not overwrite
                // what the current car already holds.
                if (!TextUtils.isEmpty(savedBuyDate)) {
                    currentCar.setBuyTime(savedBuyDate);
                }
                if (!TextUtils.isEmpty(savedMileage)) {
                    currentCar.setMiles(savedMileage);
                }
                // The car is stored back, changed or not, before the success toast and the screen
                // closes.
                CMYApplication.getInstance().setCurrentCar(currentCar);
                ToastManager.getInstance().show(R.string.cmy_str_save_success);
                finish();

                break;
            default:
                break;
        }
    }

}
