/*
 * Loads one native ad through an AdLoader and, on show, lays a black full-screen overlay over the
 * activity's content view, inflates a layout chosen by name or by orientation and media aspect
 * ratio, binds the ad's assets into it and holds the close button behind a countdown. The loaded
 * ad lives in the inherited nativeAd field, which show, close, destroy and getLayout all read and
 * which close and destroy clear. show needs a prior successful load, and startCountdown does
 * nothing until show has found the countdown views. Load, paid, impression, click, open, close and
 * failure events go to the Unity callback when it is non-null.
 */
package com.google.unity.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.RoundedCorner;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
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
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicInteger;

import jp.wasabeef.blurry.Blurry;

public class NativeFullScreenAd extends BaseNativeAd implements INativeFullscreen{
    public static final int  ADCHOICES_TOP_LEFT = NativeAdOptions.ADCHOICES_TOP_LEFT;
    public static final int  ADCHOICES_TOP_RIGHT= NativeAdOptions.ADCHOICES_TOP_RIGHT;
    public static final int  ADCHOICES_BOTTOM_RIGHT= NativeAdOptions.ADCHOICES_BOTTOM_RIGHT;
    public static final int  ADCHOICES_BOTTOM_LEFT= NativeAdOptions.ADCHOICES_BOTTOM_LEFT;
    private static final String TAG = "NativeFullScreen-Unity";
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * AdChoices corner passed to NativeAdOptions at load time, so changing it after loadAd has no
     * effect on that ad.
     */
    private final int adsInfoPos;
    /**
     * Both views are looked up by show from the inflated layout; until then startCountdown returns
     * immediately.
     */
    View closeButtonContainer;
    TextView countdownText;
    private String layoutName = "";
    /**
     * Counted in seconds, since the countdown thread ticks once per 1000 ms sleep.
     */
    private final int countdownDuration;
    /**
     * When true, show leaves the close button invisible and the countdown begins only when
     * startCountdown is called.
     */
    private final boolean isManualCountdown;
    /**
     * Remaining seconds, read and decremented by the countdown thread and reset by startCountdown
     * from the caller's thread, hence atomic.
     */
    private final AtomicInteger countdownTimer = new AtomicInteger();
    /**
     * Written by the countdown thread and read by startCountdown callers, so volatile keeps the
     * flag visible across threads.
     */
    private volatile boolean isCountdown;
    private boolean isShow =false;
    private FrameLayout adContainer;
    private String adUnitId ="";


    /**
     * Defaults give top-left AdChoices, an automatic 5-second countdown and an empty layout name,
     * so getLayout picks by orientation.
     */
    public NativeFullScreenAd(Activity activity, UnityNativeAdCallback callback) {
        super(activity, callback);
        adsInfoPos = ADCHOICES_TOP_LEFT;
        countdownDuration = 5;
        isManualCountdown = false;
    }

    /**
     * Unknown gravity strings fall back to top-left; a layout name other than landscape_1,
     * landscape_2 or landscape_3 leaves the choice to getLayout's orientation rules.
     */
    public NativeFullScreenAd(Activity activity, UnityNativeAdCallback callback, boolean isManualCountdown, String gravity, int countdown, String nativeLayout) {
        super(activity, callback);
        this.adsInfoPos = GetAdChoicePosition(gravity);
        this.countdownDuration = countdown;
        this.isManualCountdown = isManualCountdown;
        layoutName = nativeLayout;
    }


    public void loadAd(String adUnitID, AdRequest adRequest) {
        adUnitId = adUnitID;
        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitID)
                .forNativeAd(nativeAd -> {
                    // The ad is stored before onNativeAdLoaded fires, so the callback may call
                    // show straight away.
                    this.nativeAd = nativeAd;
                    if(callback != null) callback.onNativeAdLoaded();
                    this.nativeAd.setOnPaidEventListener(adValue -> {
                        if(callback != null) callback.onPaidEvent(adValue.getPrecisionType(),adValue.getValueMicros(),adValue.getCurrencyCode());
                        Log.d(TAG, "Paid event triggered: " + adValue.getValueMicros() + " micros in " + adValue.getCurrencyCode());
                    });
                });

