package com.google.unity.ads;

import android.app.Activity;

public class MobileNativeAds {
    /**
     * The activity's current orientation, Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE.
     */
    public static int getOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }
}
