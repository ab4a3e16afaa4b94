// Stand-in for the QQ login SDK's request helpers, under the name MainActivity calls; the SDK is
// served by no registry here. QQ's open API is reached at openApiUrl, a setting that tests point
// at a loopback server.
package a.b.k;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import b.f.a.d.Token;

public class r {

    public static final String OPEN_API = "https://openmobile.qq.com";
    public static String openApiUrl = OPEN_API;

    /**
     * The application context, set when the SDK is created.
     */
    public static Context x;

    public static Context d() {
        return x;
    }

    /**
     * The action of a request code, or null for a code the SDK doesn't use.
     */
    public static String g(int requestCode) {
        if (requestCode == 11101) {
            return "action_login";
        }
        if (requestCode == 10102) {
            return "action_request";
        }
        return null;
    }

    /**
     * Sends a request to QQ's open API on another thread; the JSON reply, or the failure, reaches
     * callback. A relative graphPath goes under the open API's address.
     */
    public static void V0(Token token, Context context, String graphPath, final Bundle params,
                          final String httpMethod, final b.f.a.e.a_2.a_3 callback) {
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
                    callback.onReply(b.f.b.e.k.l(request(url, params, httpMethod)));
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
