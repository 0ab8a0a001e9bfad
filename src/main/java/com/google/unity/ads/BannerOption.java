package com.google.unity.ads;

import com.quaravex.ads.BaseBannerConfig;

/**
 * Placement of a NativeBannerAd: gravity name, width and height (see BaseBannerConfig), the
 * collapsed layout ("center", "compact" or full), whether it starts expanded, and the AdChoices
 * corner.
 */
public class BannerOption extends BaseBannerConfig {
    private final boolean collapsible;
    private final int adInfoPos;

    public BannerOption(String gravity, int width, int height, String layout, boolean collapsible, int adInfoPos) {
        this.gravity = gravity;
        this.width = width;
        this.height = height;
        this.layoutName = layout;
        this.collapsible = collapsible;
        this.adInfoPos = adInfoPos;
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public int getAdInfoPos() {
        return getAdchoicesPosition(adInfoPos);
    }
}
