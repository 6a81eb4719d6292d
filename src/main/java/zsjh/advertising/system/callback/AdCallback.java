/*
 * Lifecycle events for a single ad: shown, failed with a message, clicked and closed.
 */
package zsjh.advertising.system.callback;

public interface AdCallback {
    void onShow();

    void onError(String error);

    void onClick();

    void onClose();
}
