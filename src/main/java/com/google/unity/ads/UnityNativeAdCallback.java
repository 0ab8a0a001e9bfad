package com.google.unity.ads;

import com.google.android.gms.ads.LoadAdError;

/**
 * The events of a native ad. The Unity host implements it and hands it to each ad it creates.
 */
public interface UnityNativeAdCallback {
    void onNativeAdLoaded();

    void onNativeAdFailedToLoad(LoadAdError error);

    void onAdFailedToShow();

    void onViewUpdated();

    void onRefresh(String adUnitId);

    void onRefreshFailed(LoadAdError error);

    void onPaidEvent(int precisionType, long valueMicros, String currencyCode);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdDestroyed();
}
