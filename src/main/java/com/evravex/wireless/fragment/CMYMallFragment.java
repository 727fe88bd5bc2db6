/*
 * Mall tab: a pull-to-refresh scroll page holding three center tiles and an advert banner.
 * onCreateView sends an advert request with request type 77. onResponse turns the data array into
 * CarBasicInfo items with one indicator dot each, and initBanner then builds sized image pages for
 * the pager and queues the first auto-scroll message. Auto-scroll runs on handler, which is
 * replaced by a MallHandler. Pending messages are dropped on stop and toggled on resume and on
 * every page change, and each page change also highlights the matching dot.
 */
package com.evravex.wireless.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYBarginCenterActivity;
import com.evravex.wireless.activity.CMYBeautyCenterActivity;
import com.evravex.wireless.activity.CMYMaintainCenterActivity;
import com.evravex.wireless.adapter.CMYViewpagerAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.CarBasicInfo;
import com.evravex.wireless.util.NetworkUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * <li>汽车Fragment
 */
public class CMYMallFragment extends CMYFragment implements
        ViewPager.OnPageChangeListener {

    /**
     * Hidden when a reply has no adverts, shown otherwise.
     */
    private FrameLayout adContainer;

    /**
     * Holds one dot per advert; highlightDot swaps their backgrounds.
     */
    private LinearLayout dotLayout;

    private ScrollView scrollView;

    /**
     * 广告位
     */
    ViewPager bannerPager;

    /**
     * CarBasicInfo items, rebuilt on each advert reply.
     */
    List adList;

    private CMYViewpagerAdapter adAdapter;

    /**
     * 自动轮播消息
     */
    static final int autoScrollMessage = 101;

    /**
     * 轮播频率
     */
    static final long autoScrollDelay = 3000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cmy_fragment_base, null);

        initLocationBar(rootView, R.string.cmy_str_main_mall);
        this.initPullRefresh(rootView);

        // The page content goes inside the refreshable scroll view, which receives the inflated
        // mall layout below.
        scrollView = (ScrollView) refreshBase.getRefreshableView();

        View mallView = LayoutInflater.from(mActivity).inflate(
                R.layout.cmy_fragment_main_mall, null);

        //美容美甲
        mallView.findViewById(R.id.layout_beauty_center)
                .setOnClickListener(this);

        //砍一刀
        mallView.findViewById(R.id.layout_bargain_center).setOnClickListener(this);

        //维修保养
        mallView.findViewById(R.id.layout_maintain_center).setOnClickListener(this);

        //广告位View
        adContainer = (FrameLayout) mallView.findViewById(R.id.maintain_ad);
        dotLayout = (LinearLayout) mallView.findViewById(R.id.dot_linear);
        bannerPager = (ViewPager) mallView.findViewById(R.id.autoScrollViewPager);
        adAdapter = new CMYViewpagerAdapter();
        bannerPager.setAdapter(adAdapter);
        bannerPager.setOnPageChangeListener(this);

        // A ScrollView takes a single child, so mallView is its only content.
        scrollView.addView(mallView);
        this.loadData();
        // Swapped so autoScrollMessage is handled by MallHandler.
        this.handler = new MallHandler(this);
        return rootView;
    }

    @Override
    public final void loadData() {
        // 77 is the only case onResponse handles; showProgress is not called, so no dialog appears
        // for this load.
        this.requestType.set(77);
        RequestParams params = createRequestParams() ;
        // Fixed advert slot id sent with getAdvertisement.
        params.put("ad_id", "1");
        ApiClient.requestApi("getAdvertisement", params,
                this.responseHandler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_maintain_center:
                openActivity(CMYMaintainCenterActivity.class);
                break;
            case R.id.layout_beauty_center:
                openActivity(CMYBeautyCenterActivity.class);
                break;
            case R.id.layout_bargain_center:
                openActivity(CMYBarginCenterActivity.class) ;
                break ;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A scroll message still pending is dropped first, so the toggle schedules the next one
        // instead of cancelling auto-scroll.
        handler.removeMessages(autoScrollMessage);
        this.toggleAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops any pending scroll so that no scroll message fires while the fragment is stopped.
        if (handler.hasMessages(autoScrollMessage)) {
            handler.removeMessages(autoScrollMessage);
        }
    }

    private void initBanner() {
        // Built fresh on each call and handed to adAdapter at the end.
        List ivs = new ArrayList();

        //轮播高度
        int height = 180;

        int margin = (int) mActivity.getResources().getDimension(R.dimen.margin_padding);
        for (int i = 0; i < adList.size(); i++) {
            ImageView imageView = new ImageView(mActivity);

            CarBasicInfo ad = (CarBasicInfo) adList.get(i);

            imageLoader.displayImage(ad.getImgUrl(), imageView);

            int imageWidth = ad.getImgWidth();

            // Missing sizes fall back to 639 wide and 180 high, and the height is scaled to the
            // banner width, which is the screen width minus a margin on each side. For example,
            // with a 720 px screen, a 15 px margin and no sizes, the height is 180 × 690 / 639 =
            // 194 px.
            int width = (imageWidth == 0) ? 639 : imageWidth;

            height = ad.getImgHeight();

            //默认高度180
            height = (height == 0) ? 180 : height;

            height = (height * (NetworkUtils.getScreenWidth(mActivity) - margin * 2)) / width;

            // Integer division can give 0 for a very wide image, so 180 is used instead.
            if (height == 0) {
                height = 180;
            }

            //自适应宽高
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    (NetworkUtils.getScreenWidth(mActivity) - margin * 2),
                    height));

            ivs.add(imageView);

            String directUrl = ad.getDirectUrl();
            imageView.setOnClickListener(new BannerClickListener(this,
                    directUrl));
        }

        // The pager takes the height left by the last advert in the loop.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (NetworkUtils.getScreenWidth(mActivity) - margin * 2),
                height);

        bannerPager.setLayoutParams(params);

        // initBanner runs only for a non-empty list and the loop in onResponse added one dot per
        // advert, so child 0 exists; it is marked current for the first page.
        dotLayout.getChildAt(0).setBackgroundResource(
                R.drawable.img_hover_current);

        adAdapter.setViews(ivs);

        // The first scroll is queued here; onResume may already have queued one.
        handler.sendEmptyMessageDelayed(autoScrollMessage, autoScrollDelay);
    }

    private void toggleAutoScroll() {
        // If a message is pending it is cancelled, otherwise one is scheduled after
        // autoScrollDelay, so each call flips between running and idle.
        if (handler.hasMessages(autoScrollMessage)) {
            handler.removeMessages(autoScrollMessage);
        }else{
            handler.sendEmptyMessageDelayed(autoScrollMessage, autoScrollDelay);
        }
    }


    @Override
    public final void onResponse(JsonObject response) {
        {
            // Branches on the shared requestType; any other type is ignored.
            switch (requestType.get()) {
                case 77:
                    // Replaced on each reply, so initBanner sees only the latest adverts.
                    adList = new ArrayList();
                    JsonArray array = response
                            .getJsonArray("data");
                    // Cleared first so that repeated loads do not stack extra dots.
                    dotLayout.removeAllViews();

                    for (int i = 0; i < array.length(); i++) {
                        JsonObject vo = array.getJsonObject(i);

                        CarBasicInfo banner = new CarBasicInfo();
                        banner.setImgUrl(vo.getString("img_url"));
                        banner.setImgWidth(vo.getInt("img_width"));
                        banner.setImgHeight(vo.getInt("img_height"));
                        banner.setDirectUrl(vo.getString("direct_url"));
                        banner.setDesc(vo.getString("desc"));

                        adList.add(banner);

                        ImageView dot = new ImageView(
                                mActivity);
                        dot.setImageResource(R.drawable.img_hover_other);
                        dotLayout.addView(dot);
                    }

                    if (adList.size() == 0) {
                        adContainer.setVisibility(View.GONE);
                    } else {
                        adContainer.setVisibility(View.VISIBLE);
                        initBanner();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Each page change flips the auto-scroll state, then marks the dot for the new page.
        this.toggleAutoScroll();
        this.highlightDot(index);
    }

    void highlightDot(int index) {
        // An index at or past the dot count leaves every dot unmarked.
        int count = dotLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                dotLayout.getChildAt(i).setBackgroundResource(
                        R.drawable.img_hover_current);
            } else {
                dotLayout.getChildAt(i).setBackgroundResource(
                        R.drawable.img_hover_other);
            }
        }
    }
}
