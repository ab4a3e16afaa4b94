/*
 * Fetches the remote appConfig.json on its own thread and reports to the handler by numeric code:
 * 1000 with the raw reply when the installed build is older, 1001 with the new URL after a changed
 * indexUrl is saved into ConfigStore.instance, and 4000 when no reply arrives. Each run asks at
 * most twice, and one parsed reply or any exception ends it. ConfigStore.instance must be set
 * before start, since the indexUrl step reads and writes it.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

import app.common.AppConfig;
import app.common.AppUtils;
import app.common.http.HttpConfigRequest;

public class VersionCheckThread extends Thread {
    public Context context;
    public Handler handler;
    public boolean stopped = false;
    public HttpConfigRequest configRequest = null;
    /**
     * Counts attempts that came back empty: run sets it to 1, and 2 marks the last allowed
     * attempt.
     */
    public int state;

    public VersionCheckThread(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        // A request assigned before start is kept; otherwise one is built for the fixed config
        // path.
        if (configRequest == null) {
            String url = AppConfig.APP_ASSET_URL + "/assets/app/appConfig.json";
            configRequest = new HttpConfigRequest(url);
        }


        state = 1;
        // 返回为空（如断网）时重试，出现异常（回复无法解析或缺少indexUrl）时停止
        while (!stopped) {
            try {
                // 获取远程配置
                String urlLog = "获取版本号";
                // The URI is appended only when httpGet is set, so the log line works before any
                // request has run.
                urlLog = urlLog + ((configRequest.httpGet != null) ? configRequest.httpGet.getURI() : "");
                Log.i("webapp", urlLog);
                String result = this.configRequest.request();

                // Null, empty, a single space, and the literal texts undefined and null all count
                // as no reply.
                boolean noNetwork =
                        result == null || result.isEmpty() || "".equals(result) || " ".equals(result) || result.equals("undefined") || result.equals("null");
                if (noNetwork) {
                    // First empty reply: state goes 1 to 2 and the loop asks again; second empty
                    // reply: code 4000 is posted and the thread stops.
                    if (state != 2) {
                        state++;
                        continue;
                    } else {
                        AppUtils.sendMessage(handler, 4000, null);
                        stopped = true;
                        break;
                    }
                }
                Log.i("webapp", result);

                // Unparsable text makes this throw, which ends the loop through the catch.
                JSONObject appconfig = new JSONObject(result);

                PackageInfo packageInfo =
                        AppUtils.getPackageInfo(this.context);
                // The update check is skipped unless package info is found and the reply has both
                // apkUrl and versionCode; at most one 1000 message is posted.
                if (packageInfo != null && appconfig.has("apkUrl") && appconfig.has("versionCode")) {

                    // For example, installed versionCode 5 against remote 6 posts 1000 without
                    // looking at versionName.
                    if (packageInfo.versionCode < appconfig.getInt("versionCode")) {
                        AppUtils.sendMessage(handler, 1000, result);
                    } else if (appconfig.has("versionName") && AppUtils.compareVersion(packageInfo.versionName, appconfig.getString("versionName")) < 0) {
                        AppUtils.sendMessage(handler, 1000, result);
                    }
                }

                // getString throws when indexUrl is missing, which counts as an exception and
                // ends the check.
                String webUrl = appconfig.getString("indexUrl");
                // webUrl与已保存的不同时，保存新的webUrl
                if (webUrl != null) {
                    // In dev mode getIndexUrl always returns the bundled page, so any remote URL
                    // that differs is saved and announced on every run.
                    String oldUrl = ConfigStore.instance.getIndexUrl();
                    if (!webUrl.equals(oldUrl)) {
                        ConfigStore configs = ConfigStore.instance;

                        configs.editor.putString("indexUrl", webUrl);
                        configs.editor.commit();
                        // 通知handler indexUrl已更新
                        AppUtils.sendMessage(handler, 1001, webUrl);
                    }
                }

                // A parsed reply ends the loop whether or not anything changed.
                stopped = true;
            } catch (Exception e) {
                e.printStackTrace();
                // The same reply would fail again, so it is not asked for again.
                stopped = true;
            }
        }
    }

}
