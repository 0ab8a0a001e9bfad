/*
 * Declares the calls made on a banner that holds two ad units: their ids and load state, display
 * and expanded state, the close control, and a fake collapse button.
 */
package com.google.unity.ads;

public interface IMultiIdBanner {
    int getHeight();

    void useFakeCollapseButton(boolean use);

    boolean canUseFakeCollapseButton();

    String getFirstAdUnitId();

    String getSecondAdUnitId();

    int getDisplayState();

    boolean isFirstAdLoaded();

    boolean isSecondAdLoaded();

    boolean isExpanded();

    boolean isCloseButtonVisible();

    void setCloseButtonVisible(boolean visible);

    void setExpand(boolean expanded);

    void useMultipleExpanded(boolean enabled);
}
