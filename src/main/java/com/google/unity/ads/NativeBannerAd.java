/*
 * Loads one native ad through the Google Mobile Ads AdLoader and shows it in a FrameLayout laid
 * over the activity's content view. The layout, size and gravity come from BannerOption, chosen by
 * the expanded or collapsed state and the current orientation. The public loadAd stores the ad in
 * the shared nativeAd field, and show then inflates the layout, binds the ad and its close button,
 * and reports through the callback. The isLoading flag turns away overlapping loads and shows
 * until a load succeeds or fails. A non-null adContainer is the shown state, which gates
 * refreshAd; hide and destroy remove it on the UI thread.
 */
package com.google.unity.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeBannerAd extends BaseNativeAd implements INativeBanner {

    static final String TAG = "Unity-NativeBannerAd";

    /**
     * Starts from option.isCollapsible() and picks the layout, size and gravity on each render;
     * the blur background and the backfill image also follow it.
     */
    private boolean isExpanded;
    private final BannerOption option;
    /**
     * Set just before a request and cleared by its success or failure handler, and by destroy.
     */
    private boolean isLoading = false;
    /**
     * Null means not shown. It is created lazily by updateAdView and set back to null by hide and
     * destroy on the UI thread.
     */
    private FrameLayout adContainer;
    /**
     * Kept after hide, so the close-button methods still act on the last inflated view.
     */
    private View currentAdView;
    /**
     * Set only by the public loadAd; a refresh does not change it.
     */
    private String adUnitId = "";

    public NativeBannerAd(Activity activity, UnityNativeAdCallback callback, BannerOption option) {
        super(activity, callback);
        this.option = option;
        this.isExpanded = option.isCollapsible();
    }

    /**
     * Posted to the UI thread, so it reads isExpanded and nativeAd as they are when it runs, not
     * when it was called. If no container exists it attaches a new one, so calling this after hide
     * makes the banner appear again. The container is attached before the try and stays attached
     * even when rendering fails.
     */
    private void updateAdView() {
        activity.runOnUiThread(() -> {
            if (adContainer == null) {
                adContainer = new FrameLayout(activity);
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.addView(adContainer);
                // Raises the container above the other children of the content view.
                adContainer.setZ(100);
            }
            try {
                final boolean isPortrait = isPortrait();

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(option.getWidth(isExpanded, isPortrait, activity), option.getHeight(isExpanded, isPortrait, activity));
                params.gravity = option.getGravity(isExpanded, isPortrait);
                adContainer.setLayoutParams(params);

                if (currentAdView != null) {
                    adContainer.removeView(currentAdView);
                }

                final int layoutId = option.getLayoutId(isExpanded, isPortrait);

                // The inflated root is cast to NativeAdView; a layout with another root type
                // throws here and is reported as onAdFailedToShow.
                currentAdView = activity.getLayoutInflater().inflate(layoutId, null);

                bindAdView(nativeAd, (NativeAdView) currentAdView);
                bindCloseButton((NativeAdView) currentAdView);

                adContainer.addView(currentAdView);

                if (callback != null) {
                    Log.d(TAG, "Update view: change");
                    callback.onViewUpdated();
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to render ad: " + e.getMessage());
                if (callback != null) {
                    callback.onAdFailedToShow();
                }
            }
        });
    }

    private void bindCloseButton(NativeAdView adView) {
        // The click either hides the whole banner or only collapses it, as the option says.
        // setOnClickListener makes a view clickable, so the click must be disabled after the
        // listener is set. For example, a delay of 3 disables it for 3000 ms.
        final View closeButton = adView.findViewById(R.id.iv_dow);
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> {
                if (option.isCollapseButtonHideBanner()) {
                    hide();
                } else {
                    setExpanded(false);
                }
            });

            if (option.getTimeToEnableCollapse() > 0) {
                closeButton.setClickable(false);
                closeButton.postDelayed(() -> {
                    closeButton.setClickable(true);
                    Log.d(TAG, "Collapse button enabled");
                }, option.getTimeToEnableCollapse() * 1000L);
            }
        }
    }

    @Override
    public void show() {
        // A show during a load is rejected with only a log entry, with no callback; a missing ad
        // reports onAdFailedToShow.
        if (isLoading) {
            Log.e(TAG, "Cannot show ad: Ad is currently loading");
            return;
        }

        if (nativeAd == null) {
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            Log.e(TAG, "NativeAd is null. Load the ad before showing.");
            return;
        }
        updateAdView();
    }


    /**
     * The state is set before show so that the render uses it, and it stays set even if show then
     * rejects.
     */
    public void show(boolean expanded) {
        this.isExpanded = expanded;
        show();
    }

    @Override
    public void setExpanded(boolean expanded) {
        try {
            Log.d(TAG, "Set expanded: " + expanded);
            this.isExpanded = expanded;
            updateAdView();
        } catch (Exception e) {
            Log.e(TAG, "change expand state error " + e.getMessage());
        }
    }

    @Override
    public boolean getExpanded() {
        return isExpanded;
    }

    /**
     * Runs only while the banner is shown. The isRefresh flag makes a success re-render the view
     * and fire onRefresh instead of onNativeAdLoaded.
     */
    public void refreshAd(String adUnitId, AdRequest adRequest) {
        Log.d(TAG, "refresh ad" + adUnitId);
        if (!isShow()) {
            Log.e(TAG, "Cannot refresh ad: Ad is not showing");
            return;
        }

        Log.d(TAG, "Refreshing ad with adUnitId: " + adUnitId);
        loadAd(adUnitId, adRequest, true);
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        this.adUnitId = adUnitId;
        loadAd(adUnitId, adRequest, false);
    }

    /**
     * Returns at once if a load is pending, so at most one request is in flight.
     */
    private void loadAd(String adUnitId, AdRequest adRequest, boolean isRefresh) {
        if (isLoading) {
            Log.e(TAG, "Ad is currently loading");
            return;
        }
        Log.d(TAG, "loadAd - isRefresh:" + isRefresh + ", isExpanded: " + isExpanded);

        isLoading = true;

        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);

        // The previous ad is destroyed before it is replaced. A paid-event listener is attached to
        // each new ad, so revenue reports follow whichever ad is current.
        AdLoader adLoader = builder.forNativeAd(nativeAd -> {
            Log.d(TAG, "adLoaded - isExpanded: " + isExpanded);

            isLoading = false;
            if (this.nativeAd != null) {
                this.nativeAd.destroy();
            }
            this.nativeAd = nativeAd;

            if (!isRefresh && callback != null) {
                callback.onNativeAdLoaded();
            }

            this.nativeAd.setOnPaidEventListener(paidValue -> {
                if (callback != null) {
                    callback.onPaidEvent(paidValue.getPrecisionType(), paidValue.getValueMicros(), paidValue.getCurrencyCode());
                }
                Log.d(TAG, "Paid event triggered: " + paidValue.getValueMicros() + " micros in " + paidValue.getCurrencyCode());
            });

            // Checked again because the banner may have been hidden while the request was pending.
            if (isRefresh && isShow()) {
                updateAdView();

                if (callback != null) {
                    callback.onRefresh(adUnitId);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clears the flag so a retry can start, and routes the error to the refresh or
                // first-load callback.
                isLoading = false;

                if (callback != null) {
                    if (isRefresh) {
                        callback.onRefreshFailed(loadAdError);
                    } else {
                        callback.onNativeAdFailedToLoad(loadAdError);
                    }
                }
            }

            @Override
            public void onAdOpened() {
                if (callback != null) {
                    callback.onAdOpened();
                }
            }

            @Override
            public void onAdClosed() {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onAdImpression() {
                if (callback != null) {
                    callback.onAdImpression();
                }
            }

            @Override
            public void onAdClicked() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "Ad loaded successfully.");
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .setRequestCustomMuteThisAd(true)
                .setAdChoicesPlacement(option.getAdInfoPos())
                .build()).build();


        // The options ask for custom mute-this-ad and place the AdChoices overlay where the option
        // says.
        adLoader.loadAd(adRequest);
    }

    @Override
    public void destroy() {
        // The ad is destroyed and nulled at once, but the container is only removed later on the
        // UI thread. onAdDestroyed therefore fires before the view is gone.
        isLoading = false;
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        if (adContainer != null) {
            activity.runOnUiThread(() -> {
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.removeView(adContainer);
                adContainer = null;
            });
        }

        if (callback != null) {
            callback.onAdDestroyed();
        }
    }

    @Override
    public boolean isVisible() {
        // Same test as isShow.
        return adContainer != null;
    }


    @Override
    protected Boolean isSetBlurBackground() {
        // The blurred background follows the expanded state.
        return isExpanded;
    }

    @Override
    public void hide() {
        // nativeAd is kept, so show can display it again without reloading. onViewUpdated fires
        // after the removal, while onAdClosed fires at once, even when there was nothing to hide.
        if (adContainer != null) {
            activity.runOnUiThread(() -> {
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.removeView(adContainer);
                adContainer = null;

                if (callback != null) {
                    Log.d(TAG, "Update view: hide");
                    callback.onViewUpdated();
                }
            });
        } else {
            Log.e(TAG, "Ad container is null. Nothing to hide.");
        }

        if (callback != null) {
            callback.onAdClosed();
        }
    }

    public boolean isShow() {
        return adContainer != null;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        setCloseButtonVisible(showCloseButton);
    }

    public boolean getShowCloseButton() {
        return isCloseButtonVisible();
    }

    @Override
    public void setCloseButtonVisible(boolean visible) {
        // Does nothing before the first render. INVISIBLE keeps the button's space in the layout.
        // Each re-render inflates a fresh view, so this setting returns to the layout default
        // after setExpanded or a refresh.
        if (currentAdView == null)
            return;

        activity.runOnUiThread(() -> {
            try {
                final View closeButton = currentAdView.findViewById(R.id.iv_dow);
                if (closeButton != null) {
                    int state = visible ? View.VISIBLE : View.INVISIBLE;
                    closeButton.setVisibility(state);
                }
            } catch (Exception e) {
                Log.e(TAG, "Set close button state error: " + e.getMessage());
            }
        });
    }

    @Override
    public boolean isCloseButtonVisible() {
        // Reads the view directly, off the UI thread, so a pending setCloseButtonVisible may not
        // show here yet.
        if (currentAdView == null)
            return false;

        final View closeButton = currentAdView.findViewById(R.id.iv_dow);
        if (closeButton == null)
            return false;

        return closeButton.getVisibility() == View.VISIBLE;
    }

    /**
     * The ad counts as having media if it has video content or any image. The backfill image is
     * shown only in the expanded state and only when the layout has a backfill view.
     */
    private void bindMediaView(NativeAd nativeAd, NativeAdView adView, MediaView mediaView, NativeAd.Image backfillImage) {
        boolean hasMediaContent = (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().hasVideoContent())
                || !nativeAd.getImages().isEmpty();


        adView.setMediaView(mediaView);
        // Show the backfill image if the ad has no media of its own
        if (!hasMediaContent && backfillImage != null && this.isExpanded) {
            ImageView backFill = adView.findViewById(R.id.backfill);
            if (backFill != null) {
                backFill.setVisibility(View.VISIBLE);
                bindIcon(backFill, backfillImage);
            }
        }
    }

    /**
     * The option is updated at once so that later renders use it. A shown banner gets only its
     * gravity changed in place, without inflating the view again.
     */
    public void updatePosition(String pos) {
        option.updateGravity(pos);
        activity.runOnUiThread(() -> {
            if (adContainer != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
                if (params != null) {
                    params.gravity = option.getGravity(isExpanded, isPortrait());
                    adContainer.setLayoutParams(params);

                    if (callback != null) {
                        callback.onViewUpdated();
                    }
                }
            }
        });
    }
}
