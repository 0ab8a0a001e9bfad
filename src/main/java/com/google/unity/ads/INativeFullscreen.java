package com.google.unity.ads;

public interface INativeFullscreen {
    /**
     * Shows the close control and counts down until it can close the ad.
     */
    void startCountdown();
}
