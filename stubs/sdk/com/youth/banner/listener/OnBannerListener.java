package com.youth.banner.listener;

/**
 * Stand-in for the com.youth.banner library (1.4.x was never published to a registry): a tap on a
 * banner page.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
