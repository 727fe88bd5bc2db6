/*
 * Opens the web page behind a mall banner: a click starts CMYWebActivity with this banner's URL
 * under "key_intent_url", then clears the fragment's pending auto-scroll message.
 */
package com.evravex.wireless.fragment;

import android.content.Intent;
import android.view.View;

import com.evravex.wireless.activity.CMYWebActivity;

final class BannerClickListener
  implements View.OnClickListener
{
  final CMYMallFragment mallFragment;
  final String url;

  BannerClickListener(CMYMallFragment mallFragment, String url)
  {
    this.mallFragment = mallFragment;
    this.url = url;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(mallFragment.mActivity, CMYWebActivity.class);
    intent.putExtra("key_intent_url", this.url);
    mallFragment.startActivity(intent);
    // MallHandler re-posts the scroll message only while handling it, so removing it here stops
    // the banner rotation.
    mallFragment.handler.removeMessages(CMYMallFragment.autoScrollMessage);
  }
}
