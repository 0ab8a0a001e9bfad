/*
 * Shows a banner over an Activity's content that switches between two native ads, each loaded from
 * its own ad unit id, with expanded and collapsed states. loadAds starts both loads at once. show
 * or setExpand sets displayState, and updateAdView then re-inflates a layout chosen by the config
 * for the current expanded/portrait pair and binds the chosen ad into it. Clicks on the ad or on
 * the collapse button move displayState through its states and then reload the ad unit that was
 * just left. The loading flags stop show and refresh while a load is in flight, and every
 * lifecycle event goes to the Unity callback.
 */
package com.google.unity.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Arrays;

import jp.wasabeef.blurry.Blurry;

/**
 * Uses activity, callback, orientation and bindAdView from BaseNativeAd; every view change is
 * posted to the activity's UI thread, while the ad and flag fields are changed on whichever thread
 * the ad SDK callbacks run.
 */
public class NativeMultiIdBanner extends BaseNativeAd implements IMultiIdBanner {
    static final String TAG = "NativeBanner2-Unity";

    private final NativeMultiIdBannerConfig config;
    private NativeAd firstNativeAd;
    private NativeAd secondNativeAd;
    private FrameLayout adContainer;
    private View currentAdView;
    private String layoutName = "";

    private String firstAdUnitId = "";
    private String secondAdUnitId = "";
    private boolean isLoading1 = false;
    private boolean isLoading2 = false;
    private boolean isFirstAdLoaded = false;
    private boolean isSecondAdLoaded = false;

    private final int adInfoPos;
    /**
     * Read by updateAdView, bindCollapseButton, getHeight and refreshAds; isExpanded is simply
     * displayState != 2.
     */
    private int displayState = 0; // 0: First Ad Expanded, 1: Second Ad Expanded, 2: Collapsed
    private boolean canUseFakeCollapseButton = false;

    public NativeMultiIdBanner(Activity activity,
                               UnityNativeAdCallback callback,
                               NativeMultiIdBannerConfig config) {
        super(activity, callback);
        this.config = config;
        // The orientation here is the one held when the object is built, and the placement is
        // fixed for all later loads, including refreshes.
        this.adInfoPos = getAdchoicesPosition(config.getAdChoicePosition(), orientation);
    }

    /**
     * The ids are stored before loading because both loaders read the fields, not the arguments;
     * the two loads run in parallel, and onNativeAdLoaded reports success only after both have
     * arrived.
     */
    public void loadAds(String adUnitId1, String adUnitId2, AdRequest adRequest) {
        this.firstAdUnitId = adUnitId1;
        this.secondAdUnitId = adUnitId2;

        // isRefresh false sends failures to onNativeAdFailedToLoad rather than onRefreshFailed.
        loadFirstAd(adRequest, false);
        loadSecondAd(adRequest, false);
    }

