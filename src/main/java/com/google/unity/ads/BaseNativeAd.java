/*
 * Base for native ad presenters that fill a NativeAdView's asset views from a loaded NativeAd.
 * Subclasses implement show, hide, destroy and visibility, and call bindAdView. bindAdView binds
 * headline, body, media, call to action, rating, price, icon and background in turn, then attaches
 * the ad. Each bind step looks up its view by id and returns quietly when the layout lacks that
 * view, so a layout may contain any subset of the assets. isReady reports only whether nativeAd is
 * non-null.
 */
package com.google.unity.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import jp.wasabeef.blurry.Blurry;

abstract public class BaseNativeAd implements INativeAd{
    static final String TAG = "Unity-NativeAd";
    protected final Activity activity;
    protected final UnityNativeAdCallback callback;
    protected FrameLayout adContainer;
    @Nullable
    protected NativeAd nativeAd;

    /**
     * Captured once at construction, while isPortrait re-reads the current orientation on each
     * call, so the two can disagree after a rotation.
     */
    protected final int orientation;

    protected String adUnitId = "";

    public BaseNativeAd(@NonNull Activity activity, @NonNull UnityNativeAdCallback callback) {
        this.activity = activity;
        this.callback = callback;
        orientation = MobileNativeAds.getOrientation(activity);
    }

    protected boolean isPortrait() {
        return MobileNativeAds.getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isReady() {
        return nativeAd != null;
    }

    public abstract void show();

    public abstract void hide();

    public abstract void destroy();

    public abstract boolean isVisible();

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Uses the drawable the icon already holds first, then falls back to loading its URI through
     * Glide. The view is hidden when there is no icon or the icon has neither. Glide loads
     * asynchronously, so a URI-based icon may appear after this returns.
     */
    protected void bindIcon(@NonNull ImageView iconView, NativeAd.Image icon) {
        if (icon == null) {
            iconView.setVisibility(View.GONE);
            return;
        }
        if (icon.getDrawable() != null) {
            Log.d(TAG, "icon has drawable");
            iconView.setImageDrawable(icon.getDrawable());
        } else if (icon.getUri() != null) {
            Log.d(TAG, "use icon image " + icon.getUri());
            Glide.with(activity).load(icon.getUri()).into(iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether bindBackground loads the first ad image and draws a blurred copy of it into
     * the background view.
     */
    protected abstract Boolean isSetBlurBackground();

    /**
     * Subclasses overriding this must call it. bindBackground runs after bindBody, so its
     * body-view registration replaces the one made there. setNativeAd comes last, after every
     * asset view has been registered on the ad view.
     */
    @CallSuper
    protected void bindAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        bindHeadline(nativeAd, nativeAdView);
        bindBody(nativeAd, nativeAdView);
        bindMedia(nativeAd, nativeAdView);
        bindCallToAction(nativeAd, nativeAdView);
        bindRatingBar(nativeAd, nativeAdView);
        bindAdPrice(nativeAd, nativeAdView);

        ImageView iconView = nativeAdView.findViewById(R.id.ad_app_icon);
        if (iconView != null) {
            bindIcon(iconView, nativeAd.getIcon());
            nativeAdView.setIconView(iconView);
            Log.d(TAG, "Bind icon" + iconView.getWidth() + "x" + iconView.getHeight());
        }

        bindBackground(nativeAd, nativeAdView);
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * A missing star rating hides the bar. The bar is never registered with the ad view either
     * way.
     */
    private void bindRatingBar(NativeAd nativeAd, NativeAdView nativeAdView) {
        RatingBar ratingView = nativeAdView.findViewById(R.id.rating);
        if (ratingView == null) return;
        if (nativeAd.getStarRating() != null) {
            ratingView.setRating(nativeAd.getStarRating().floatValue());
        } else {
            ratingView.setVisibility(View.GONE);
        }
    }

    private void bindHeadline(NativeAd nativeAd, NativeAdView nativeAdView) {
        TextView headlineView = nativeAdView.findViewById(R.id.ad_headline);
        if (headlineView != null) {
            headlineView.setText(nativeAd.getHeadline());
            nativeAdView.setHeadlineView(headlineView);
        }
    }

    /**
     * A null body hides the view and leaves it unregistered as the body view.
     */
    private void bindBody(NativeAd nativeAd, NativeAdView nativeAdView) {
        TextView bodyView = nativeAdView.findViewById(R.id.ad_body);
        if (bodyView == null) return;
        if (nativeAd.getBody() == null) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setText(nativeAd.getBody());
            nativeAdView.setBodyView(bodyView);
        }
    }

    /**
     * Sets VISIBLE explicitly on success, so a button hidden for an earlier ad with no call to
     * action shows again.
     */
    private void bindCallToAction(NativeAd nativeAd, NativeAdView nativeAdView) {
        Button callToActionButton = nativeAdView.findViewById(R.id.ad_call_to_action);
        if (callToActionButton == null) return;
        if (nativeAd.getCallToAction() != null) {
            callToActionButton.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(callToActionButton);
            callToActionButton.setVisibility(View.VISIBLE);
        } else {
            callToActionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Registers a larger area as the ad's body so that taps on it count as ad clicks: the click
     * area if the layout has one, otherwise the background image. The text body view is made
     * non-clickable. With no background view, the method returns right after the click-area step
     * and no blur is attempted.
     */
    protected void bindBackground(NativeAd nativeAd, NativeAdView nativeAdView) {
        final ImageView backgroundView = nativeAdView.findViewById(R.id.ad_background);
        View clickArea = nativeAdView.findViewById(R.id.click_area);
        if (clickArea != null) {
            clickArea.setClickable(true);
            nativeAdView.setBodyView(clickArea);
        }
        if (backgroundView == null) return;
        if (clickArea == null) {
            nativeAdView.setBodyView(backgroundView);
        }

        TextView bodyView = nativeAdView.findViewById(R.id.ad_body);
        if (bodyView != null) {
            bodyView.setClickable(false);
        }
        if (isSetBlurBackground()) {
            // An empty image list or a failing Glide call throws inside this try and is only
            // logged, leaving the background as the layout set it.
            try {
                Glide.with(activity).asBitmap().load(nativeAd.getImages().get(0).getUri())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                try {
                                    Blurry.with(activity).radius(10).sampling(4).from(resource)
                                            .into(backgroundView);
                                } catch (Exception e) {
                                    Log.e(TAG, "Set background callback error " + e.getMessage());
                                }
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, "Setup background plugin error " + e.getMessage());
            }
        }
    }


    /**
     * With no price, the price view is left untouched and keeps whatever text the layout gives it.
     */
    protected void bindAdPrice(NativeAd nativeAd, NativeAdView nativeAdView) {
        if (nativeAd.getPrice() == null) return;
        TextView priceView = nativeAdView.findViewById(R.id.price);
        if (priceView == null) return;
        priceView.setText(nativeAd.getPrice());
    }

    protected void bindMedia(NativeAd nativeAd, NativeAdView nativeAdView) {
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        if (mediaView == null) {
            return;
        }

        if (nativeAd.getMediaContent() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
            nativeAdView.setMediaView(mediaView);
        }
    }

    /**
     * Screen width in dp, truncated toward zero. For example, 1080 px at density 2.75 is 392.7,
     * returned as 392.
     */
    protected int getScreenWidthDp() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (int)(displayMetrics.widthPixels / displayMetrics.density);
    }
}
