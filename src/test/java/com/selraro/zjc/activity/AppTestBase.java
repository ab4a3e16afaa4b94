/*
 * Gives every activity test a fresh loopback HTTP server and fresh app state. Before each test it
 * points AppConfig's URLs and the QQ SDK's open API at the server and resets static singletons,
 * the listener and the pay flag; after each test it stops MainActivity's polling thread and the
 * server. Tests fill replies by path, start MainActivity, play page calls through the bridge's URL
 * interception, and then read the bridge's answers by parsing the WebView's last loaded
 * javascript: URL.
 */
package com.selraro.zjc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import app.common.AppConfig;
import app.config.ConfigStore;
import app.ui.BaseActivity;

/**
 * Starts MainActivity under Robolectric with the app's server, and QQ's open API and WeChat's API,
 * played by a loopback server whose replies each test sets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public HttpServer server;
    public String serverUrl;
    /**
     * Keyed by request path, and any path without an entry gets a 404 with body "not found". The
     * maps are concurrent because the server's handler thread reads replies and writes queries
     * while the test thread also uses them.
     */
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Holds the last query string seen for each path, or the text "null" when a request had none,
     * because String.valueOf turns a null query into that string.
     */
    public final Map<String, String> queries = new ConcurrentHashMap<>();
    public ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below to build serverUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            queries.put(path, String.valueOf(exchange.getRequestURI().getQuery()));
            String reply = replies.get(path);
            byte[] body = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        AppConfig.APP_ASSET_URL = serverUrl;
        AppConfig.baseUrl = serverUrl;
        AppConfig.wxApiUrl = serverUrl;
        com.tencent.open.utils.HttpUtils.openApiUrl = serverUrl;
        // Statics live on between tests in the same JVM, so each singleton and the listener are
        // cleared here to keep one test's state from leaking into the next.
        ConfigStore.instance = null;
        BaseActivity.activeListener = null;
        com.tencent.tauth.Tencent.sInstance = null;
        com.tencent.connect.common.UIListenerManager.instance = null;
        com.alipay.sdk.app.PayTask.setPaid(false);
    }

    @After
    public void stop() {
        // If MainActivity started a polling check thread, it is flagged as stopped before the
        // server goes away.
        if (controller != null && controller.get().pollingManager.checkThread != null) {
            controller.get().pollingManager.checkThread.stopped = true;
        }
        server.stop(0);
    }

    public Application appContext() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts MainActivity; consented skips the first-run dialog.
     */
    public MainActivity start(boolean consented) {
        if (consented) {
            // commit writes synchronously, so the flag is stored before MainActivity reads it
            // during setup.
            appContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                    .putBoolean("isFirstIn", false).commit();
        }
        Intent launch = appContext().getPackageManager().getLaunchIntentForPackage(appContext().getPackageName());
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // fully started.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        return controller.get();
    }

    /**
     * Runs the main looper until condition holds, for at most five seconds.
     */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Replies handled on other threads post back to the main looper, so the loop alternates
        // idling the looper with 20 ms sleeps. It returns quietly on timeout and leaves the
        // failure to the assertion that follows.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Clicks a dialog button; the dialog posts the click to the main looper.
     */
    public void click(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last request queued in DownloadManager.
     */
    public ShadowDownloadManager.ShadowRequest lastDownload() {
        // ShadowDownloadManager numbers requests with a static counter, so its current value is
        // the id of the request enqueued last.
        long id = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter");
        DownloadManager manager = (DownloadManager) controller.get().getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(shadowOf(manager).getRequest(id));
    }

    public String lastUrl(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * The last message the bridge handed to the page, as JSON.
     */
    public JSONObject pageMessage(MainActivity activity) throws Exception {
        String url = lastUrl(activity);
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        // Strips the fixed prefix and the trailing ");" to leave the JS string literal. Wrapping
        // it as a one-element JSON array lets JSONArray unescape it, and the resulting text is
        // parsed as the message object; for example, "{\"responseId\":\"cb_1\"}" becomes
        // {"responseId":"cb_1"}.
        String quoted = url.substring(prefix.length(), url.length() - ");".length());
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }

    /**
     * Plays the page calling handlerName with data: the queue signal, then the queue itself.
     */
    public void callFromPage(MainActivity activity, String handlerName, String data) throws Exception {
        String call = new JSONObject().put("handlerName", handlerName).put("data", data)
                .put("callbackId", "cb_1").toString();
        // The bridge first needs the queue signal, and the second URL then carries the URL-encoded
        // queue: a JSON array with one call whose callbackId cb_1 comes back as responseId in the
        // answer.
        activity.bridge.shouldOverrideUrlLoading(activity.webView, "yy://__QUEUE_MESSAGE__/");
        activity.bridge.shouldOverrideUrlLoading(activity.webView, "yy://return/_fetchQueue/"
                + URLEncoder.encode("[" + call + "]", "UTF-8"));
    }
}
