/*
 * Runs one splash ad for each setup. show either loads a native ad through NativeAD in mode 1, or
 * uses the default ads inherited from BaseAdManager, loading them first when the list is empty.
 * Both paths end in display, which fills the container with the image and counts the skip label
 * down. Every exit goes through release, which clears the callback so the host hears onClose or
 * onError at most once; setup must run before show.
 */
package zsjh.advertising.system.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

import zsjh.advertising.system.callback.AdCallback;
import zsjh.advertising.system.model.AdItem;

/**
 * 开屏广告：默认广告（类型 0/10）的图片显示在容器中，跳过按钮倒计时 3 秒。
 * 跳过或倒计时结束调用 AdCallback.onClose()（宿主由此进入主页）；点击广告先调用 onClick()（宿主统计点击）。
 */
public class SplashAdBuilder extends BaseAdManager implements NativeAD.NativeAdListener {
    /**
     * Shared instance built with the first context passed in; later contexts are ignored.
     */
    private static SplashAdBuilder instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One reusable Runnable, so removeCallbacks in finish can cancel the pending tick.
     */
    private final Runnable tick = this::countDown;
    private AdCallback callback;
    private RelativeLayout container, skipView;
    private TextView skipText;
    private int seconds;
    private AdItem currentAd;
    private NativeADDataRef nativeAdData;

    private SplashAdBuilder(Context context) {
        super(context);
    }

    public static SplashAdBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new SplashAdBuilder(context);
        }
        return instance;
    }

    public <T extends Activity & AdCallback> SplashAdBuilder setup(T activity, RelativeLayout container, RelativeLayout skipView) {
        this.callback = activity;
        this.container = container;
        this.skipView = skipView;
        return this;
    }

    public void show() {
        //模式1使用广点通原生广告
        if (BaseAdManager.mode == 1) {
            new NativeAD(container.getContext(), BaseAdManager.appKey, BaseAdManager.secret, this).loadAD(1);
        } else if (defaultAds.isEmpty()) {
            //尚未加载广告时先加载：BaseAdManager 加载成功时调用 onShow()，失败时调用 onClose()
            setListener(new AdManagerListener() {
                @Override
                public void onClose() {
                    // Unregisters itself before acting, so this splash reacts to one load outcome
                    // only.
                    setListener(null);
                    error("开屏广告加载失败");
                }

                @Override
                public void onShow() {
                    setListener(null);
                    showDefaultAd();
                }
            });
            loadAds();
        } else {
            showDefaultAd();
        }
    }

    private void showDefaultAd() {
        if (defaultAds.isEmpty()) {
            error("没有获取到开屏广告");
            return;
        }
        // With a single ad the weighted pick is skipped and index 0 is used.
        currentAd = defaultAds.get(defaultAds.size() > 1 ? pickWeightedIndex(defaultAds) : 0);
        display(currentAd.getImgPath());
        reportAdEvent(2, currentAd.getAdId());
    }

    /** 显示广告图片，跳过按钮开始倒计时 */
    private void display(String imgPath) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Glide.with(appContext).load(imgPath).crossFade().into(imageView);
        imageView.setOnClickListener(this::onAdClick);

        skipText = new TextView(skipView.getContext());
        skipText.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        skipView.addView(skipText, params);
        skipView.setVisibility(View.VISIBLE);
        // Skipping goes through finish, which also cancels the pending tick.
        skipView.setOnClickListener(v -> finish());
        seconds = 3;
        countDown();
    }

    private void countDown() {
        if (seconds == 0) {
            finish();
        } else {
            // Post-decrement shows the value before lowering it: the label reads 3, 2, 1 one
            // second apart, and the fourth call, at 0, ends the splash about three seconds after
            // display.
            skipText.setText("跳过 " + seconds--);
            handler.postDelayed(tick, 1000);
        }
    }

    private void onAdClick(View view) {
        if (callback == null) {
            return;
        }
        // Captures the clicked ad's data in locals for the posted action, which runs after finish.
        AdItem ad = currentAd;
        NativeADDataRef data = nativeAdData;
        // onClick comes before finish, so the host counts the click before onClose moves it on.
        callback.onClick();
        finish();
        //宿主打开主页之后再打开广告，广告页面在主页之上
        handler.post(() -> {
            // In mode 1 the SDK handles the click itself, so no default-ad reporting follows.
            if (BaseAdManager.mode == 1) {
                data.onClicked(view);
                return;
            }
            // Type 10 opens its image path as a web ad; other types go to reportClick with the app
            // package name.
            if (ad.getAdType() == 10) {
                openWebAd(ad.getImgPath());
            } else {
                reportClick(ad.getAppPackageName(), ad.getImgPath());
            }
            reportAdEvent(1, ad.getAdId());
        });
    }

    /** 跳过、倒计时结束或点击广告：进入下一页面 */
    private void finish() {
        handler.removeCallbacks(tick);
        // release returns null after the first exit, so a second skip or a late tick cannot call
        // onClose again.
        AdCallback target = release();
        if (target != null) {
            target.onClose();
        }
    }

    private void error(String message) {
        AdCallback target = release();
        if (target != null) {
            target.onError(message);
        }
    }

    private AdCallback release() {
        AdCallback target = callback;
        callback = null;
        // Drops the host's views so the shared instance does not hold them after the splash ends.
        container = skipView = null;
        return target;
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> dataRefs) {
        // A null callback means the splash was already released, so error then reports nothing.
        if (dataRefs.isEmpty() || callback == null) {
            error("GDT Error");
            return;
        }
        nativeAdData = dataRefs.get(0);
        display(nativeAdData.getImgUrl());
        // Exposure is reported on the container after display, while it is still set.
        nativeAdData.onExposured(container);
    }

    @Override
    public void onNoAD(AdError adError) {
        error("GDT Error");
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        error("GDT Error");
    }
}
