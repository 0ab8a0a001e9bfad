// Stand-in for the Google Mobile Ads SDK, which no registry serves: a tiny in-process ad server. Ads
// are queued per ad unit id with queueAd; each load serves the next one on the main looper, or
// reports no fill when none is queued.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class AdLoader {
    private static final Map<String, Queue<NativeAd>> queuedAds = new HashMap<>();

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
    private final AdListener adListener;
    private final NativeAdOptions nativeAdOptions;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        onNativeAdLoadedListener = builder.onNativeAdLoadedListener;
        adListener = builder.adListener;
        nativeAdOptions = builder.nativeAdOptions;
    }

    /**
     * Stand-in only: the next load for this ad unit id serves this ad.
     */
    public static synchronized void queueAd(String adUnitId, NativeAd nativeAd) {
        queuedAds.computeIfAbsent(adUnitId, id -> new ArrayDeque<>()).add(nativeAd);
    }

    private static synchronized NativeAd nextAd(String adUnitId) {
        Queue<NativeAd> ads = queuedAds.get(adUnitId);
        return ads == null ? null : ads.poll();
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAd nativeAd = nextAd(adUnitId);
            if (nativeAd == null) {
                adListener.onAdFailedToLoad(new LoadAdError("No fill."));
                return;
            }
            nativeAd.loadedWith(adListener, nativeAdOptions);
            onNativeAdLoadedListener.onNativeAdLoaded(nativeAd);
            adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            this.onNativeAdLoadedListener = onNativeAdLoadedListener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions nativeAdOptions) {
            this.nativeAdOptions = nativeAdOptions;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