    private void loadFirstAd(AdRequest adRequest, boolean isRefresh) {
        // A repeat call while this unit is in flight is dropped, so at most one request per unit
        // is outstanding.
        if (isLoading1) {
            Log.e(TAG, "First ad is currently loading");
            return;
        }

        isLoading1 = true;

        AdLoader adLoader = new AdLoader.Builder(activity, firstAdUnitId)
                .forNativeAd(ad -> {
                    isLoading1 = false;
                    // The old ad is destroyed before it is replaced so that only one NativeAd per
                    // unit is held at a time.
                    if (firstNativeAd != null) {
                        firstNativeAd.destroy();
                    }
                    firstNativeAd = ad;
                    isFirstAdLoaded = true;
                    
                    // Only first loads go through onNativeAdLoaded; refreshed ads report through
                    // onRefresh instead.
                    if (!isRefresh) {
                        onNativeAdLoaded();
                    }

                    firstNativeAd.setOnPaidEventListener(adValue -> {
                        if (callback != null) {
                            callback.onPaidEvent(
                                    adValue.getPrecisionType(),
                                    adValue.getValueMicros(),
                                    adValue.getCurrencyCode()
                            );
                        }
                    });

                    // A refreshed ad is only redrawn while the container exists. updateAdView
                    // chooses the ad from displayState, so this redraw may show the other ad
                    // again, with a freshly inflated view.
                    if (isRefresh && isVisible()) {
                        updateAdView();
                        if (callback != null) {
                            callback.onRefresh(firstAdUnitId);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        isLoading1 = false;
                        isFirstAdLoaded = false;
                        // isRefresh is captured from the enclosing call, so a failed refresh
                        // reports onRefreshFailed and a failed first load reports
                        // onNativeAdFailedToLoad.
                        onNativeLoadFailed(error, isRefresh);
                        Log.d(TAG, "Failed to load first ad " + error.getMessage());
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
                        // A click on the ad also moves the banner along, just as the collapse
                        // button does: first expanded to second or collapsed, and collapsed to
                        // hidden.
                        handleCloseButtonClick();
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.d(TAG, "Ad loaded successfully.");
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(adInfoPos)
                        .build())
                .build();

        adLoader.loadAd(adRequest);
    }

    private void loadSecondAd(AdRequest adRequest, boolean isRefresh) {
        if (isLoading2) {
            Log.e(TAG, "Second ad is currently loading");
            return;
        }

        isLoading2 = true;

        AdLoader adLoader = new AdLoader.Builder(activity, secondAdUnitId)
                .forNativeAd(ad -> {
                    isLoading2 = false;
                    if (secondNativeAd != null) {
                        secondNativeAd.destroy();
                    }
                    secondNativeAd = ad;
                    isSecondAdLoaded = true;
                    
                    if (!isRefresh) {
                        onNativeAdLoaded();
                    }

                    secondNativeAd.setOnPaidEventListener(adValue -> {
                        if (callback != null) {
                            callback.onPaidEvent(
                                    adValue.getPrecisionType(),
                                    adValue.getValueMicros(),
                                    adValue.getCurrencyCode()
                            );
                        }
                    });

                    if (isRefresh && isVisible()) {
                        updateAdView();
                        if (callback != null) {
                            callback.onRefresh(secondAdUnitId);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    // For the second ad only load failure is handled here; its open, close,
                    // impression and click events are not forwarded to the callback.
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        isLoading2 = false;
                        isSecondAdLoaded = false;
                        onNativeLoadFailed(error, isRefresh);
                        Log.d(TAG, "Failed to load second ad " + error.getMessage());
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(adInfoPos)
                        .build())
                .build();

        adLoader.loadAd(adRequest);
    }

    @Override
    public void show() {
        // Showing during any load is refused, including a refresh started by a state change.
        if (isLoading1 || isLoading2) {
            Log.e(TAG, "Cannot show ad: Ads are currently loading");
            return;
        }

        if (!isFirstAdLoaded && !isSecondAdLoaded) {
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            Log.e(TAG, "No ads available. Make sure to load the ads before showing.");
            return;
        }

        // The first ad is preferred; state 1 is used only when the first failed and the second
        // loaded.
        if (isFirstAdLoaded) {
            displayState = 0;
        } else {
            displayState = 1;
        }

        updateAdView();
    }

    /**
     * Expanding needs the first ad object to exist. Collapsing sets state 2 without any check and
     * leaves updateAdView to pick an ad.
     */
    public void show(boolean expanded) {
        Log.d(TAG, "Show: " + expanded);
        if (expanded) {
            if (firstNativeAd == null) {
                Log.e(TAG, "Cannot show ad: Ads is not loaded");
                return;
            }

            displayState = 0;
            updateAdView();
        } else {
            displayState = 2;
            updateAdView();
        }
    }

    private void updateAdView() {
        // Runs later on the UI thread, so it reads displayState and the loaded flags as they are
        // then, not as they were at the call.
        activity.runOnUiThread(() -> {
            try {
                // The container is created lazily and added to the content root; hide and destroy
                // set it back to null, so the next update creates it again, and isVisible depends
                // on this.
                if (adContainer == null) {
                    adContainer = new FrameLayout(activity);
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    content.addView(adContainer);
                    
                    // Raising Z keeps the banner drawn above the other children of the content
                    // view.
                    adContainer.setZ(100f);
                }

                if (currentAdView != null) {
                    adContainer.removeView(currentAdView);
                }

                boolean isExpanded = isExpanded();
                boolean isPortrait = isPortrait();
                NativeAd currentAd = null;
                // States 0 and 1 use their own ad only if it loaded. Collapsed with
                // multiple-expanded off prefers the second ad, and falls back to the first.
                if (displayState == 0 && isFirstAdLoaded) {
                    currentAd = firstNativeAd;
                } else if (displayState == 1 && isSecondAdLoaded) {
                    currentAd = secondNativeAd;
                } else if (displayState == 2) {
                    if (config.isUseMultipleExpanded()) {
                        // user setting multiple expanded ads
                        if (isFirstAdLoaded && isSecondAdLoaded) {
                            //in case show 2 expanded ads and click collapse
                            // show other expanded ads
                            currentAd = displayState == 0 ? secondNativeAd : firstNativeAd;
                        } else if (isFirstAdLoaded) {
                            currentAd = firstNativeAd;
                        } else {
                            currentAd = secondNativeAd;
                        }
                    } else {
                        if (isSecondAdLoaded) {
                            currentAd = secondNativeAd;
                        } else {
                            currentAd = firstNativeAd;
                        }
                    }
                } else {
                    // Reached when state 0 or 1 asks for an ad that has not loaded; for example,
                    // state 1 with only the first loaded shows the first.
                    currentAd = isFirstAdLoaded ? firstNativeAd : secondNativeAd;
                }
                Log.d(TAG, "Layout: " + displayState + "-" + isExpanded + "-" + isPortrait);
                // Layout, size and gravity all come from the config, keyed by the same expanded
                // and portrait pair.
                int layoutId = config.getLayoutId(isExpanded, isPortrait);

                int width = config.getWidth(isExpanded, isPortrait, activity);
                int height = config.getHeight(isExpanded, isPortrait, activity);

                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(width, height);
                containerParams.gravity = config.getGravity(isExpanded, isPortrait);
                adContainer.setLayoutParams(containerParams);

                // The view is inflated with no parent and must have a NativeAdView root. Otherwise
                // the cast throws, and the catch below reports onAdFailedToShow.
                currentAdView = activity.getLayoutInflater().inflate(layoutId, null);
                NativeAdView adView = (NativeAdView) currentAdView;

                // Button wiring comes before ad binding so the click handlers exist when the ad
                // view is attached.
                bindCollapseButton(adView);
                bindAdView(currentAd, adView);
                adContainer.addView(currentAdView);

                if (callback != null) {
                    callback.onViewUpdated();
                }
            } catch (Exception ex) {
                // Any failure here, such as a missing layout or a null ad passed to bindAdView, is
                // reported as a failed show and does not propagate.
                Log.e(TAG, "Failed to render ad: " + ex.getMessage());
                if (callback != null) {
                    callback.onAdFailedToShow();
                }
            }
        });
    }

    /**
     * The alternate button iv_dow_2 is used only in state 0, when the flag is on and the layout
     * has it; the real button then stays visible but cannot be clicked. In every other case iv_dow
     * either hides the banner or advances the state, depending on config.
     */
    protected void bindCollapseButton(NativeAdView adView) {
        View btnClose = adView.findViewById(R.id.iv_dow);
        View fakeCloseButton = adView.findViewById(R.id.iv_dow_2);

        if (fakeCloseButton != null && canUseFakeCollapseButton() && displayState == 0) {
            Log.d(TAG, "Use f button");
            if (btnClose != null) {
                btnClose.setClickable(false);
                btnClose.setFocusable(false);
            }

            fakeCloseButton.setVisibility(View.VISIBLE);
            fakeCloseButton.setOnClickListener(view -> {
                handleCloseButtonClick();
            });
        } else {
            if (fakeCloseButton != null) {
                fakeCloseButton.setVisibility(View.GONE);
            }

            if (btnClose != null) {
                btnClose.setClickable(true);
                btnClose.setFocusable(true);
                btnClose.setVisibility(View.VISIBLE);

                btnClose.setOnClickListener(view -> {
                    if (config.isCollapseButtonHideBanner()) {
                        hide();
                    } else {
                        handleCloseButtonClick();
                    }
                });

                // Clickable is cleared after setOnClickListener because setting a listener makes
                // an Android view clickable again. For example, a time of 3 re-enables the button
                // after 3000 ms.
                int time = config.getTimeToEnableCollapse();
                if (time > 0) {
                    btnClose.setClickable(false);
                    btnClose.postDelayed(() -> {
                        btnClose.setClickable(true);
                        Log.d(TAG, "Collapse button enabled");
                    }, time * 1000L);
                }
            }
        }
    }

    /**
     * State machine for the collapse action: 0 goes to 1 when multiple expanded is on and the
     * second ad loaded, and to 2 otherwise; 1 goes to 2; 2 hides the banner.
     */
    private void handleCloseButtonClick() {
        if (displayState == 0) {
            if (config.isUseMultipleExpanded() && isSecondAdLoaded) {
                displayState = 1;
                updateAdView();
                // The ad just left is reloaded so that it is fresh the next time it is shown; if
                // the banner is still visible, that reload redraws the view again when it arrives.
                refreshAdAfterStateChange(firstAdUnitId);
            } else {
                displayState = 2;
                updateAdView();
                refreshAdAfterStateChange(firstAdUnitId);
            }
        } else if (displayState == 1) {
            displayState = 2;
            updateAdView();
            refreshAdAfterStateChange(secondAdUnitId);
        } else {
            hide();
        }
    }

    private void refreshAdAfterStateChange(String adUnitId) {
        // The reload is skipped while either unit is loading, and each reload builds a new,
        // default AdRequest.
        if (isLoading1 || isLoading2) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        // The unit is matched by id. If both ids are equal, the first branch always wins.
        if (adUnitId.equals(firstAdUnitId)) {
            loadFirstAd(adRequest, true);
        } else if (adUnitId.equals(secondAdUnitId)) {
            loadSecondAd(adRequest, true);
        }
    }

    @Override
    protected void bindBackground(NativeAd nativeAd, NativeAdView adView) {
        ImageView backgroundView = adView.findViewById(R.id.ad_background);
        View clickArea = adView.findViewById(R.id.click_area);
        if (clickArea != null) {
            clickArea.setClickable(true);
            adView.setBodyView(clickArea);
        }
        if (backgroundView == null)
            return;
        if (clickArea == null) {
            adView.setBodyView(backgroundView);
        }
        TextView body = adView.findViewById(R.id.ad_body);
        if (body != null) {
            body.setClickable(false);
        }
        boolean isPortrait = isPortrait();
        boolean isExpanded = isExpanded();
        if (isExpanded && isPortrait) {
            try {
                // An ad with no images makes get(0) throw; the outer catch logs the error and the
                // background stays unset.
                Glide.with(activity)
                        .asBitmap()
                        .load(nativeAd.getImages().get(0).getUri())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                try {
                                    Blurry.with(activity).radius(10).sampling(4).from(resource).into(backgroundView);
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

    @Override
    protected Boolean isSetBlurBackground() {
        return true;
    }

    /**
     * Expanded portrait always uses the expanded layout; otherwise layoutName picks a collapsed
     * layout, and the initial empty name falls through to the full one.
     */
    private int getCollapseLayout(boolean isPortrait) {
        if (isPortrait && isExpanded()) {
            return R.layout.admob_banner_layout_expanded;
        }

        if (layoutName.equals("center")) {
            return R.layout.collapsed_banner_layout_center;
        } else if (layoutName.equals("compact")) {
            return R.layout.collapsed_banner_layout_compact;
        } else {
            return R.layout.collapsed_banner_layout_full;
        }
    }

    @Override
    public int getHeight() {
        if (adContainer == null) {
            return 0;
        }

        return config.getHeight(displayState != 2, orientation == Configuration.ORIENTATION_PORTRAIT, activity);
    }


    @Override
    public void useFakeCollapseButton(boolean use) {
        // Takes effect at the next updateAdView, because only bindCollapseButton reads it.
        this.canUseFakeCollapseButton = use;
    }

    @Override
    public boolean canUseFakeCollapseButton() {
        return canUseFakeCollapseButton;
    }

    @Override
    public boolean isVisible() {
        return adContainer != null;
    }

    /**
     * Reloads only the ad that the current state shows. Collapsed with multiple-expanded off
     * always reloads the second unit, which matches updateAdView's preference for the second ad in
     * that state.
     */
    public void refreshAds(AdRequest adRequest) {
        Log.d(TAG, "Refreshing ads - Current state: " + displayState);

        if (!isVisible()) {
            Log.e(TAG, "Cannot refresh ads: Ads are not showing");
            return;
        }

        if (isLoading1 || isLoading2) {
            Log.e(TAG, "Cannot refresh ads: Ads are currently loading");
            return;
        }

        // A successful refresh redraws through updateAdView and reports onRefresh with the unit
        // id; a failure reports onRefreshFailed.
        switch (displayState) {
            case 0: // First Ad Expanded
                Log.d(TAG, "Refreshing first ad");
                loadFirstAd(adRequest, true);
                break;
            case 1: // Second Ad Expanded
                Log.d(TAG, "Refreshing second ad");
                loadSecondAd(adRequest, true);
                break;
            case 2: // Collapsed
                Log.d(TAG, "Refreshing ad in collapsed state");
                if (config.isUseMultipleExpanded()) {
                    if (isFirstAdLoaded && isSecondAdLoaded) {
                        loadSecondAd(adRequest, true);
                    } else if (isFirstAdLoaded) {
                        loadFirstAd(adRequest, true);
                    } else if (isSecondAdLoaded) {
                        loadSecondAd(adRequest, true);
                    }
                } else {
                    loadSecondAd(adRequest, true);
                }
                break;
            default:
                Log.e(TAG, "Invalid display state: " + displayState);
                break;
        }
    }

    /**
     * Ignored while collapsed. INVISIBLE keeps the button's space in the layout, whereas GONE
     * would remove it.
     */
    public void setShowCloseButton(boolean show) {
        if (displayState == 2) {
            return;
        }

        if (currentAdView == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            try {
                View closeBtn = currentAdView.findViewById(R.id.iv_dow);
                if (closeBtn != null) {
                    closeBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                }
            } catch (Exception e) {
                Log.e(TAG, "Set close button state error: " + e.getMessage());
            }
        });
    }

    /**
     * Reads the view on the caller's thread and reports false if there is no view or no button.
     */
    public boolean getShowCloseButton() {
        if (currentAdView == null) {
            return false;
        }

        View closeBtn = currentAdView.findViewById(R.id.iv_dow);
        if (closeBtn == null) {
            return false;
        }

        return closeBtn.getVisibility() == View.VISIBLE;
    }

    @Override
    public String getFirstAdUnitId() {
        return firstAdUnitId;
    }

    @Override
    public String getSecondAdUnitId() {
        return secondAdUnitId;
    }

    @Override
    public int getDisplayState() {
        return displayState;
    }

    @Override
    public boolean isFirstAdLoaded() {
        return isFirstAdLoaded;
    }

    @Override
    public boolean isSecondAdLoaded() {
        return isSecondAdLoaded;
    }

    @Override
    public void destroy() {
        if (firstNativeAd != null) {
            firstNativeAd.destroy();
            firstNativeAd = null;
        }

        if (secondNativeAd != null) {
            secondNativeAd.destroy();
            secondNativeAd = null;
        }

        if (adContainer != null) {
            activity.runOnUiThread(() -> {
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.removeView(adContainer);
                adContainer = null;
            });
        }

        isFirstAdLoaded = false;
        isSecondAdLoaded = false;

        if (callback != null) {
            callback.onAdDestroyed();
        }
    }

    @Override
    public void hide() {
        if (adContainer != null) {
            activity.runOnUiThread(() -> {
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.removeView(adContainer);
                adContainer = null;

                if (callback != null) {
                    callback.onViewUpdated();
                }
            });
        }

        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public boolean isExpanded() {
        return displayState != 2;
    }

    @Override
    public boolean isPortrait() {
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public boolean isCloseButtonVisible() {
        if (currentAdView == null) {
            return false;
        }

        View closeBtn = currentAdView.findViewById(R.id.iv_dow);
        if (closeBtn == null) {
            return false;
        }

        return closeBtn.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setCloseButtonVisible(boolean visible) {
        if (currentAdView == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            try {
                View closeBtn = currentAdView.findViewById(R.id.iv_dow);
                closeBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            } catch (Exception e) {
                Log.e(TAG, "set close button state error:\n" + Arrays.toString(e.getStackTrace()));
            }
        });
    }

    @Override
    public void setExpand(boolean expanded) {
        if (expanded) {
            if (isFirstAdLoaded) {
                displayState = 0;
                updateAdView();
            }
        } else {
            displayState = 2;
            updateAdView();
        }
    }

    /**
     * Fires only once both flags are set, so during loadAds it is the later of the two successes
     * that reports. If either load fails, this load round never reports success.
     */
    private void onNativeAdLoaded() {
        if (!isFirstAdLoaded)
            return;

        if (!isSecondAdLoaded)
            return;

        if (callback != null) {
            callback.onNativeAdLoaded();
        }
    }

    /**
     * With no callback, failures are only logged by the listeners.
     */
    private void onNativeLoadFailed(LoadAdError error, boolean isRefresh) {
        if (callback == null)
            return;

        if (isRefresh) {
            callback.onRefreshFailed(error);
        } else {
            callback.onNativeAdFailedToLoad(error);
        }
    }

    @Override
    public void useMultipleExpanded(boolean enabled) {
        config.setUseMultipleExpanded(enabled);
    }

    /**
     * The config changes at once, but the live container moves only if it exists when the UI
     * thread runs; otherwise the new gravity applies at the next updateAdView.
     */
    public void updatePosition(String gravity) {
        config.updateGravity(gravity);

        activity.runOnUiThread(() -> {
            if (this.adContainer != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.adContainer.getLayoutParams();
                if (params != null) {
                    params.gravity = config.getGravity(isExpanded(), isPortrait());
                    this.adContainer.setLayoutParams(params);

                    if (callback != null) {
                        callback.onViewUpdated();
                    }
                }
            }
        });
    }

    /**
     * Values 0 through 4 pass through unchanged; anything else, such as -1 or 7, becomes 0.
     */
    private int getAdchoicesPosition(int position, int orientation) {
        if (position < 0 || position > 4) {
            return 0; // default
        }
        return position;
    }
}
