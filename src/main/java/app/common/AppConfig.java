package app.common;

/**
 * The app's settings. APP_ASSET_URL and baseUrl both name the app's own server, wxApiUrl WeChat's
 * API; tests point them at a loopback server.
 */
public class AppConfig {

    /**
     * Left non-final, so every read happens at run time and AppTestBase's reassignments take
     * effect.
     */
    public static boolean isDevMode = false;
    public static boolean debug = false;
    public static String APP_ASSET_URL = "https://www.webapp.example";
    public static String baseUrl = "https://www.webapp.example";
    public static String channel = "XIAOMI";
    public static String wxApiUrl = "https://api.weixin.qq.com";

}