        // Load success is reported from forNativeAd above; this listener only forwards failure,
        // impression and click.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "Ad failed to load: " + loadAdError.getMessage());
                if(callback != null) callback.onNativeAdFailedToLoad(loadAdError);
            }
            @Override
            public void onAdImpression () {
                if (callback != null)
                    callback.onAdImpression();
            }
            @Override
            public void onAdClicked() {
                if(callback != null) callback.onAdClicked();
            }
        };

        // Create and set native ad options
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setRequestCustomMuteThisAd(false)
                .setAdChoicesPlacement(adsInfoPos)
                .build();

        // Attach listener to the ad loader builder and complete building
        builder.withAdListener(adListener)
                .withNativeAdOptions(nativeAdOptions)
                .build()
                .loadAd(adRequest);
    }

    public void showDelay(long delay) {
        // Delays above 3000 ms are clamped: 5000 gives 3000, 1200 stays 1200.
        final long time = delay>3000 ? 3000 : delay;
        // The wait runs on a new thread so the caller is not blocked; an interrupted sleep still
        // calls show at once.
        Thread waitThread = new Thread(() -> {
            try {
                Thread.sleep(time);
                show();
            } catch (InterruptedException e) {
                show();
            }
        });
        waitThread.start();
    }

    @Override
    public void show() {
        // This first check runs on the caller's thread and reports failure without posting UI
        // work.
        if (nativeAd == null) {
            if(callback != null) {
                callback.onAdFailedToShow();
            }
            Log.e(TAG, "NativeAd is null. Make sure to load the ad before showing it.");
            return;
        }

        activity.runOnUiThread(() -> {
            // Checked again because close or destroy can clear the ad between posting this task
            // and its running on the UI thread.
            if(nativeAd == null) {
                if(callback != null) callback.onAdFailedToShow();
                return;
            }
            try{
                // A fresh container is built on every show, replacing the field's previous
                // reference.
                adContainer = new FrameLayout(activity);
                FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                adContainer.setLayoutParams(fullscreenParams);
                adContainer.setBackgroundColor(Color.BLACK);

                // Chosen before inflation because the landscape choice may depend on the ad's
                // media aspect ratio.
                int layoutId = getLayout();

                // Inflated without a parent; the cast requires the layout root to be a
                // NativeAdView, and any failure lands in the catch below as a failed show.
                NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(layoutId, null);
                FrameLayout padding = new FrameLayout(activity);
                boolean isPortrait = isPortrait();
                // 36 dp goes on the long axis: top and bottom in portrait, left and right in
                // landscape; at density 2.75 that is 99 px per side.
                int dp36 = getDp(36);
                FrameLayout.LayoutParams paddingParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                if(isPortrait){
                    paddingParams.topMargin = dp36;
                    paddingParams.bottomMargin = dp36;
                }else {
                    paddingParams.leftMargin = dp36;
                    paddingParams.rightMargin = dp36;
                }
                padding.setLayoutParams(paddingParams);

                padding.addView(nativeAdView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
                // Binding happens before the countdown views are read, so the ad's views are
                // registered regardless of countdown mode.
                bindAdView(nativeAd, nativeAdView, layoutId);

                countdownText = nativeAdView.findViewById(R.id.countdown_text);
                closeButtonContainer = nativeAdView.findViewById(R.id.collapse_button_container);

                // startCountdown itself makes the button visible but disabled, so only the manual
                // path hides it here.
                if (!isManualCountdown) startCountdown();
                else closeButtonContainer.setVisibility(View.INVISIBLE);

                closeButtonContainer.setOnClickListener(v -> close());
                adContainer.addView(padding);
                ViewGroup rootContainer = activity.findViewById(android.R.id.content);
                rootContainer.addView(adContainer);
                // A Z of 200 draws the overlay above sibling views in the content frame that have
                // a lower Z.
                adContainer.setZ(200f);
                // Runs after attaching to the window because getRootWindowInsets needs an attached
                // view; setPadding returns without change when insets are missing.
                setPadding(nativeAdView, layoutId);
                // isShow turns true only when every step above succeeded, just before onAdOpened.
                isShow =true;

                if(callback != null) callback.onAdOpened();
            } catch (Exception e){
                Log.e(TAG, "Failed to show ad: " + e.getMessage());
                if(callback != null) callback.onAdFailedToShow();
            }

        });
    }

    @Override
    public void hide() {
        // close touches views, so it is posted to the UI thread.
        activity.runOnUiThread(this::close);
    }

    /**
     * On Android 12 (API 31) and later, for the portrait layout only, the top padding is set to
     * the display's top-left corner radius so content clears the rounded screen corner; missing
     * insets or corner data leave padding unchanged.
     */
    private void setPadding(NativeAdView nativeAdView, int layoutId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            WindowInsets windowInsets = adContainer.getRootWindowInsets();
            if (windowInsets == null) {
                return;
            }

            if (layoutId == R.layout.fullscreen_native_ad_layout) {
                RoundedCorner roundedCornerTop = windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
                if (roundedCornerTop == null) {
                    return;
                }
                nativeAdView.setPadding(0, roundedCornerTop.getRadius(), 0, 0);
            }
        }
    }

    /**
     * The first exception among destroy, clearing and removal is logged and skips the rest of that
     * block, yet isShow is still reset and onAdClosed still fires; adContainer is not nulled here,
     * so isVisible relies on isShow.
     */
    private void close(){
        try {
            nativeAd.destroy();
            nativeAd = null;
            ViewGroup rootContainer = activity.findViewById(android.R.id.content);
            rootContainer.removeView(adContainer);
        } catch (Exception e){
            Log.e(TAG, "Error when destroy ad " + e.getMessage());
        }
        isShow = false;
        if(callback != null) callback.onAdClosed();
    }


    /**
     * Each asset view registered through a set*View call is handed to the SDK, and setNativeAd
     * comes last, after every asset view is in place; body and call to action are hidden when
     * absent, while icon, rating and store are filled only when both the layout view and the asset
     * exist.
     */
    private void bindAdView(NativeAd nativeAd, NativeAdView nativeAdView, int layoutId) {
        TextView headline = nativeAdView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        nativeAdView.setHeadlineView(headline);

        TextView body = nativeAdView.findViewById(R.id.ad_body);
        if (nativeAd.getBody() != null) {
            body.setText(nativeAd.getBody());
            nativeAdView.setBodyView(body);
        } else {
            body.setVisibility(View.GONE);
        }

        TextView callToAction = nativeAdView.findViewById(R.id.ad_call_to_action);
        if (nativeAd.getCallToAction() != null) {
            callToAction.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(callToAction);
        } else {
            callToAction.setVisibility(View.GONE);
        }

        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        // For the full-media landscape layout FIT_CENTER shows the whole media inside the view
        // without cropping.
        if(layoutId == R.layout.fullscreen_native_ad_layout_landscape_media_full){
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        nativeAdView.setMediaView(mediaView);

        ImageView icon = nativeAdView.findViewById(R.id.ad_app_icon);
        if (icon != null) {
            if (nativeAd.getIcon() != null) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            } else {
                icon.setVisibility(View.GONE);
            }
        }

        TextView rating = nativeAdView.findViewById(R.id.ad_rating_text);
        if (rating != null && nativeAd.getStarRating() != null) {
            // The rating always shows two decimals, for example 4.5 becomes "4.50".
            DecimalFormat df = new DecimalFormat("0.00");
            rating.setText(df.format(nativeAd.getStarRating().doubleValue()));
        }

        TextView store = nativeAdView.findViewById(R.id.ad_store);
        if (store != null && nativeAd.getStore() != null) {
            store.setText(nativeAd.getStore());
        }


        try {
            // Glide loads the first image's bitmap asynchronously and Blurry draws it blurred
            // (radius 10, sampling 4) into the background; an empty image list makes get(0) throw,
            // which the outer catch logs, leaving the background unset.
            ImageView backgroundView = nativeAdView.findViewById(R.id.ad_background);
            if (backgroundView != null) {
                Glide.with(activity)
                        .asBitmap()
                        .load(nativeAd.getImages().get(0).getUri())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                try {
                                    Blurry.with(activity)
                                            .radius(10)
                                            .sampling(4)
                                            .from(resource)
                                            .into(backgroundView);
                                } catch (Exception e) {
                                    Log.e(TAG, "failed to set background " + e.getMessage());
                                }

                            }
                        });
            }
        } catch (Exception e){
            Log.e(TAG, "Setup background plugin error " + e.getMessage());
        }

        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
                nativeAd = null;
            } catch (Exception e){
                Log.e(TAG, "Error when destroy fullscreen ad " + e.getMessage());
            }
            Log.d(TAG, "NativeAd destroyed.");
        }

        // The null check runs on the caller's thread while removal is posted, so adContainer stays
        // non-null until that task runs.
        if(adContainer != null){
            activity.runOnUiThread(()->{
                ViewGroup rootContainer = activity.findViewById(android.R.id.content);
                rootContainer.removeView(adContainer);
                adContainer = null;
            });
        }

    }

    @Override
    public boolean isVisible() {
        // Both conditions are needed because close leaves adContainer set and only clears isShow.
        return adContainer != null && isShow;
    }

    @Override
    protected Boolean isSetBlurBackground(){
        return true;
    }

   /**
    * Any string other than the three listed, including "top_left", gives top-left; a null string
    * throws NullPointerException from the String switch.
    */
   private int GetAdChoicePosition(String pos){
       switch (pos){
           case "top_right": return ADCHOICES_TOP_RIGHT;
           case  "bottom_right": return ADCHOICES_BOTTOM_RIGHT;
           case "bottom_left": return ADCHOICES_BOTTOM_LEFT;
           default: return  ADCHOICES_TOP_LEFT;
       }
   }

    @Override
    public void startCountdown() {
        if (closeButtonContainer == null || countdownText == null)  return;
        if (isCountdown) {
            countdownTimer.set(countdownDuration);
            return;
        }
        activity.runOnUiThread(() -> {
            closeButtonContainer.setVisibility(View.VISIBLE);
            closeButtonContainer.setEnabled(false);
            closeButtonContainer.setAlpha(0.5f);
        });

        countdownTimer.set(countdownDuration);

        Thread countdownThread = new Thread(() -> {
            try {
                while (countdownTimer.get() > 0) {
                    activity.runOnUiThread(() -> countdownText.setText(String.valueOf(countdownTimer.get())));
                    Thread.sleep(1000);
                    countdownTimer.decrementAndGet();
                }

                activity.runOnUiThread(() -> {
                    countdownText.setText("X");
                    closeButtonContainer.setEnabled(true);
                    closeButtonContainer.setAlpha(1.0f);
                });
                isCountdown = false;
            } catch (InterruptedException e) {
                isCountdown = false;
                Log.e("NativeFullActivity", "Countdown interrupted", e);
            }
        });
        // Set before the thread starts so a second call made meanwhile resets the timer instead of
        // starting another thread.
        isCountdown= true;
        countdownThread.start();
    }

    public boolean isShow(){
        return isShow;
    }

    /**
     * Names landscape_1 to landscape_3 force their layouts; otherwise portrait uses the portrait
     * layout, and landscape picks media_portrait when the media aspect ratio is below 0.8 (a 9:16
     * video is 0.5625) and media_square otherwise, also when there is no ad or no media content.
     * Video and image media choose alike; the video branch only adds a log line.
     */
    private int getLayout(){
       switch (layoutName) {
           case "landscape_1":
               return R.layout.fullscreen_native_ad_layout_landscape_media_full;
           case "landscape_2":
               return R.layout.fullscreen_native_ad_layout_landscape_media_portrait;
           case "landscape_3":
               return R.layout.fullscreen_native_ad_layout_landscape_media_square;
           default:
               if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                   return R.layout.fullscreen_native_ad_layout;
               } else {
                   if (nativeAd == null) return R.layout.fullscreen_native_ad_layout_landscape_media_square;
                   MediaContent mediaContent = nativeAd.getMediaContent();
                   if (mediaContent == null) return R.layout.fullscreen_native_ad_layout_landscape_media_square;

                   if (mediaContent.hasVideoContent()) {
                       Log.d(TAG, "Has return video content, aspect ratio: " + mediaContent.getAspectRatio() + ", dur: " + mediaContent.getDuration());
                       if (mediaContent.getAspectRatio() < 0.8) {
                           return R.layout.fullscreen_native_ad_layout_landscape_media_portrait;
                       } else {
                           return R.layout.fullscreen_native_ad_layout_landscape_media_square;
                       }
                   } else {
                       if (mediaContent.getAspectRatio() < 0.8) {
                           return R.layout.fullscreen_native_ad_layout_landscape_media_portrait;
                       }
                       return R.layout.fullscreen_native_ad_layout_landscape_media_square;
                   }
               }
       }
    }

    private int getDp(int dp){
        // The product is truncated, not rounded: 36 dp at density 2.625 is 94.5, giving 94 px.
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }

    public boolean isAdAvailable(){
        // True from a successful load until close or destroy clears the ad.
        return nativeAd !=null;
    }

    @Override
    public String getAdUnitId (){
        // Returns the id last passed to loadAd, or the empty string before any load.
        return  adUnitId;
    }
}
