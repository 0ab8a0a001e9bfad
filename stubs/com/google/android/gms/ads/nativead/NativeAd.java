// Stand-in for the Google Mobile Ads SDK, which no registry serves: a native ad's assets, and the
// events it reports once AdLoader has served it.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;

import java.util.List;

public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final Double starRating;
    private final String price;
    private final String store;
    private final List<Image> images;
    private final MediaContent mediaContent;
    private final AdValue adValue;
    private AdListener adListener;
    private int adChoicesPlacement;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    /**
     * Ads here are built directly from their assets; in the SDK, NativeAd is abstract with no
     * public constructor, and instances come only through AdLoader.
     */
    public NativeAd(String headline, String body, String callToAction, Image icon, Double starRating, String price,
                    String store, List<Image> images, MediaContent mediaContent, AdValue adValue) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.starRating = starRating;
        this.price = price;
        this.store = store;
        this.images = images;
        this.mediaContent = mediaContent;
        this.adValue = adValue;
    }

    /**
     * Stand-in only: AdLoader hands over the load's listener and options as it serves the ad.
     */
    public void loadedWith(AdListener adListener, NativeAdOptions nativeAdOptions) {
        this.adListener = adListener;
        this.adChoicesPlacement = nativeAdOptions.getAdChoicesPlacement();
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public Double getStarRating() {
        return starRating;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public List<Image> getImages() {
        return images;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /**
     * A destroyed ad reports no more events.
     */
    public void destroy() {
        destroyed = true;
    }

    int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    void recordImpression() {
        if (destroyed) return;
        adListener.onAdImpression();
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(adValue);
        }
    }

    void recordClick() {
        if (destroyed) return;
        adListener.onAdClicked();
        adListener.onAdOpened();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
