/*
 * Receives the list of ad items that FeedAdManager picked or built, or a text error when it could
 * not supply them.
 */
package zsjh.advertising.system.callback;

import java.util.List;

import zsjh.advertising.system.model.AdItem;

public interface FeedAdCallback {
    void onLoaded(List<AdItem> data);

    void onError(String error);
}
