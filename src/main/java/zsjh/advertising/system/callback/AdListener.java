/*
 * Callbacks a banner ad reports: displayed, failed with a message, or clicked.
 */
package zsjh.advertising.system.callback;

import android.view.View;

/**
 * Banner 广告回调
 */
public interface AdListener {
    /** 广告已显示；广点通模式下传入广告视图，否则为 null（图片已设为容器背景） */
    void onLoaded(View adView);

    void onError(String error);

    void onClick();
}
