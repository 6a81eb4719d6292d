/*
 * Singleton builder that fills the static settings shared by every BaseAdManager subclass, then
 * starts the ad-list download. Each setter writes a static field and returns this, so calls can be
 * chained. init must come after setPackageName, because loadAds builds its request from
 * packageName.
 */
package zsjh.advertising.system.callback;

import android.content.Context;

import zsjh.advertising.system.manager.BaseAdManager;

public class InitConfiguration extends BaseAdManager {
    private static InitConfiguration instance;
    private final String tag = "InitConfiguration";
    private Context context;

    private InitConfiguration(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only the first call's context is used. Later calls return the same object and ignore their
     * argument.
     */
    public static InitConfiguration getInstance(Context context) {
        if (instance == null) {
            instance = new InitConfiguration(context);
        }
        return instance;
    }

    public InitConfiguration setPackageName(String packageName) {
        InitConfiguration.packageName = packageName;
        return this;
    }

    public InitConfiguration setMode(int mode) {
        InitConfiguration.mode = mode;
        return this;
    }

    public InitConfiguration setAppId(int appId) {
        InitConfiguration.appId = appId;
        return this;
    }

    public InitConfiguration setAppKey(String appKey) {
        InitConfiguration.appKey = appKey;
        return this;
    }

    public InitConfiguration setSecret(String secret) {
        InitConfiguration.secret = secret;
        return this;
    }

    /**
     * Starts the asynchronous download. The result lists fill in later on the network callback,
     * not before this returns.
     */
    public InitConfiguration init() {
        loadAds();
        return this;
    }
}
