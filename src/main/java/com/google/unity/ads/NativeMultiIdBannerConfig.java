package com.google.unity.ads;

import com.quaravex.ads.BaseBannerConfig;

/**
 * Placement of a NativeMultiIdBanner: gravity name, width and height (see BaseBannerConfig), the
 * collapsed layout ("center", "compact" or full), the AdChoices corner, and whether the second ad
 * also shows expanded before the banner collapses.
 */
public class NativeMultiIdBannerConfig extends BaseBannerConfig {
    private final int adChoicePosition;
    private boolean useMultipleExpanded;

    public NativeMultiIdBannerConfig(String gravity, int width, int height, String layout, int adChoicePosition,
                                     boolean useMultipleExpanded) {
        this.gravity = gravity;
        this.width = width;
        this.height = height;
        this.layoutName = layout;
        this.adChoicePosition = adChoicePosition;
        this.useMultipleExpanded = useMultipleExpanded;
    }

    public int getAdChoicePosition() {
        return adChoicePosition;
    }

    public boolean isUseMultipleExpanded() {
        return useMultipleExpanded;
    }

    public void setUseMultipleExpanded(boolean useMultipleExpanded) {
        this.useMultipleExpanded = useMultipleExpanded;
    }
}
