/*
 * Application subclass that holds app-wide state reached through the static getInstance: lazily
 * created stores and session manager, the current car, and flags that screens set for each other.
 * onCreate assigns instance before running AppInitializer, because initialization and every lazy
 * getter read it. Before onCreate runs, getInstance returns null.
 */
package com.evravex.wireless.application;

import android.text.TextUtils;

import com.evravex.common.application.LXApplication;
import com.evravex.common.session.BaseSessionManager;
import com.evravex.wireless.core.PrefStore;
import com.evravex.wireless.core.SessionManager;
import com.evravex.wireless.core.impl.DataCacheImpl;
import com.evravex.wireless.core.impl.LocalStoreImpl;
import com.evravex.wireless.core.impl.PrefStoreImpl;
import com.evravex.wireless.core.impl.SessionManagerImpl;
import com.evravex.wireless.storage.local.DataCache;
import com.evravex.wireless.storage.local.LocalStore;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CMYApplication extends LXApplication {
	private static CMYApplication instance = null;
	private DataCache dataCache;
	private LocalStore localStore;
	private PrefStore prefStore;
	private SessionManager sessionManager;
	/**
	 * Cached current car, refilled from prefs by getCurrentCar when it is null or lacks a model.
	 */
	private CarArchives currentCar ;
	private String guideSource ;
	/**
	 * Shared list that screens hand to each other through setItems and getItems; setItems stores
	 * the given reference as is.
	 */
	private List items = new ArrayList() ;
	/**
	 * ready and planRefreshNeeded are plain flags with no logic here, and both start false.
	 */
	private boolean ready ;
	private boolean planRefreshNeeded ;
	private String from ;

	public static synchronized CMYApplication getInstance() {
		return instance;
	}

	/**
	 * Each of the four getters builds its object on first call, passing the static instance, and
	 * returns that same object afterwards.
	 */
	public final LocalStore getLocalStore() {
		if (this.localStore == null)
			this.localStore = new LocalStoreImpl(instance);
		return this.localStore;
	}

	public final DataCache getDataCache() {
		if (this.dataCache == null)
			this.dataCache = new DataCacheImpl(instance);
		return this.dataCache;
	}

	public final PrefStore getPrefStore() {
		if (this.prefStore == null)
			this.prefStore = new PrefStoreImpl();
		return this.prefStore;
	}

	public final SessionManager getSessionManager() {
		if (this.sessionManager == null)
			this.sessionManager = new SessionManagerImpl(instance);
		return this.sessionManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppInitializer.initialize(this);
	}

	@Override
	public final BaseSessionManager getBaseSessionManager() {
		return getSessionManager();
	}
	
	public final void setItems(List arr) {
		this.items = arr ;
	}
	
	public final List getItems() {
		return this.items ;
	}

	/**
	 * A changed current car means the plan must be fetched again.
	 */
	public final void setPlanRefreshNeeded(boolean needed) {
		this.planRefreshNeeded = needed ;
	}

	public final boolean isPlanRefreshNeeded() {
		return this.planRefreshNeeded ;
	}

	/**
	 * Which screen started the add-car guide ("car_archives" or "").
	 */
	public final void setFrom(String from) {
		this.from = from ;
	}
	
	public final CarArchives getCurrentCar() {
		// A cached car counts only when its model is non-empty; otherwise the JSON saved under
		// "current_car" in prefs is parsed again.
		if(this.currentCar != null && TextFormatUtils.isNotEmpty(currentCar.getModel())) {
			return this.currentCar ;
		}else {
			String car = (String) CMYApplication.getInstance().getPrefStore().get("current_car", "");
			if (!TextUtils.isEmpty(car))
				try {
					JSONObject obj = new JSONObject(car);
					this.currentCar = new CarArchives(obj) ;
					return this.currentCar ;
				} catch (JSONException e){
					e.printStackTrace() ;
					// A parse failure or an empty pref caches and returns a blank CarArchives from
					// the no-argument constructor, so callers never get null.
					this.currentCar = new CarArchives() ;
					return this.currentCar ;
				}
				else {
					this.currentCar = new CarArchives() ;
					return this.currentCar ;
				}
		} 
	}
	
	public final void setCurrentCar(CarArchives car) {
		// Only sets the cached car; nothing is written to the "current_car" pref here.
		this.currentCar = car ;
	} 
	
	/**
	 * Which screen started the add-car guide ("plan", "go_guide" or ""); CMYGuideAddCarActivity
	 * reads it when the car is saved.
	 */
	public final void setGuideSource(String guideSource) {
		this.guideSource = guideSource;
	}
	
	public final String getGuideSource() {
		return this.guideSource;
	}
	
	public final void setReady(boolean ready) {
		this.ready = ready;
	}
	
	public final boolean isReady() {
		return this.ready;
	}
	
}
