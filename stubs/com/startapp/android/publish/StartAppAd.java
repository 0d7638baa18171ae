// Stand-in for the StartApp SDK's StartAppAd (ad services are not rebuilt): it shows no ads.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    /**
     * Shows nothing, where the SDK displays an ad.
     */
    public static void showAd(Context context) {
    }

    public void onBackPressed() {
    }
}
