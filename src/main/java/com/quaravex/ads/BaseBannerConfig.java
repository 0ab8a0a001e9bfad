/*
 * Holds banner placement settings and turns them into Android layout values for the current state,
 * expanded or collapsed, portrait or landscape. The gravity string selects the Gravity flags and,
 * in the landscape expanded state, which side layout to use. layoutName selects the collapsed
 * layout. width and height are scaled from a 1080-by-1920 reference screen to the real display.
 * Subclasses set the fields, and updateGravity can change the gravity later.
 */
package com.quaravex.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;

import com.google.unity.ads.R;

public abstract class BaseBannerConfig {
    protected String layoutName = "";
    protected int timeToEnableCollapse = 0;
    protected boolean collapseButtonHideBanner = false;
    private static final String TAG = "Unity-NativeBannerAd";
    protected String gravity = "bottom";
    /**
     * Both sizes are read as pixels on the reference screen. The default -1 selects the fallback
     * sizes in getWidth and getHeight.
     */
    protected int height = -1;
    protected int width = -1;

    /**
     * In landscape while collapsed, left and right become bottom centre. Every other case maps the
     * stored gravity directly.
     */
    public int getGravity(boolean isExpanded ,boolean isPortrait) {
        if ((!isPortrait && !isExpanded) && (gravity.equals("left") || gravity.equals("right")) )
            return getGravity("bottom");
        else
            return getGravity(gravity);
    }

    public int getGravity() {
        return getGravity(gravity);
    }

    /**
     * Any string not listed, including "bottom", gives bottom centre.
     */
    public static int getGravity(String gravity) {
        switch (gravity) {
            case "top":
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case "top-left":
                return Gravity.TOP | Gravity.LEFT;
            case "top-right":
                return Gravity.TOP | Gravity.RIGHT;
            case "left":
                return Gravity.CENTER_VERTICAL | Gravity.LEFT;
            case "right":
                return Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            case "bottom-left":
                return Gravity.BOTTOM | Gravity.LEFT;
            case "bottom-right":
                return Gravity.BOTTOM | Gravity.RIGHT;
            case "center":
                return Gravity.CENTER;
            case "center-horizontal":
                return Gravity.CENTER_HORIZONTAL;
            case "center-vertical":
                return Gravity.CENTER_VERTICAL;
            default:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }

    /**
     * Landscape expanded uses a side layout: the right one for gravity "right" and the left one
     * for anything else. Otherwise expanded has a single layout, and collapsed picks by
     * layoutName, where any name but center or compact gives the full layout.
     */
    public int getLayoutId(boolean isExpanded, boolean isPortrait) {
        Log.d(TAG, "getLayoutId: " + isExpanded + " " + isPortrait);
        if (!isPortrait && isExpanded) {
            if (gravity.equals("right"))
                return R.layout.admob_banner_layout_right;
            else
                return R.layout.admob_banner_layout_left;
        }
        if (isExpanded)
            return R.layout.admob_banner_layout_expanded;
        else {
            if (layoutName.equals("center"))
                return R.layout.collapsed_banner_layout_center;
            else if (layoutName.equals("compact"))
                return R.layout.collapsed_banner_layout_compact;
            else
                return R.layout.collapsed_banner_layout_full;
        }
    }

    /**
     * Get width
     */
    public int getWidth(boolean isExpanded, boolean isPortrait, Activity activity) {
        int width = 0;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Takes 40 percent of the screen width. For example, 2400 px gives 960.
        if (!isPortrait && isExpanded) {
            width = (int) (displaymetrics.widthPixels * 0.4f);
        } else {
            // Wrap content passes through. Any width below 300, including the default -1, becomes
            // match parent.
            if (this.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (this.width < 300) {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // Scales against the reference width for the orientation. For example, width 540 in
            // portrait on a 1440 px wide screen gives 540/1080 × 1440 = 720.
            float value = this.width / 1920f;
            if (isPortrait)
                value = this.width / 1080f;
            width = (int) (value * displaymetrics.widthPixels);
        }
        return width;
    }

    public  int getHeight(boolean isExpanded, boolean isPortrait, Activity activity) {
        int height = 0;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Landscape expanded fills the parent. Landscape collapsed uses 11 percent of the screen
        // height unless height is at least 100. For example, the default -1 on a 1080 px tall
        // screen gives 118.8, truncated to 118, while height 216 gives 216/1080 × 1080 = 216.
        if (!isPortrait) {
            if (isExpanded) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                float value = 0.11f;
                if (this.height >= 100)
                    value = this.height / 1080f;
                height = (int) (value * displaymetrics.heightPixels);
            }
        } else { //Portrait Mode
            // Portrait collapsed scales height against 1920 on the same rule. Portrait expanded
            // always takes 45 percent of the screen height, whatever the height field holds.
            if (!isExpanded) {
                float value = 0.11f;
                if (this.height >= 100)
                    value = this.height / 1920f;
                height = (int) (value * displaymetrics.heightPixels);
            } else {
                float value = 0.45f;
                height = (int) (value * displaymetrics.heightPixels);
            }

        }
        return height;
    }

    public int getTimeToEnableCollapse() {
        return timeToEnableCollapse;
    }

    public void setTimeToEnableCollapse(int timeToEnableCollapse) {
        this.timeToEnableCollapse = timeToEnableCollapse;
    }

    public void setCollapseButtonHideBanner(boolean collapseButtonHideBanner) {
        this.collapseButtonHideBanner = collapseButtonHideBanner;
    }

    public boolean isCollapseButtonHideBanner() {
        return collapseButtonHideBanner;
    }

    public void updateGravity(String gravity) {
        this.gravity = gravity;
    }

    /**
     * Positions outside 0 to 4 fall back to 0, so 7 and -1 both give 0.
     */
    protected int getAdchoicesPosition(int adchoicesPosition){
        if ( adchoicesPosition < 0 || adchoicesPosition > 4) {
            adchoicesPosition = 0;
        }
        return adchoicesPosition;
    }
}
