// Stand-in for the QQ login SDK's HttpUtils, its request helper; the SDK is served by no registry
// here. QQ's open API is reached at openApiUrl, a setting that tests point at a loopback server.
package com.tencent.open.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    public static final String OPEN_API = "https://openmobile.qq.com";
    public static String openApiUrl = OPEN_API;

    /**
     * Sends a request to QQ's open API on another thread; the JSON reply, or the failure, reaches
     * callback. A relative graphPath goes under the open API's address.
     */
    public static void requestAsync(QQToken token, Context context, String graphPath,
                                    final Bundle params, final String httpMethod,
                                    final BaseApi.TempRequestListener callback) {
        final String url;
        if (graphPath.startsWith(OPEN_API)) {
            url = openApiUrl + graphPath.substring(OPEN_API.length());
        } else if (graphPath.startsWith("http")) {
            url = graphPath;
        } else {
            url = openApiUrl + "/" + graphPath;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onReply(Util.parseJson(request(url, params, httpMethod)));
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        }).start();
    }

    /**
     * Sends the request with params as its query (MainActivity's requests are all GETs).
     */
    public static String request(String url, Bundle params, String httpMethod) throws Exception {
        Uri.Builder query = Uri.parse(url).buildUpon();
        // This stub puts params in the query whatever httpMethod is, unlike the SDK, which sends a
        // POST's params in the request body.
        for (String key : params.keySet()) {
            query.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(query.build().toString()).openConnection();
        try {
            connection.setRequestMethod(httpMethod);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
