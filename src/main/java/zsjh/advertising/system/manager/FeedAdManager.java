/*
 * Supplies a number of feed ads as AdItems and routes exposure and click events back to their
 * source. With mode 1 it asks NativeAD for that number of ads and wraps each one, using its list
 * index as the item's ad id. With any other mode it takes entries from the shared feedAds list.
 * onItemClick and onItemExpose read the same id or index to find the native ad or report the
 * server ad.
 */
package zsjh.advertising.system.manager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import zsjh.advertising.system.callback.FeedAdCallback;
import zsjh.advertising.system.model.AdItem;

public class FeedAdManager extends BaseAdManager implements NativeAD.NativeAdListener {
    private final String tag = "AdFeedManager";

    private Context context;

    private NativeAD nativeAd;
    private List<NativeADDataRef> nativeAdList;

    private int index = 0;

    /**
     * In the list path this one list object is cleared and refilled. A list handed to onLoaded
     * earlier therefore changes on the next show. The native path replaces it with a new list.
     */
    private List<AdItem> adItems = new ArrayList<>();

    private FeedAdCallback callback;

    public FeedAdManager(Context context) {
        super(context);
        this.context = context;
    }

    public FeedAdManager reload() {
        loadAds();
        return this;
    }

    public FeedAdManager show(FeedAdCallback callback, int number) {
        this.callback = callback;

        //模式1使用广点通原生广告
        if (BaseAdManager.mode == 1) {
            nativeAd = new NativeAD(context, BaseAdManager.appKey, BaseAdManager.secret, this);
            // number is passed to the SDK as the count to load. Results arrive in onADLoaded.
            nativeAd.loadAD(number);
        } else {
            // If too few ads are cached, the caller gets onError. A negative number passes this
            // check and reaches subList(0, number), which throws.
            if (number <= feedAds.size()) {
                if (number == 1) {
                    // A request for one ad uses a weighted pick, and subList(index, index + 1)
                    // wraps that single entry.
                    index = pickWeightedIndex(feedAds);
                    adItems.clear();
                    adItems.addAll(feedAds.subList(index, index + 1));
                } else {
                    adItems.clear();
                    // Larger requests take the first entries in server order. For example, 3 out
                    // of 5 gives items 0 to 2. A request for 0 gives an empty list.
                    adItems.addAll(feedAds.subList(0, number));
                }

                this.callback.onLoaded(adItems);
            } else {
                this.callback.onError("没有足够数量的广告");
            }
        }

        return this;
    }

    public void onItemClick(int id, View view) {
        if (BaseAdManager.mode != 1) {
            Log.e("2222","22222");
            // Only the first item with a matching ad id is acted on. Type 12 opens its image path
            // as a web page, and other types go through reportClick.
            for (int i = 0; i < adItems.size(); i++) {
                AdItem item = adItems.get(i);
                if (item.getAdId() == id) {
                    Log.e("3333","3333");
                    if (item.getAdType() == 12) {
                        openWebAd(item.getImgPath());
                    } else {
                        reportClick(item.getAppPackageName(), item.getImgPath());
                    }
                    break;
                }
            }

            // Event 1 is sent for the id even if no item matched.
            reportAdEvent(1, id);

        } else {
            // Here id is the list index that onADLoaded stored as the ad id, so it selects the
            // matching NativeADDataRef.
            nativeAdList.get(id).onClicked(view);
        }
    }

    public void onItemExpose(int position, View view) {
        if (BaseAdManager.mode != 1) {
            // position is sent as the ad id of the exposure event.
            reportAdEvent(2, position);
        } else {
            nativeAdList.get(position).onExposured(view);
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> dataRefs) {
        if (dataRefs.size() > 0) {
            nativeAdList = dataRefs;

            // A new list is made, so the list given to an earlier onLoaded is left unchanged.
            adItems = new ArrayList<>();
            for (int i = 0; i < dataRefs.size(); i++) {
                NativeADDataRef nativeAdData = dataRefs.get(i);

                AdItem item = new AdItem();
                item.setAdId(i);
                item.setAppLogo(nativeAdData.getIconUrl());
                item.setTitle(nativeAdData.getTitle());
                item.setSummary(nativeAdData.getDesc());
                item.setImgPath(nativeAdData.getImgUrl());

                adItems.add(item);
            }

            callback.onLoaded(adItems);

        } else {
            callback.onError("没有足够数量的广告");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        callback.onError("没有足够数量的广告");
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        callback.onError("没有足够数量的广告");
    }
}
