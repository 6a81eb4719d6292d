/*
 * Delivers either a loaded book-cover ad item or an error message.
 */
package zsjh.advertising.system.callback;

import zsjh.advertising.system.model.AdItem;

public interface BookCoverCallback {
    void onLoaded(AdItem data);

    void onError(String error);
}
