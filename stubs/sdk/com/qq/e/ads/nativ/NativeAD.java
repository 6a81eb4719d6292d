package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Stand-in for the Tencent GDT (广点通) native ad SDK, which no package registry serves. The ad
 * service is not rebuilt: loadAD always answers onNoAD on the main thread.
 */
public class NativeAD {
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError());
            }
        });
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> dataRefs);

        void onNoAD(AdError adError);

        void onADStatusChanged(NativeADDataRef dataRef);

        void onADError(NativeADDataRef dataRef, AdError adError);
    }
}
