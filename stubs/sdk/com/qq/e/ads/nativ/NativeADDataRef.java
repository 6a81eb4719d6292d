package com.qq.e.ads.nativ;

import android.view.View;

/**
 * Stand-in for the Tencent GDT (广点通) SDK, which no package registry serves: the type of one
 * loaded native ad. The stand-in NativeAD never loads one.
 */
public interface NativeADDataRef {
    void onExposured(View view);

    void onClicked(View view);

    String getIconUrl();

    String getTitle();

    String getDesc();

    String getImgUrl();
}
