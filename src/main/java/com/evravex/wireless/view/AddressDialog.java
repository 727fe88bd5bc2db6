/*
 * Shows a bottom dialog with three linked wheels for picking a province, a city and an area from
 * the application's local region store. The content view and the lookup tables are built together:
 * provinces as an array, cities keyed by province name and areas keyed by city id. Turning the
 * province wheel refills the city wheel, which in turn refills the area wheel, and each step
 * records the current choice in package fields. The confirm and cancel listeners read those
 * fields, then null the view and tables, so the next showDialog rebuilds everything.
 */
package com.evravex.wireless.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evravex.common.model.Address;
import com.evravex.wheel.WheelView;
import com.evravex.wheel.OnWheelChangedListener;
import com.evravex.wheel.adapter.ArrayWheelAdapter;
import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AddressDialog implements OnWheelChangedListener {
  private WheelView provinceWheel;
  private WheelView cityWheel;
  private WheelView areaWheel;
  private Context context;
  /**
   * Province array in store order; an index into it is a province wheel position.
   */
  Address[] provinces;
  /**
   * Maps a province name to its city array; for duplicate province names, the province put last
   * wins.
   */
  Map cityMap;
  /**
   * Maps a city id to its area array. It is built from every city in the store; keyed by id, so
   * equal city names in different provinces keep their own areas.
   */
  Map areaMap;
  Address selectedProvince;
  Address selectedCity;
  Address selectedArea = new Address();
  LinearLayout view;
  /**
   * May be null; both button listeners check it before calling.
   */
  AddressPickListener listener;
  /**
   * Handed back unchanged to onConfirm; the dialog never reads it otherwise.
   */
  int addressType = 0;
  
  public AddressDialog(Activity act, AddressPickListener listener,int addressType) {
    this.context = act;
    this.listener = listener;
    this.addressType=addressType;
  }

  /**
   * Cascades by which wheel moved: a province change refills cities and areas, and a city change
   * refills areas. An area change only records the area at the new index, and a failed lookup
   * there keeps the previous area.
   */
  @Override
  public final void onChanged(WheelView wheel, int index) {
    if (wheel == provinceWheel) {
      updateProvinceWheel();
    } else if (wheel == cityWheel) {
      updateCityWheel();
    } else if (wheel == areaWheel) {
      try {
        this.selectedArea = ((Address[])areaMap.get(String.valueOf(this.selectedCity.getId())))[index];
      } catch (Exception e) {
      }
    }
  }

  /**
   * Inflates the layout and loads the whole region tree up front, with one store query per
   * province and one per city, so later wheel turns are plain map lookups. The two update calls at
   * the end select the first city and first area of the province the wheel starts on.
   */
  private LinearLayout createContentView() {
    view = (LinearLayout)View.inflate(context, R.layout.sample_dialog_select_address, null);

    List localProvinces = CMYApplication.getInstance().getLocalStore().getProvinces();
    this.provinces = new Address[localProvinces.size()];
    for (int i = 0; i < localProvinces.size(); i++) {
      Address province = (Address)localProvinces.get(i);
      this.provinces[i] = province;
    }

    cityMap = new HashMap();
    for (int i = 0; i < localProvinces.size(); i++) {
      List localCities = CMYApplication.getInstance().getLocalStore().getRegionsByParentId(String.valueOf(((Address)localProvinces.get(i)).getId()));
      Address[] cities = new Address[localCities.size()];
      for (int j = 0; j < localCities.size(); j++) {
        cities[j] = ((Address)localCities.get(j));
      }
      // Keyed by name, matching the selectedProvince.getName() lookups in the update methods.
      cityMap.put(((Address)localProvinces.get(i)).getName(), cities);
    }

    areaMap = new HashMap();
    List allCities = CMYApplication.getInstance().getLocalStore().getCities();
    for (int i = 0; i < allCities.size(); i++) {
      List localAreas = CMYApplication.getInstance().getLocalStore().getRegionsByParentId(String.valueOf(((Address)allCities.get(i)).getId()));
      Address[] areas = new Address[localAreas.size()];
      for (int j = 0; j < localAreas.size(); j++) {
        areas[j] = ((Address)localAreas.get(j));
      }
      areaMap.put(String.valueOf(((Address)allCities.get(i)).getId()), areas);
    }

    // A very large minimum width makes the view as wide as the dialog window allows.
    this.view.setMinimumWidth(10000);
    this.provinceWheel = ((WheelView)view.findViewById(R.id.province));
    ArrayWheelAdapter provinceAdapter = new ArrayWheelAdapter(context, provinces);
    this.provinceWheel.setAdapter(provinceAdapter);
    this.cityWheel = ((WheelView)view.findViewById(R.id.city));
    this.areaWheel = ((WheelView)view.findViewById(R.id.area));
    this.provinceWheel.addChangingListener(this);
    this.cityWheel.addChangingListener(this);
    this.areaWheel.addChangingListener(this);
    this.provinceWheel.setupWheel();
    this.cityWheel.setupWheel();
    this.areaWheel.setupWheel();
    updateProvinceWheel();
    updateCityWheel();

    return this.view;
  }

  /**
   * Reads the city wheel's position, resolves that city under the selected province, loads its
   * areas into the area wheel, resets the wheel and records the first area. For example, index 2
   * in a three-city array picks the third city; an index outside the array lands in the catch.
   */
  private void updateCityWheel() {
    int cityWheelIndex = this.cityWheel.getCurrentItem();
    Address[] areas = null;

    try {
      this.selectedCity = ((Address[])cityMap.get(this.selectedProvince.getName()))[cityWheelIndex];
      areas = ((Address[])areaMap.get(String.valueOf(this.selectedCity.getId())));
    } catch (Exception ex) {
      this.selectedCity = new Address();
    }
    // Any lookup failure yields one blank Address (and a blank city when the province has none),
    // so the wheel always has an item to show and select.
    if (areas == null) {
      areas = new Address[1];
      areas[0] = new Address();
    }

    this.areaWheel.setAdapter(new ArrayWheelAdapter(this.context, areas));
    this.areaWheel.resetPosition();
    try {
      this.selectedArea = areas[0];
    } catch (Exception ex) {
    }
  }

  /**
   * Resolves the province at the wheel's position, swaps in its cities and resets the city wheel,
   * then refreshes areas, so a province change always lands on its first city and first area.
   */
  private void updateProvinceWheel() {
    int provinceWheelIndex = this.provinceWheel.getCurrentItem();
    Address[] cities = null;

    try {
      this.selectedProvince = provinces[provinceWheelIndex];
      cities = ((Address[])cityMap.get(this.selectedProvince.getName()));
    } catch (Exception ex) {
    }
    if (cities == null) {
      cities = new Address[1];
      cities[0] = new Address();
    }

    List cityNames = new ArrayList();
    for (int i = 0; i < cities.length; i++) {
      cityNames.add(cities[i].getName());
    }

    this.cityWheel.setAdapter(new ArrayWheelAdapter(this.context, cities));
    this.cityWheel.resetPosition();

    updateCityWheel();
  }

  /**
   * Builds the content on first use or after a confirm or cancel cleared it, and binds fresh
   * button listeners to this dialog instance. Touches outside and the back key are ignored, so the
   * two buttons are the only way out. The returned dialog is already showing.
   */
  public final Dialog showDialog() {
    Dialog dialog = new Dialog(this.context, R.style.CMYDialog_Ani_Bottom);
    if (this.view == null) {
      this.view = createContentView();
    }
    this.view.findViewById(R.id.receiver_confirm_tv).setOnClickListener(new ConfirmClickListener(this,dialog));
    this.view.findViewById(R.id.btn_no).setOnClickListener(new AddressCancelListener(this,dialog));
    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
    p.x = 0;
    p.y = -1000;
    p.gravity = Gravity.BOTTOM;
    dialog.onWindowAttributesChanged(p);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false); // 按钮退出
    dialog.setContentView(this.view);

    dialog.show();
    return dialog;
  }
}
