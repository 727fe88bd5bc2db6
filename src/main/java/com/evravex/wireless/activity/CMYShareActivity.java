/*
 * Shows a share panel that sends a title, text, link and thumbnail to WeChat Moments, WeChat chat,
 * Weibo or Qzone, then closes. onCreate reads the title, text, link and optional picture from the
 * intent and the application's local store, and registers the three SDK clients. onClick builds
 * the request for the chosen channel from those fields and always calls finish afterwards. Weibo
 * reports its result through onNewIntent or, after recreation, onCreate; both end in
 * onResponse(BaseResponse), which shows a toast. The Qzone client holds resources that onDestroy
 * releases.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.util.BitmapUtils;
import com.evravex.wireless.view.ToastManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

public class CMYShareActivity extends CMYActivity implements 
		View.OnClickListener, IWeiboHandler.Response {

	/** 微信API */
	IWXAPI wxApi;

	/** QQ空间分享API */
	private QzoneShare tencentApi;

	/** 新浪微博API */
	private IWeiboShareAPI weiboApi = null;

	/**
	 * Placeholder values; onCreate always replaces both before any click can read them.
	 */
	private String shareTitle = "\t";
	private String shareContent = "\t";
	/**
	 * Source picture for every channel: the bitmap left in the local store under
	 * key_intent_share_pic, or the app logo when none is there.
	 */
	private Bitmap thumbBitmap;
	/**
	 * Last thumbnail built with a white background; it is overwritten on each share.
	 */
	private Bitmap thumbImage;
	private String[] shareChannelNames = { "朋友圈", "微信好友", "微博", "QQ空间" };

	@SuppressWarnings("unused")
	private String[] shareChannelCodes = { "0", "1", "2", "3" };

	@SuppressWarnings("unused")
	private int[] shareChannelIcons = { R.drawable.share_moments, R.drawable.share_friends, R.drawable.share_weibo, R.drawable.share_qzone };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_share);

		Intent intent = getIntent();

		// The picture is passed through the application's local store rather than the intent, and
		// the object read back must be a Bitmap.
		Object sharePic = CMYApplication.getInstance().getLocalStore().get("key_intent_share_pic");

		if (sharePic != null) {
			thumbBitmap = (Bitmap) sharePic;
		} else {
			thumbBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_logo);
		}

		if (intent.hasExtra("key_intent_share_title")) {
			shareTitle = intent.getExtras().getString("key_intent_share_title");
		} else {
			shareTitle = "示例应用";
		}

		if (intent.hasExtra("key_intent_share_content")) {
			// The link is always appended to the text, e.g. content "Hi" and url "u" give
			// "Hi活动地址：u".
			shareContent = intent.getExtras().getString("key_intent_share_content") + "活动地址：" + intent.getExtras().getString("key_intent_share_url");
		} else {
			shareContent = "活动地址：" + intent.getExtras().getString("key_intent_share_url");
		}

		if (intent.hasExtra("key_intent_share_channel")) {
			intent.getExtras().getString("key_intent_share_channel").split(",");
		}

		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		if (weiboApi != null) {
			// Only a recreated activity hands its launch intent to the Weibo SDK; a running
			// instance receives results through onNewIntent.
			if (savedInstanceState != null) {
				weiboApi.handleWeiboResponse(getIntent(), this);
			}
		}
		if (weiboApi.isWeiboAppInstalled()) {
			weiboApi.registerApp();
			// bind_sina_first defaults to true and is cleared the first time the Weibo app is
			// found installed, so this block runs once per preference store.
			if ((Boolean) CMYApplication.getInstance().getPrefStore().get("bind_sina_first", true)) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				CMYApplication.getInstance().getPrefStore().put("bind_sina_first", false);
			}

		}

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		Tencent tencentInstance = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		// Qzone sharing uses the QQ token of a fresh Tencent instance; the instance itself is not
		// kept.
		tencentApi = new QzoneShare(tencentInstance.getQQToken());

		findViewById(R.id.share_moments).setOnClickListener(this);
		findViewById(R.id.share_friends).setOnClickListener(this);
		findViewById(R.id.share_weibo).setOnClickListener(this);
		findViewById(R.id.share_qzone).setOnClickListener(this);
		// Passing a null listener still makes the panel clickable, so touches on it are consumed
		// and never reach onTouchEvent, which would close the activity.
		findViewById(R.id.share_pop_layout).setOnClickListener(null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (weiboApi != null) {
			weiboApi.handleWeiboResponse(intent, this);
		}
	}

	@Override
	public final void onResponse(JsonObject json) {

	}

	@Override
	public final void onResponse(BaseResponse response) {
		int stringRes = R.string.share_errcode_unknown;
		// Codes 0, 1 and 2 each pick their own message; any other code keeps the unknown-error
		// text.
		switch (response.errCode) {
		case 0:
			stringRes = R.string.share_errcode_success;
			break;
		case 1:
			stringRes = R.string.share_errcode_cancel;
			break;
		case 2:
			stringRes = R.string.share_errcode_deny;
			break;
		}
		ToastManager.getInstance().show(stringRes);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_moments:
			if (isWeixinAvailable()) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = getIntent().getExtras().getString("key_intent_share_url");
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = webpage;
				msg.title = shareTitle;
				msg.description = buildShareText(false, shareContent);
				// Only a picture supplied through the local store is downsampled; the bundled logo
				// keeps its own size. Both then get a white background.
				if (CMYApplication.getInstance().getLocalStore().get("key_intent_share_pic") != null) {
					thumbBitmap = BitmapUtils.sampleBitmap(thumbBitmap);
				}
				thumbImage = BitmapUtils.addWhiteBackground(thumbBitmap);
				msg.setThumbImage(thumbImage);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransactionId("weixin");
				req.message = msg;
				// Scene 1 sends to Moments; the friends branch below uses scene 0 to send to a
				// chat.
				req.scene = 1;
				wxApi.sendReq(req);
			} else {
				ToastManager.getInstance().show(R.string.wx_not_installed);
			}
			break;
		case R.id.share_friends:
			if (isWeixinAvailable()) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = getIntent().getExtras().getString("key_intent_share_url");
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = webpage;
				msg.title = shareTitle;
				msg.description = buildShareText(false, shareContent);
				if (CMYApplication.getInstance().getLocalStore().get("key_intent_share_pic") != null) {
					thumbBitmap = BitmapUtils.sampleBitmap(thumbBitmap);
				}
				thumbImage = BitmapUtils.addWhiteBackground(thumbBitmap);
				msg.setThumbImage(thumbImage);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransactionId("weixin");
				req.message = msg;
				req.scene = 0;
				wxApi.sendReq(req);
			} else {
				ToastManager.getInstance().show(R.string.wx_not_installed);
			}
			break;
		case R.id.share_weibo:
			boolean hasWeibo = true;
			if (weiboApi.isWeiboAppInstalled()) {
				if (weiboApi.isWeiboAppSupportAPI()) {
					// Weibo clients reporting an API level of at least 10351 get text plus image
					// in a multi-message; lower levels get a text-only message.
					if (weiboApi.getWeiboAppSupportAPI() >= 10351) {
						WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
						weiboMessage.textObject = buildTextObject();
						ImageObject imageObject = new ImageObject();
						thumbImage = BitmapUtils.addWhiteBackground(thumbBitmap);
						imageObject.setImageObject(thumbImage);
						weiboMessage.imageObject = imageObject;
						SendMultiMessageToWeiboRequest weiboImageReq = new SendMultiMessageToWeiboRequest();
						weiboImageReq.transaction = buildTransactionId("weibo");
						weiboImageReq.multiMessage = weiboMessage;
						weiboApi.sendRequest(weiboImageReq);
					} else {
						WeiboMessage weiboMessage = new WeiboMessage();
						weiboMessage.mediaObject = buildTextObject();
						SendMessageToWeiboRequest weiboTextReq = new SendMessageToWeiboRequest();
						weiboTextReq.transaction = buildTransactionId("weibo");
						weiboTextReq.message = weiboMessage;
						weiboApi.sendRequest(weiboTextReq);
					}
				} else
					hasWeibo = false;
			} else
				hasWeibo = false;
			// A missing Weibo app and one without API support both show the same not-installed
			// toast.
			if (!hasWeibo) {
				ToastManager.getInstance().show(R.string.wb_not_installed);
			}
			break;
		case R.id.share_qzone:
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", shareTitle);
			params.putString("summary", buildShareText(false, shareContent));
			params.putString("targetUrl", getIntent().getExtras().getString("key_intent_share_url"));

			ArrayList<String> imageUrls = new ArrayList<String>();
			// Qzone takes image paths, not bitmaps, so the thumbnail is first written to a file
			// whose path is passed under imageUrl; the file is also handed to the listener.
			File bimfile = BitmapUtils.saveBitmap(this, thumbBitmap);
			// No picture file could be written, so there is nothing to share.
			if (bimfile == null) {
				ToastManager.getInstance().show(R.string.share_errcode_unknown);
				// This break leaves only the switch, so the activity still finishes below.
				break;
			}
			imageUrls.add(bimfile.getAbsolutePath());
			params.putStringArrayList("imageUrl", imageUrls);

			tencentApi.shareToQzone(this, params, new ShareAuthListener(this, bimfile));
			break;
		}
		// Every click, shared or not, closes the panel; results arrive later through the SDK
		// callbacks.
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	private TextObject buildTextObject() {
		TextObject textObject = new TextObject();
		// Weibo text carries the extra mention suffix that WeChat and Qzone text omit.
		textObject.text = buildShareText(true, shareContent);
		return textObject;
	}

	private boolean isWeixinAvailable() {
		return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
	}

	private static String buildTransactionId(String type) {
		// Appends the current time in milliseconds to the channel name, e.g. "weibo" at 123 ms
		// gives "weibo123"; a null type yields the bare number.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private String buildShareText(boolean weibo, String content) {
		StringBuilder sb = new StringBuilder();
		sb.append(content);

		// For Weibo, appends the share_at_evravex string and a tab, so "text" becomes "text"
		// followed by that string and "\t".
		if (weibo)
			sb.append(getString(R.string.share_at_evravex) + "\t");
		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the Qzone client's resources and clears the field so the release happens once.
		if (tencentApi != null) {
			tencentApi.releaseResource();
			tencentApi = null;
		}
	}

}
