/*
 * Robolectric tests that run MainActivity against a local HTTP server serving the model list, then
 * check the screen it settles on. setUp serves a fresh body on a free loopback port, points
 * MODEL_URL at it and resets check_ads, since these statics carry over between tests. launch pumps
 * the main looper until the spinner hides, so background results reach the UI before any
 * assertion. Tests change body or stop the server to drive the failure paths, and count requests
 * to show when no lookup happens.
 */
package com.solrevio.voltechecker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.solrevio.voltechecker.R;
import com.solrevio.voltechecker.utils.Constantvalue;
import com.startapp.android.publish.banner.Banner;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The test thread writes body and the server's handler thread reads it, hence volatile;
     * requests is bumped by the handler and read by the tests.
     */
    private static volatile String body;
    private static volatile int requests;
    private HttpServer server;

    // The stand-in model server: serves body, by default stubs/models.json, on loopback.
    @Before
    public void setUp() throws Exception {
        // The default list is read from stubs/models.json, relative to the working directory,
        // before each test.
        body = new String(Files.readAllBytes(Paths.get("stubs/models.json")), "UTF-8");
        requests = 0;
        // Port 0 lets the system choose a free port, which is read back when MODEL_URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the current body with status 200, so the request path the app uses does
        // not matter.
        server.createContext("/", exchange -> {
            requests++;
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        Constantvalue.MODEL_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/models.json";
        Constantvalue.check_ads = "true";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private MainActivity launch(String model) throws InterruptedException {
        // Sets Build.MODEL, the device model the activity checks.
        ShadowBuild.setModel(model);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View spinner = activity.findViewById(R.id.spin_kit);
        // Polls at most 500 times with 10 ms sleeps, about 5 s, idling the looper so posted lookup
        // results run; a spinner that is never visible ends the loop at once.
        for (int i = 0; i < 500 && spinner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs work posted after the spinner hid, such as the ad view's load
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertResult(MainActivity activity, int color, String message) {
        assertEquals(activity.getResources().getColor(color),
                ((ColorDrawable) activity.findViewById(R.id.rl_main).getBackground()).getColor());
        assertEquals(message, ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());
    }

    @Test
    public void launchIsFullScreenAndLoadsTheAdPage() throws Exception {
        MainActivity activity = launch("Pixel 3");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadData().data.contains("show_app_ad.js"));
    }

    @Test
    public void lteOrLyfModelSupportsVolteWithoutLookup() throws Exception {
        assertResult(launch("LYF F90M"), android.R.color.holo_green_dark, "LYF F90M Support VoLTE");
        // Zero requests shows the answer came from the model name alone.
        assertEquals(0, requests);
    }

    @Test
    public void lookupMatchesTheModelExactly() throws Exception {
        assertResult(launch("Pixel 3"), android.R.color.holo_green_dark, "Pixel 3 Support VoLTE");
        // "Pixel" is not equal to "Pixel 3", so the exact match fails and the screen turns red.
        assertResult(launch("Pixel"), android.R.color.holo_red_dark, "Pixel Not Support VoLTE");
    }

    private static void assertNoAnswer(MainActivity activity, int toasts) {
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString());
        // Toast counts accumulate over launches within one test, so callers pass the running
        // total.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("Could not get the model list... Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLookupShowsAnErrorAndNoAnswer() throws Exception {
        // The middle entry has no model_name, so parsing stops there: "Pixel 3" is never reached
        // and only "A1" is stored.
        body = "{\"models\": [{\"model_name\": \"A1\"}, {}, {\"model_name\": \"Pixel 3\"}]}";
        assertNoAnswer(launch("Pixel 3"), 1);
        assertEquals(Arrays.asList("A1"), Constantvalue.ARRMODELNAMES);
        // A1 comes before the bad entry, so it still matches; because the next expected count is
        // 2, this launch shows no toast.
        assertResult(launch("A1"), android.R.color.holo_green_dark, "A1 Support VoLTE");
        body = "not json";
        assertNoAnswer(launch("Pixel 3"), 2);
        server.stop(0);
        // With the server stopped the connection fails, which gives the third toast.
        assertNoAnswer(launch("Pixel 3"), 3);
    }

    @Test
    public void offlineShowsToastAndMakesNoLookup() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch("Pixel 3");
        assertEquals("No Internet Connection... Please Check your Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests);
    }

    /**
     * Clicks the button, checks that the started intent targets screen, and builds that activity
     * from the same intent.
     */
    private static Activity open(MainActivity activity, int button, Class<? extends Activity> screen) {
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void deviceListShowsDownloadedModels() throws Exception {
        body = "{\"models\": [{\"model_name\": \"A1\"}, {\"model_name\": \"B2\"}]}";
        ListView list = open(launch("Pixel 3"), R.id.btn_list, DeviceListActivity.class).findViewById(R.id.lv_models);
        assertEquals(2, list.getCount());
        assertEquals("B2", list.getItemAtPosition(1));
    }

    @Test
    public void infoButtonShowsWhatVolteIs() throws Exception {
        // The info layout's root is expected to be the TextView holding R.string.volte_info.
        ViewGroup content = open(launch("Pixel 3"), R.id.btn_info, ActivityVoLTEInfo.class).findViewById(android.R.id.content);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.volte_info),
                ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void bannerShowsContainerWhenItsAdArrives() throws Exception {
        ViewGroup container = launch("Pixel 3").findViewById(R.id.adViewContainer);
        // With check_ads "true" an AdView is added, and the container becomes visible when its
        // load callback runs during the final idle in launch.
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getVisibility());
        Constantvalue.check_ads = "false";
        container = launch("Pixel 3").findViewById(R.id.adViewContainer);
        // Any other value switches to a StartApp Banner, whose attach callback makes the container
        // visible.
        assertTrue(container.getChildAt(0) instanceof Banner);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void backFinishes() throws Exception {
        MainActivity activity = launch("Pixel 3");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
