/*
 * Singleton that supplies one book-cover ad as an AdItem and reports its exposures and clicks.
 * With mode 1 it loads one NativeAD and copies its icon URL and title into a new AdItem. With any
 * other mode it picks a weighted entry from bookCoverAds. show must run before onItemClick or
 * onItemExpose, because those read the ad it set.
 */
package zsjh.advertising.system.manager;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

import zsjh.advertising.system.callback.BookCoverCallback;
import zsjh.advertising.system.model.AdItem;

public class BookCoverAdManager extends BaseAdManager implements NativeAD.NativeAdListener {
    private final String tag = "AdBookCoverManager";

    private static BookCoverAdManager instance;

    private Context context;

    private NativeAD nativeAd;
    private NativeADDataRef nativeAdData;

    private int index = 0;
    private AdItem currentAd;

    private BookCoverCallback callback;

    private BookCoverAdManager(Context context) {
        super(context);

        this.context = context;
    }

    public static BookCoverAdManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton keeps no reference to an Activity.
            instance = new BookCoverAdManager(context.getApplicationContext());
        }
        return instance;
    }

    public BookCoverAdManager reload() {
        loadAds();
        return this;
    }

    public BookCoverAdManager show(BookCoverCallback callback) {
        this.callback = callback;

        //模式1使用广点通原生广告
        if (BaseAdManager.mode == 1) {
            // The NativeAD result arrives later in onADLoaded, which then calls onLoaded.
            nativeAd = new NativeAD(context, BaseAdManager.appKey, BaseAdManager.secret, this);
            nativeAd.loadAD(1);
        } else {
            // With two or more entries the pick is weighted, with one it is that entry, and with
            // none the caller gets onError.
            if (bookCoverAds.size() > 1) {
                index = pickWeightedIndex(bookCoverAds);
            } else if (bookCoverAds.size() == 1) {
                index = 0;
            } else {
                this.callback.onError("没有获取到广告相关数据");
                return this;
            }

            currentAd = bookCoverAds.get(index);

            // The ad is returned synchronously in this mode, before show returns.
            this.callback.onLoaded(currentAd);
        }

        return this;
    }

    /**
     * With mode 1 the click is forwarded to the SDK. Otherwise, type 13 opens the image path as a
     * web page, other types use reportClick, and event 1 is sent.
     */
    public void onItemClick(View view) {
        if (BaseAdManager.mode == 1) {
            nativeAdData.onClicked(view);
        } else {
            if (currentAd.getAdType() == 13) {
                openWebAd(currentAd.getImgPath());
            } else {
                reportClick(currentAd.getAppPackageName(), currentAd.getImgPath());
            }

            reportAdEvent(1, currentAd.getAdId());
        }
    }

    /**
     * position is not used. Exposure goes to the SDK with mode 1, or is sent as event 2 for the
     * current ad otherwise.
     */
    public void onItemExpose(int position, View view) {
        if (BaseAdManager.mode == 1) {
            nativeAdData.onExposured(view);
        } else {
            reportAdEvent(2, currentAd.getAdId());
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> dataRefs) {
        if (dataRefs.size() > 0) {
            nativeAdData = dataRefs.get(0);

                // Only the icon URL, stored as imgPath, and the title are copied, so the other
                // AdItem fields keep their defaults.
                currentAd = new AdItem();
                currentAd.setImgPath(nativeAdData.getIconUrl());
                currentAd.setTitle(nativeAdData.getTitle());

            callback.onLoaded(currentAd);

        } else {
            callback.onError("没有获取到广告相关数据");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        callback.onError("没有获取到广告相关数据");
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        callback.onError("没有获取到广告相关数据");
    }
}
