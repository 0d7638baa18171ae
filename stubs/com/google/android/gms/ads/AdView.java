// Stand-in for the AdMob SDK's AdView (ad services are not rebuilt): it shows nothing, and
// loadAd reports a blank ad loaded to the listener once the view is on screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
    }

    /**
     * Always reports success; the SDK fetches an ad and throws when the size or unit id is unset.
     */
    public void loadAd(AdRequest request) {
        // A view that is not attached yet runs this once it is attached.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
