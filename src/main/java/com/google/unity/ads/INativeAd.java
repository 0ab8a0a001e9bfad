package com.google.unity.ads;

/**
 * Any native ad of this plug-in. BaseNativeAd declares all that they share.
 */
public interface INativeAd {
}
