// Stand-in for the StartApp SDK's Banner (ad services are not rebuilt): a blank view that
// reports an ad received once it is attached.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    private final BannerListener listener;

    public Banner(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires on every attach; the SDK waits for a fetched ad.
        listener.onReceiveAd(this);
    }
}
