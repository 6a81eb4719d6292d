/*
 * Shared base for the ad managers. Its static fields hold the configuration, the device identifier
 * and four ad lists grouped by type, so every subclass sees the same data. loadAds downloads and
 * decrypts the ad list and regroups it. It then reports success or failure to the static listener
 * through a Handler. Subclasses pick entries with pickWeightedIndex, send show and click events
 * with reportAdEvent, and open web ads or app-download clicks through helpers.
 */
package zsjh.advertising.system.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import zsjh.advertising.system.activity.WebAdActivity;
import zsjh.advertising.system.model.AdItem;
import zsjh.advertising.system.util.AdClickReporter;
import zsjh.advertising.system.util.AdCrypto;
import zsjh.advertising.system.util.AdHttpClient;

public abstract class BaseAdManager {
    /**
     * All of these are static, so every manager instance reads and writes the same copies. A
     * setter called on one manager affects all of them.
     */
    protected static int mode;
    protected static int appId;
    protected static String appKey;
    protected static String secret;
    protected static String packageName;
    protected static List<AdItem> defaultAds = new ArrayList<>();
    protected static List<AdItem> bannerAds = new ArrayList<>();
    protected static List<AdItem> feedAds = new ArrayList<>();
    protected static List<AdItem> bookCoverAds = new ArrayList<>();
    protected static Context appContext;
    private static AdHttpClient httpClient;
    protected static String imei;
    /**
     * Called only through the handler, and only if it was non-null when loadAds sent the message.
     */
    protected static AdManagerListener listener;
    private final String loadTag = "AdManager";
    //1：广告数据加载成功，2：加载失败
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                listener.onShow();
            }
            if (msg.what == 2) {
                listener.onClose();
            }
        }
    };

    @SuppressLint("MissingPermission")
    protected BaseAdManager(Context context) {
        // Runs in every subclass constructor, so each new manager overwrites appContext,
        // httpClient and imei.
        appContext = context.getApplicationContext();
        httpClient = AdHttpClient.getInstance();

        // From Android 6, the device ID needs the READ_PHONE_STATE grant at runtime. Without it,
        // ANDROID_ID is stored in imei instead.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
            //android 6及以上版本
            int phoneStatePermission = appContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if(phoneStatePermission!=PackageManager.PERMISSION_GRANTED){
                imei = Settings.Secure.getString(appContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);//未获得读取手机状态权限时，使用Android_id
            }else{
                imei = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        }
        else {
            //android 6以下版本
            imei = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
    }

    protected void setListener(AdManagerListener listener) {
        BaseAdManager.listener = listener;
    }

    protected void loadAds() {
        // packageName is appended unencoded, so it must already be set when this runs.
        httpClient.get("http://ads.example/adsystem/getAndroidAdSystemAppAd?packageName="+packageName, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread. The body is read in full as text and then
                // decrypted.
                String responseStr = response.body().string();

                try {
                    String decrypted = AdCrypto.decrypt(responseStr);

                    JSONObject jsonObject = new JSONObject(decrypted);

                    String message = jsonObject.getString("message");

                    // Any message other than "success" leaves the four lists as they were and
                    // sends message 2.
                    if (message.equals("success")) {
                        // The lists are emptied only after a successful decrypt and parse. If a
                        // row fails to parse later, the catch below runs, and the lists keep the
                        // rows added before it.
                        defaultAds.clear();
                        bannerAds.clear();
                        feedAds.clear();
                        bookCoverAds.clear();

                        JSONArray result = jsonObject.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject row = result.getJSONObject(i);

                            // AdType is read with getInt, so a row without it throws and ends
                            // parsing. The other fields use opt calls, which default to 0 or an
                            // empty string.
                            int adType = row.getInt("AdType");

                            AdItem model = new AdItem();
                            model.setPackageName(packageName);
                            model.setAdId(row.optInt("AdId"));
                            model.setWeight(row.optInt("Weight"));
                            model.setAppPackageName(row.optString("AdAppPackageName"));
                            model.setDownloadUrl(row.optString("DownloadUrl"));
                            model.setAdType(adType);
                            model.setPicName(row.optString("AdPicName"));
                            model.setImgPath(row.optString("AdImgPath"));
                            model.setAppName(row.optString("AdAppName"));
                            model.setAppLogo(row.optString("AdAppLogo"));
                            model.setTitle(row.optString("AppBrief"));
                            model.setSummary(row.optString("AppSummary"));
                            model.setWidth(row.optInt("Width"));
                            model.setHeight(row.optInt("Height"));

                            //按广告类型分组
                            switch (adType) {
                                case 0:
                                case 10:
                                    defaultAds.add(model);
                                    break;

                                case 1:
                                case 11:
                                    bannerAds.add(model);
                                    break;

                                case 2:
                                case 12:
                                    feedAds.add(model);
                                    Log.e("111",model.toLogString());
                                    break;

                                case 3:
                                case 13:
                                    bookCoverAds.add(model);
                                    break;
                            }
                        }

                        if (listener != null) {
                            handler.sendEmptyMessage(1);
                        }
                    } else if (listener != null) {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    protected void reportAdEvent(int type, int adId) {
        Map<String, String> params = new HashMap<>();

        // Each value is encrypted separately. If one throws, the values added before it stay, and
        // the post is still sent.
        try {
            params.put("type", AdCrypto.encrypt(type + ""));
            params.put("masterapp", AdCrypto.encrypt(packageName));
            params.put("adid", AdCrypto.encrypt(adId + ""));
            params.put("imei", AdCrypto.encrypt(imei));
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpClient.post("http://ads.example/adsystem/PushAndroidAdDownloadAndView", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads and discards the body, which completes the response. The result is not
                // checked.
                response.body().string();
            }
        });
    }

    protected void openWebAd(String url) {
        WebAdActivity.open(appContext, url);
    }

    protected void reportClick(String appPackage, String imgPath) {
        new AdClickReporter(appContext, packageName).report(appPackage, imgPath);
    }

    protected int pickWeightedIndex(List<AdItem> items) {
        // A number from 0 to 99 is matched against running weight ranges. For weights 30, 50 and
        // 20, a draw of 65 misses [0,30), falls in [30,80) and returns 1.
        int random = (int) (Math.random() * 100);

        int start = 0;
        int end;

        for (int i = 0; i < items.size(); i++) {
            int weight = items.get(i).getWeight();
            end = start + weight;

            if (random >= start && random < end) {
                return i;
            }

            start = end;
        }

        // Reached when the weights total less than the draw. For example, weights of 10 and 10
        // with a draw of 50 fall through to index 0.
        return 0;
    }

    protected interface AdManagerListener {
        void onShow();

        void onClose();
    }
}
