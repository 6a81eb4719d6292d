/*
 * Fetches the remote app config on each loadConfig call and mirrors each known key into SpUtil
 * under the config_ prefix. The getters read only that cache, so they never wait on the network.
 * The number getters turn a missing or non-numeric value into 0, which leaves every flag off until
 * a config has arrived.
 */
package yl.novel.dzsydq.util;

import org.json.JSONObject;

/**
 * 应用配置：loadConfig() 获取后缓存到 SpUtil，getter 读缓存，首次启动使用默认值（广告和提醒关闭）
 */
public class AdConfig {
    private static final String URL = "http://api.config.example/zsjh/granddream/yl.novel.dzsydq";
    /** 缓存键前缀（"AlertText" 等键本身另有用途） */
    private static final String PREFIX = "config_";
    /**
     * Only these keys are copied or removed; any other field of the response is ignored.
     */
    private static final String[] KEYS = {"Mode", "AppKey", "Secret", "SplashAd", "ShowAd", "Alert",
            "AlertCountMode", "AlertText", "AlertTag", "BookshelfNotice", "LimitFreeBookId", "LimitFreeBookPic"};

    private static AdConfig instance;

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public void loadConfig() {
        // A failed request keeps the last cache.
        HttpClient.getInstance().get(URL, new JsonCallback() {
            @Override
            protected void onJson(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                SpUtil spUtil = SpUtil.getInstance();
                // Without a data object the loop gets an empty array, so data.has never runs on
                // null and the cache stays as it was.
                for (String key : data == null ? new String[0] : KEYS) {
                    if (data.has(key)) {
                        spUtil.put(PREFIX + key, data.optString(key));
                    } else {
                        // A key the server no longer sends is dropped, so its getter falls back to
                        // "" or 0 instead of an old value.
                        spUtil.remove(PREFIX + key);
                    }
                }
            }
        });
    }

    private String get(String key) {
        return SpUtil.getInstance().getString(PREFIX + key);
    }

    private int getInt(String key) {
        try {
            // SpUtil returns "" for an unset key, which parseInt rejects; for example " 1 " gives
            // 1, while "" or "on" give 0.
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 广告模式：1 使用广点通，其他使用自有广告服务器 */
    public int getMode() {
        return getInt("Mode");
    }

    public String getAppKey() {
        return get("AppKey");
    }

    public String getSecret() {
        return get("Secret");
    }

    public boolean isSplashEnabled() {
        return getInt("SplashAd") == 1;
    }

    public boolean isShowAd() {
        return getInt("ShowAd") == 1;
    }

    public boolean isAlertEnabled() {
        return getInt("Alert") == 1;
    }

    public boolean isAlertCountMode() {
        return getInt("AlertCountMode") == 1;
    }

    public String getAlertText() {
        return get("AlertText");
    }

    public String getAlertTag() {
        return get("AlertTag");
    }

    public String getBookshelfNotice() {
        return get("BookshelfNotice");
    }

    public String getLimitFreeBookId() {
        return get("LimitFreeBookId");
    }

    public String getLimitFreeBookPic() {
        return get("LimitFreeBookPic");
    }
}
