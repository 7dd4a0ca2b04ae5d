/*
 * Base provider whose fill and refresh methods do nothing; NativeAdManager calls them, so a
 * subclass supplies the real filling and refreshing.
 */
package com.cmcm.newssdk.nativead;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Map;

public class NativeAdProvider {

  // 在此做数据填充
  public void fillLinearLayout(LinearLayout linearLayout, Map<String, String> extraData) {

  }

  // 在此做数据填充
  public void fillRelativeLayout(RelativeLayout relativeLayout, Map<String, String> extraData) {

  }

  // 在此做数据刷新
  public void refresh() {

  }
}
