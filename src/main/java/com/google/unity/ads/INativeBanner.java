/*
 * Reads and sets a banner's expanded state and close-control visibility.
 */
package com.google.unity.ads;

public interface INativeBanner {
    void setExpanded(boolean expanded);

    boolean getExpanded();

    void setCloseButtonVisible(boolean visible);

    boolean isCloseButtonVisible();
}
