/*
 * Shared static settings (the ad network choice, the model list URL, the JSON keys and the
 * downloaded model names) plus a network check bound to a Context. The statics are mutable and
 * outlive activities, so tests reassign MODEL_URL and check_ads.
 */
package com.solrevio.voltechecker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class Constantvalue {
    // "true" shows AdMob banners; any other value shows StartApp banners.
    public static String check_ads = "true";
    // The model list server; the stand-in serves stubs/models.json on this machine.
    public static String MODEL_URL = "http://localhost:8080/models.json";
    public static final String MODELS_JSON_ARRAY = "models";
    public static final String MODEL_NAME = "model_name";
    public static ArrayList<String> ARRMODELNAMES = new ArrayList<>();

    private Context mContext;

    public Constantvalue(Context context) {
        mContext = context;
    }

    /**
     * False when there is no active network, as when offline, or when it is not connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
