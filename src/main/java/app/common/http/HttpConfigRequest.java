package app.common.http;

import org.apache.http.client.methods.HttpGet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * GET request for the remote app config. It runs through HttpURLConnection: Android's own
 * org.apache.http classes clash with HttpClient's.
 */
public class HttpConfigRequest {

    /**
     * request() takes only the URI from this, to open the connection.
     */
    public HttpGet httpGet;

    /**
     * A URL that HttpGet can't parse fails here, in the constructor, not later in request().
     */
    public HttpConfigRequest(String url) {
        this.httpGet = new HttpGet(url);
    }

    /**
     * The reply's body, or null when the server can't be reached or doesn't answer 200.
     */
    public String request() {
        try {
            HttpURLConnection connection = (HttpURLConnection) httpGet.getURI().toURL().openConnection();
            try {
                // This call opens the connection. Any code other than 200, another 2xx included,
                // gives null.
                if (connection.getResponseCode() != 200) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    // The body is always decoded as UTF-8, whatever charset the reply declares.
                    return body.toString("UTF-8");
                }
            } finally {
                // This runs on every path, including the early null return.
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
