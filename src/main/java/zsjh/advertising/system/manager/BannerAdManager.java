/*
 * Shows a banner ad in a caller's RelativeLayout. It uses one of two sources, chosen by the static
 * mode. With mode 1, it inflates a banner view and fills it from one NativeAD result, which
 * arrives through the NativeAdListener callbacks. With any other mode, it picks an entry from the
 * downloaded bannerAds list. It draws that entry's image as the container's background and handles
 * clicks itself. Show and click events are reported to the ad server, and results reach the caller
 * through the AdListener passed to show.
 */
package zsjh.advertising.system.manager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

import zsjh.advertising.system.R;
import zsjh.advertising.system.callback.AdListener;
import zsjh.advertising.system.model.AdItem;

public class BannerAdManager extends BaseAdManager implements NativeAD.NativeAdListener {
    private final String tag = "AdBannerManager";

    private Context context;

    private NativeAD nativeAd;
    private NativeADDataRef nativeAdData;
    private View adView;
    private ImageView logoView;
    private TextView titleView, introView;

    private int index = 0;
    private AdItem currentAd;
    private RelativeLayout container;
    private AdListener callback;

    public BannerAdManager(Context context) {
        super(context);
        this.context = context;
    }

    public BannerAdManager reload() {
        loadAds();
        return this;
    }

    public BannerAdManager show(AdListener callback, RelativeLayout container) {
        this.callback = callback;
        this.container = container;

        //模式1使用广点通原生广告
        if (BaseAdManager.mode == 1) {
            // The inflated view is not attached to the container. It is handed to the caller
            // through onLoaded once data arrives.
            adView = LayoutInflater.from(context).inflate(R.layout.gdt_item_banner, container, false);

            logoView = adView.findViewById(R.id.gdt_banner_logo);
            titleView = adView.findViewById(R.id.gdt_banner_title);
            introView = adView.findViewById(R.id.gdt_banner_intro);

            // The load is asynchronous. onADLoaded, onNoAD or onADError follows, and each reads
            // the callback and views stored above.
            nativeAd = new NativeAD(context, BaseAdManager.appKey, BaseAdManager.secret, this);
            nativeAd.loadAD(1);
        } else {
            // With two or more entries the pick is weighted, with one it is that entry, and with
            // none the caller gets onError and nothing is drawn.
            if (bannerAds.size() > 1) {
                index = pickWeightedIndex(bannerAds);
            } else if (bannerAds.size() == 1) {
                index = 0;
            } else {
                this.callback.onError("没有获取到Banner数据！");
                return this;
            }

            currentAd = bannerAds.get(index);

            // Loads with the application context, so the request is not tied to the calling
            // screen's lifecycle.
            Glide.with(context.getApplicationContext())
                    .load(currentAd.getImgPath())
                    .crossFade()
                    .into(new ViewTarget<View, GlideDrawable>(this.container) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            // The image becomes the container's background. For this reason
                            // onLoaded receives null rather than a separate ad view.
                            view.setBackground(resource.getCurrent());

                            // Event type 2 is sent when the image is ready. Clicks send type 1.
                            reportAdEvent(2, currentAd.getAdId());

                            BannerAdManager.this.callback.onLoaded(null);
                        }
                    });

            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 11 entries open their image path as a web page. Other types go through
                    // reportClick with the advertised app's package.
                    if (currentAd.getAdType() == 11) {
                        openWebAd(currentAd.getImgPath());
                    } else {
                        reportClick(currentAd.getAppPackageName(), currentAd.getImgPath());
                    }

                    reportAdEvent(1, currentAd.getAdId());

                    BannerAdManager.this.callback.onClick();
                }
            });
        }

        return this;
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> dataRefs) {
        // Only the first returned ad is used, because show requested one.
        if (dataRefs.size() > 0) {
            nativeAdData = dataRefs.get(0);
            // The view reaches the caller before its logo and text are filled. They appear as the
            // loads below complete.
            callback.onLoaded(adView);

            // Records the exposure with the SDK as soon as the view is handed over.
            nativeAdData.onExposured(adView);
            Glide.with(context).load(nativeAdData.getIconUrl()).into(new ViewTarget<View, GlideDrawable>(logoView) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    view.setBackground(resource.getCurrent());
                    view.setBackground(resource);
                    // setListener writes the static listener shared by all managers, so this
                    // clears it for every instance.
                    BannerAdManager.this.setListener(null);
                }
            });
            titleView.setText(nativeAdData.getTitle());
            introView.setText(nativeAdData.getDesc());
            Log.e(tag, "33333");
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nativeAdData.onClicked(adView);
                }
            });
        } else {
            // The null check matters because these SDK callbacks can only follow show, which sets
            // the callback.
            if (callback != null) {
                callback.onError("GDT Error");
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e(tag, "1111");
        if (callback != null) {
            callback.onError("GDT Error");
        }
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        Log.e(tag, "2222222");
        if (callback != null) {
            callback.onError("GDT Error");
        }
    }
}
