/*
 * Starts the app's services in two stages. initialize runs on the caller's thread and sets up
 * toasts, Frontia, the local store and data cache, the crash handler and the map SDK, then hands
 * InitTask to a new thread. That thread runs initServices, which configures the image loader, the
 * push quiet hours and tags, and a default location. Only after all of that does it set the
 * initialized flag that isInitialized reports.
 */
package com.evravex.wireless.application;

import android.app.Application;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppInitializer {
	// 默认状态为未初始
	public static AtomicBoolean initialized = new AtomicBoolean();

	public static void initialize(final Application application) {
		ToastManager.init(application);
		FrontiaApplication.initFrontiaApplication(application);
		// These go through CMYApplication.getInstance(), so instance must already be set;
		// CMYApplication.onCreate assigns it before calling here.
		CMYApplication.getInstance().getLocalStore().open();
		CMYApplication.getInstance().getDataCache().open();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application));
		SDKInitializer.initialize(application);
		new Thread(new InitTask(application)).start();
	}

	static synchronized void initServices(Application app) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(app).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		int start_hour = 8 ;
		int start_minute = 30 ;
		int end_hour = 23 ;
		int end_minute = 0 ;
		// Stored as "start-end", each part as hour:minute
		String time = (String)CMYApplication.getInstance().getPrefStore().get("push_time_limit", "");
		if(!TextUtils.isEmpty(time))
		{
			String start_time = time.split("-")[0] ;
			String end_time = time.split("-")[1] ;
			start_hour = Integer.valueOf(start_time.split(":")[0]) ;
			start_minute = Integer.valueOf(start_time.split(":")[1]) ;
			end_hour = Integer.valueOf(end_time.split(":")[0]) ;
			end_minute = Integer.valueOf(end_time.split(":")[1]) ;
		}
		
		// 实现免打扰功能
		PushManager.setNoDisturbMode(app, end_hour, end_minute, start_hour, start_minute);

		
		// 设置标签(可以多个)
		String addtags = (String) CMYApplication.getInstance().getPrefStore().get("push_tag_add",
				"push_msg_sys,push_msg_huodong,push_msg_maintain,push_msg_meirong,push_msg_check,push_msg_coupon");
	    String deltags = (String)CMYApplication.getInstance().getPrefStore().get("push_tag_del", "");
	    List<String> tags_del_list =  TextFormatUtils.splitToList(deltags);
	    List<String> tags_add_list =  TextFormatUtils.splitToList(addtags);
	    // Tags are added before the deletions run; the default add list names six tags and the
	    // delete list defaults to empty.
	    PushManager.setTags(app, tags_add_list) ;
	    PushManager.delTags(app, tags_del_list) ;
		
		String location =(String) CMYApplication.getInstance().getPrefStore().get("location", "") ; 
		// A null and an empty stored location both get the same default coordinate string written
		// back.
		if(location!=null)
		{
			if(!TextFormatUtils.isNotEmpty(location))
			{
				CMYApplication.getInstance().getPrefStore().put("location", "39.91489,116.40387");
			}
		}else
		{
			CMYApplication.getInstance().getPrefStore().put("location", "39.91489,116.40387");
		}
		AppInitializer.initialized.set(true);
	}

	public static boolean isInitialized() {
		return AppInitializer.initialized.get();
	}
}
