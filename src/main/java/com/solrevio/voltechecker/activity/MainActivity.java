/*
 * Checks at startup whether this device's model supports VoLTE and shows a green tick or red cross
 * screen with buttons leading to a device list and an info screen. Model names containing "LTE" or
 * "LYF" pass at once. Any other model is looked up, if the device is online, by GetModels, which
 * downloads a JSON list of model names into the shared Constantvalue.ARRMODELNAMES and compares
 * Build.MODEL against it. Alongside, onCreate shows a web ad and picks an AdMob or StartApp banner
 * for the bottom container by Constantvalue.check_ads, and onResume, onDestroy and onBackPressed
 * handle that ad state.
 */
package com.solrevio.voltechecker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solrevio.voltechecker.R;
import com.solrevio.voltechecker.utils.Constantvalue;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Holds the downloaded JSON array; it is written on the background thread in doInBackground
     * and not read anywhere else in this class.
     */
    private JSONArray models = null;
    RelativeLayout layout_main;
    private RelativeLayout layout;
    TextView tv_display;
    TextView tv_msg;
    public AdView adView;
    ImageView iv_check;
    SpinKitView mSpinKitView;
    Button btn_list, btn_info;
    private Constantvalue mConstantvalue;
    /**
     * Created at field initialisation with this activity as context; it is used only to forward
     * back presses.
     */
    private StartAppAd mStartAppAd = new StartAppAd(this);
    /**
     * Static and set from Build.MODEL in onCreate; GetModels.onPostExecute reads it for the exact
     * match and the result message.
     */
    private static String val_model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Installs the secondary dex files before any other work in onCreate, so classes stored in
        // them can be loaded.
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this must
        // stay ahead of it or it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Shows a StartApp ad as the activity opens, before the layout is set.
        StartAppAd.showAd(MainActivity.this);
        setContentView(R.layout.activity_main);

        btn_list = findViewById(R.id.btn_list);
        btn_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_list = new Intent(MainActivity.this, DeviceListActivity.class);
                startActivity(intent_list);

            }
        });
        btn_info = findViewById(R.id.btn_info);
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_info = new Intent(MainActivity.this, ActivityVoLTEInfo.class);
                startActivity(intent_info);

            }
        });
        layout_main = findViewById(R.id.rl_main);
        tv_msg = findViewById(R.id.tv_msg);
        tv_display = findViewById(R.id.tv_display);
        iv_check = findViewById(R.id.iv_check);
        mSpinKitView = findViewById(R.id.spin_kit);
        val_model = android.os.Build.MODEL;
        // The instance supplies isConnectingToInternet, which gates both the model lookup and the
        // AdMob banner.
        mConstantvalue = new Constantvalue(MainActivity.this);

        WebView mWebView = findViewById(R.id.webview);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Transparent, so the page background shows through the layout
        // behind it.
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        // The script tag pulls ad content from a remote server, so it only runs because JavaScript
        // was enabled on the WebView above.
        String ad = "<html><body style = 'margin:0;padding:0;'>" +
                "<script type='text/javascript' " +
                "src='https://ad.leadbolt.net/show_app_ad.js?section_id=YOUR_SECTION_ID'>" +
                "</script></body></html>";

        mWebView.loadData(ad, "text/html", "utf-8");

        // Model names containing "LTE" or "LYF" are treated as VoLTE capable without a lookup
        if (val_model.contains("LTE") || val_model.contains("LYF")) {

            // Same success screen as in onPostExecute; for a model string such as "ABC LTE" it is
            // shown without any network request.
            layout_main.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
            iv_check.setVisibility(View.VISIBLE);
            iv_check.setBackgroundResource(R.drawable.images_tickicon);
            tv_display.setVisibility(View.VISIBLE);
            tv_display.setText("Awesome!");
            btn_list.setVisibility(View.VISIBLE);
            btn_info.setVisibility(View.VISIBLE);
            tv_display.setVisibility(View.VISIBLE);
            tv_msg.setText(val_model + " Support VoLTE");
        } else {
            // Without a connection only a toast appears; the spinner, result icon and buttons stay
            // hidden and nothing retries.
            if (mConstantvalue.isConnectingToInternet()) {
                new GetModels().execute();
            } else {
                Toast.makeText(MainActivity.this, "No Internet Connection... Please Check your Connection", Toast.LENGTH_LONG).show();
            }
        }
        layout = findViewById(R.id.adViewContainer);
        // A plain string comparison: any value other than exactly "true", including "false",
        // selects the StartApp banner.
        if (Constantvalue.check_ads.equals("true")) {
            try {
                if (mConstantvalue.isConnectingToInternet()) {
                    // Builds the request with one device registered as an ad test device.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("2CED858942C8EAA6C0493C3264422769").build();
                    adView = new AdView(MainActivity.this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                    // The AdView is added to the container before loading; onResume's listener
                    // makes the container visible once an ad arrives.
                    layout.addView(adView);
                    adView.loadAd(adRequest);

                } else {
                    // When offline in the AdMob branch, adView stays null and the container is
                    // hidden.
                    layout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The container is shown only when an ad is received; failure and click callbacks do
            // nothing.
            final Banner startAppBanner = new Banner(this, new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailedToReceiveAd(View view) {

                }

                @Override
                public void onClick(View view) {

                }
            });
            layout.addView(startAppBanner);
        }
    }

    //AsynchTask to download json data
    private class GetModels extends AsyncTask<Void, Void, Void> {
        /**
         * Kept as a field so the finally block can disconnect it after any outcome.
         */
        HttpURLConnection urlConnection;
        /**
         * True only when reading and parsing finished without an exception; onPostExecute uses it
         * to tell a failed lookup from a model that is not listed.
         */
        boolean loaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner stays visible until onPostExecute hides it.
            mSpinKitView.setVisibility(View.VISIBLE);
            // The shared list is emptied on the UI thread before the download starts, so a lookup
            // that fails leaves it empty rather than holding names from an earlier run.
            Constantvalue.ARRMODELNAMES.clear();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Lines are joined without separators, which JSON tolerates because line breaks are
            // only whitespace between tokens.
            StringBuilder result = new StringBuilder();
            try {
                URL url = new URL(Constantvalue.MODEL_URL);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                if (result.toString() != null) {
                    // The body must be a JSON object whose MODELS_JSON_ARRAY key holds an array of
                    // objects; a missing key or wrong type throws JSONException and leaves loaded
                    // false.
                    JSONObject jsonObj = new JSONObject(result.toString());

                    // Getting JSON Array node
                    models = jsonObj.getJSONArray(Constantvalue.MODELS_JSON_ARRAY);

                    // looping through all models
                    for (int i = 0; i < models.length(); i++) {
                        // Each element must be an object with a MODEL_NAME string; for an array of
                        // three such objects, three names are appended in order.
                        JSONObject c = models.getJSONObject(i);

                        String modelName = c.getString(Constantvalue.MODEL_NAME);
                        // Duplicates are kept; the list is filled here on the background thread
                        // after being cleared on the UI thread in onPreExecute.
                        Constantvalue.ARRMODELNAMES.add(modelName);
                    }
                } else {
                    Log.e("More Apps", "Couldn't get any data from the url");
                }
                // Set after the loop, so an exception partway through leaves loaded false while
                // ARRMODELNAMES keeps the names added before it.
                loaded = true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                urlConnection.disconnect();
            }
            // The outcome is passed through ARRMODELNAMES and loaded, not through the return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            mSpinKitView.setVisibility(View.GONE);
            // This is an exact, case-sensitive match of Build.MODEL against the downloaded names.
            // A failed download or parse gives no answer unless the names read before it hold the model.
            if (Constantvalue.ARRMODELNAMES.contains(val_model)) {

                layout_main.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
                iv_check.setVisibility(View.VISIBLE);
                iv_check.setBackgroundResource(R.drawable.images_tickicon);
                tv_display.setVisibility(View.VISIBLE);
                tv_display.setText("Awesome!");
                tv_display.setVisibility(View.VISIBLE);
                btn_list.setVisibility(View.VISIBLE);
                btn_info.setVisibility(View.VISIBLE);
                tv_msg.setText(val_model + " Support VoLTE");
            } else if (!loaded) {
                Toast.makeText(MainActivity.this, "Could not get the model list... Please try again", Toast.LENGTH_LONG).show();
            } else {
                // Reached only when the list loaded fully and holds no exact match for the model.
                layout_main.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                iv_check.setVisibility(View.VISIBLE);
                iv_check.setBackgroundResource(R.drawable.images_crossicon);
                tv_display.setText("Oh No!");
                tv_display.setVisibility(View.VISIBLE);
                btn_list.setVisibility(View.VISIBLE);
                btn_info.setVisibility(View.VISIBLE);
                tv_msg.setText(val_model + " Not Support VoLTE");

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // adView is only assigned in the AdMob branch, so it is null when the
        // StartApp banner is used. The listener shows the container once an AdMob banner loads.
        if (adView != null) {
            // Registered on every resume, replacing any listener set before; the container is
            // shown only after an AdMob ad has loaded.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    layout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // adView is also null in the AdMob branch when the device was offline or setup threw
        // before the view was created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Lets StartApp handle the back press first; the default handling that follows then closes
        // the activity.
        mStartAppAd.onBackPressed();
        super.onBackPressed();
    }

}
