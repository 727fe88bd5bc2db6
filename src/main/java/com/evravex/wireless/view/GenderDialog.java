/*
 * Shows a bottom-anchored gender picker over a layout the caller supplies. It marks the default
 * choice, wires the male, female and cancel rows to listeners and shows the dialog. The dialog
 * lives in a static field because those listeners close it through GenderDialog.dialog instead of
 * holding a reference, so they always act on the most recently shown dialog.
 */
package com.evravex.wireless.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evravex.wireless.R;

public final class GenderDialog {
  /**
   * Replaced on every showGenderDialog call.
   */
  static Dialog dialog = null;


  private static String photoKey = "photo";
  private static String cameraKey = "camer";

  public static final Dialog showGenderDialog(final Context context, final GenderCallback callback, final LinearLayout view,
      String defaultGender) {
    dialog = new Dialog(context, R.style.CMYDialog_Ani_Bottom);
    view.setMinimumWidth(10000);
    RelativeLayout sexMaleLayout = (RelativeLayout) view.findViewById(R.id.lyout_male);
    RelativeLayout sexFemaleLayout = (RelativeLayout) view.findViewById(R.id.lyout_female);
    RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.lyout_cancel);
    ImageView sexMaleImage = (ImageView) view.findViewById(R.id.img_male);
    ImageView sexFemaleImage = (ImageView) view.findViewById(R.id.img_female);
    Drawable selectedImage = view.getResources().getDrawable(R.drawable.img_selected); // 选中
    // Gives the drawable its intrinsic size; one instance serves as the mark on whichever image is
    // selected.
    selectedImage.setBounds(0, 0, selectedImage.getMinimumWidth(), selectedImage.getMinimumHeight());
    // defaultGender must be non-null. A value matching neither literal leaves both marks cleared.
    if (defaultGender.equals("男")) {
      sexMaleImage.setBackgroundDrawable(selectedImage);
    } else if (defaultGender.equals("女")) {
      sexFemaleImage.setBackgroundDrawable(selectedImage);
    }

    // The argument order differs: the male listener takes (male, drawable, female) and the female
    // listener takes (male, female, drawable).
    sexMaleLayout.setOnClickListener(new MaleClickListener(sexMaleImage, selectedImage, sexFemaleImage, callback));
    sexFemaleLayout.setOnClickListener(new FemaleClickListener(sexMaleImage, sexFemaleImage, selectedImage, callback));
    cancelLayout.setOnClickListener(new CancelClickListener());
    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
    p.x = 0;
    p.y = -1000;
    p.gravity = Gravity.BOTTOM;
    dialog.onWindowAttributesChanged(p);
    // Unlike the address dialog, this one stays cancelable by the back key.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(view);
    dialog.show();
    return dialog;
  }
}
