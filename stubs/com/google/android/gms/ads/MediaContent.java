// Stand-in for the Google Mobile Ads SDK, which no registry serves: an ad's main image, or the still
// of its video, with the media's shape.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public class MediaContent {
    private final Drawable mainImage;
    private final float aspectRatio;
    private final boolean hasVideoContent;
    private final float duration;

    public MediaContent(Drawable mainImage, float aspectRatio, boolean hasVideoContent, float duration) {
        this.mainImage = mainImage;
        this.aspectRatio = aspectRatio;
        this.hasVideoContent = hasVideoContent;
        this.duration = duration;
    }

    public Drawable getMainImage() {
        return mainImage;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }

    public float getDuration() {
        return duration;
    }
}
