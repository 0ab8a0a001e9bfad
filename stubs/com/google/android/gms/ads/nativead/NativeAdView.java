// Stand-in for the Google Mobile Ads SDK, which no registry serves: the frame of a native ad. Setting
// the ad counts an impression, fills the registered media view, makes the registered asset views
// report clicks and shows the AdChoices mark in the corner that the load's options chose.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the Google Mobile Ads SDK, which records a native ad's impression only once the
 * registered view appears on screen, this stub counts one immediately on each setNativeAd call,
 * even for a view that is never attached or shown.
 */
public class NativeAdView extends FrameLayout {
    private final Map<String, View> assetViews = new HashMap<>();
    private TextView adChoicesView;

    public NativeAdView(Context context) {
        this(context, null);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        assetViews.put("headline", view);
    }

    public void setBodyView(View view) {
        assetViews.put("body", view);
    }

    public void setCallToActionView(View view) {
        assetViews.put("callToAction", view);
    }

    public void setIconView(View view) {
        assetViews.put("icon", view);
    }

    public void setMediaView(MediaView mediaView) {
        assetViews.put("media", mediaView);
    }

    public void setNativeAd(NativeAd nativeAd) {
        MediaView mediaView = (MediaView) assetViews.get("media");
        if (mediaView != null && nativeAd.getMediaContent() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        for (View assetView : assetViews.values()) {
            assetView.setOnClickListener(v -> nativeAd.recordClick());
        }
        showAdChoices(nativeAd.getAdChoicesPlacement());
        nativeAd.recordImpression();
    }

    private void showAdChoices(int placement) {
        if (adChoicesView == null) {
            adChoicesView = new TextView(getContext());
            adChoicesView.setText("AdChoices");
            adChoicesView.setTextSize(10);
            adChoicesView.setTextColor(Color.BLACK);
            adChoicesView.setBackgroundColor(Color.LTGRAY);
            addView(adChoicesView);
        }
        int gravity;
        switch (placement) {
            case NativeAdOptions.ADCHOICES_TOP_RIGHT:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case NativeAdOptions.ADCHOICES_BOTTOM_RIGHT:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case NativeAdOptions.ADCHOICES_BOTTOM_LEFT:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            default:
                gravity = Gravity.TOP | Gravity.LEFT;
        }
        adChoicesView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }
}
