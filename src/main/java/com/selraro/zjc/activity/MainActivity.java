/*
 * Hosts the app's web front end in a JsBridge WebView and wires it to native services: QQ and
 * WeChat login, WeChat and Alipay payment, file upload and download, QR decoding from an image,
 * and launching other apps. Pages reach native code in two ways: by navigating to URLs that the
 * custom WebViewClient intercepts, and by calling registered bridge handlers. Native results go
 * back through WebNotifier, whose single user-info object is filled by both login paths. Threaded
 * or polled work (Alipay payment, version checking) reports to the main thread through the handler
 * field, keyed by message codes. onCreate builds the SDK instances, listeners, config store and
 * WebView that the later callbacks rely on.
 */
package com.selraro.zjc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.WechatUserInfo;
import app.callback.ErrorInfo;
import app.callback.ResultListener;
import app.config.ConfigStore;
import app.config.StartupHolder;
import app.config.VersionCheckThread;
import app.config.WebNotifier;
import app.permission.AppSettingsListener;
import app.permission.PermissionRequester;
import app.permission.ResultHandler;
import app.ui.AgreeClickListener;
import app.ui.BaseActivity;
import app.ui.ExitClickListener;
import app.ui.PrivacyPolicySpan;
import app.ui.ServiceAgreementSpan;
import lib.app.core.util.ApkInstaller;
import app.common.AppConfig;
import app.common.AppUtils;
import lib.app.core.util.ToastHelper;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.baidu.mobstat.StatService;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.FetchQueueCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.common.BaseApi;
import com.tencent.connect.common.UIListenerManager;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.ApkExternalInfoTool;
import com.tencent.open.utils.AppSetup;
import com.tencent.open.utils.Global;
import com.tencent.open.utils.HttpUtils;
import com.tencent.open.utils.SystemUtils;
import com.tencent.open.utils.Util;
import com.tencent.tauth.Tencent;
import com.selraro.zjc.R;
import com.selraro.zjc.receiver.NetBroadcastReceiver;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, whose receivers map, networkType field, isNetworkConnected and
 * unregisterReceivers are used here for connectivity handling.
 */
public class MainActivity extends BaseActivity {

    /**
     * Request code for the picker started from onShowFileChooser; onActivityResult compares
     * results against it to hand the picked file back to the page.
     */
    public int fileChooserRequestCode = 0;

    /**
     * Static, so the QQ SDK instance is shared beyond one activity. It stays null when the
     * manifest check in onCreate fails; the QQ login URL is then consumed without starting a
     * login.
     */
    public static Tencent tencent;
    /**
     * Single-Uri upload callback; onActivityResult answers it with one Uri or null and then clears
     * it, so it is answered only once.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Set by onShowFileChooser; answered in onActivityResult with a one-element array or null,
     * then cleared so the next chooser starts fresh.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    /**
     * QQ profile API object, rebuilt from the current QQ token on each successful login with a
     * valid session.
     */
    public UserInfo userInfo;

    public ProgressBar progressBar;
    public ToastHelper toaster;
    public Context context;
    public BridgeWebView webView;
    public IWXAPI wxApi;
    /**
     * Shared ConfigStore instance; supplies the isFirstIn flag and the index URL loaded into the
     * WebView.
     */
    public ConfigStore preferenceHelper;
    /**
     * First-run privacy dialog; kept so a lost connection or a declined update can close it before
     * the activity finishes.
     */
    public AlertDialog privacyDialog;

    /**
     * Holds the version-check thread; onCreate starts it and onDestroy stops it through its
     * stopped flag.
     */
    public StartupHolder pollingManager;
    /**
     * Sends login and payment events to the page and carries the user-info object that both QQ and
     * WeChat login write into.
     */
    public WebNotifier webNotifier;


    /**
     * URL interceptor installed on the WebView; it also carries the JsBridge return and
     * fetch-queue handling.
     */
    public BridgeWebViewClient bridge;


    /**
     * When isNetworkConnected reports no connection, receivers are unregistered, the privacy
     * dialog is dismissed so its window does not outlive the activity, and the error page replaces
     * this screen. Nothing happens while still connected.
     */
    @Override
    public void onNetworkChanged(int networkType) {
        this.networkType = networkType;

        if (!isNetworkConnected()) {
            unregisterReceivers();

            if (privacyDialog != null) {
                privacyDialog.dismiss();
            }
            startActivity(new Intent(this, ErrorPageActivity.class));
            finish();
        }
    }

    /**
     * Handles two result sources in turn: QQ SDK results for request codes 11101 and 10102, and
     * the file chooser at fileChooserRequestCode. Both checks run for every result, and the base
     * class is called last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("zaojiance", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);

        // QQ登录结果交给腾讯SDK的回调处理
        if (requestCode == 11101 || requestCode == 10102) {
            ResultListener listener = loginListener;
            SLog.i("openSDK_LOG.Tencent", "onActivityResultData() reqcode = " + requestCode
                    + ", resultcode = " + resultCode + ", data = null ? " + (intent == null)
                    + ", listener = null ? " + (listener == null));
            UIListenerManager listenerManager = UIListenerManager.getInstance();
            SLog.i("openSDK_LOG.UIListenerManager", "onActivityResult req=" + requestCode + " res=" + resultCode);
            // Maps the request code to an SDK action name; null means no stored listener can be
            // looked up.
            String requestAction = SystemUtils.getActionFromRequestcode(requestCode);
            ResultListener savedListener;
            if (requestAction == null) {
                SLog.w("openSDK_LOG.UIListenerManager", "getListner action is null! rquestCode=" + requestCode);
                savedListener = null;
            } else {
                savedListener = listenerManager.getListnerWithAction(requestAction);
            }
            // A listener that UIListenerManager has stored for the action takes precedence over
            // loginListener. With neither, the result is dropped after logging.
            if (savedListener != null) {
                listener = savedListener;
            } else if (listener == null) {
                SLog.w("openSDK_LOG.UIListenerManager", "onActivityResult can't find the listener");
            } else if (requestCode == 11101) {
                SLog.w("openSDK_LOG.UIListenerManager",
                        "\u767b\u5f55\u7684\u63a5\u53e3\u56de\u8c03\u4e0d\u80fd\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728");
            } else if (requestCode == 11105) {
                SLog.w("openSDK_LOG.UIListenerManager",
                        "Social Api \u7684\u63a5\u53e3\u56de\u8c03\u9700\u8981\u4f7f\u7528param\u6765\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728");
            } else if (requestCode == 11106) {
                SLog.w("openSDK_LOG.UIListenerManager",
                        "Social Api \u7684H5\u63a5\u53e3\u56de\u8c03\u9700\u8981\u4f7f\u7528param\u6765\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728");
            }
            if (listener != null) {
                // Any result other than RESULT_OK, such as the user backing out, is reported
                // through onLoading rather than onError.
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK that carries no data is reported as error -6.
                    if (intent == null) {
                        listener.onError(new ErrorInfo(-6, "onActivityResult intent data is null.",
                                "onActivityResult intent data is null."));
                    } else {
                        String action = intent.getStringExtra("key_action");
                        // The error code defaults to 0 when absent. Code 0 with a response gives
                        // onSuccess with the parsed JSON; code 0 with no response gives an empty
                        // object; a response that fails to parse gives error -4 with the raw text.
                        if ("action_login".equals(action)) {
                            int errorCode = intent.getIntExtra("key_error_code", 0);
                            if (errorCode == 0) {
                                String response = intent.getStringExtra("key_response");
                                if (response != null) {
                                    try {
                                        listener.onSuccess(Util.parseJson(response));
                                    } catch (JSONException e) {
                                        listener.onError(new ErrorInfo(-4, "服务器返回数据格式有误!", response));
                                        SLog.e("openSDK_LOG.UIListenerManager",
                                                "OpenUi, onActivityResult, json error", e);
                                    }
                                } else {
                                    SLog.d("openSDK_LOG.UIListenerManager",
                                            "OpenUi, onActivityResult, onComplete");
                                    listener.onSuccess(new JSONObject());
                                }
                            } else {
                                // A nonzero code is passed on unchanged, together with the message
                                // and detail extras.
                                SLog.w("openSDK_LOG.UIListenerManager",
                                        "OpenUi, onActivityResult, onError = " + errorCode);
                                listener.onError(new ErrorInfo(errorCode, intent.getStringExtra("key_error_msg"),
                                        intent.getStringExtra("key_error_detail")));
                            }
                        } else if (!"action_share".equals(action) && !"action_request_avatar".equals(action)
                                && !"action_request_dynamic_avatar".equals(action)
                                && !"action_request_set_emotion".equals(action)) {
                            // Actions other than login and the four share, avatar and emotion
                            // actions follow the same code-and-response rules as login, without
                            // the log lines.
                            int errorCode = intent.getIntExtra("key_error_code", 0);
                            if (errorCode == 0) {
                                String response = intent.getStringExtra("key_response");
                                if (response != null) {
                                    try {
                                        listener.onSuccess(Util.parseJson(response));
                                    } catch (JSONException e) {
                                        listener.onError(new ErrorInfo(-4, "服务器返回数据格式有误!", response));
                                    }
                                } else {
                                    listener.onSuccess(new JSONObject());
                                }
                            } else {
                                listener.onError(new ErrorInfo(errorCode, intent.getStringExtra("key_error_msg"),
                                        intent.getStringExtra("key_error_detail")));
                            }
                        } else {
                            // Share-style actions report through the result and response extras
                            // instead. cancel goes to onLoading, error becomes -6 with the
                            // response text, and complete gives onSuccess, using a JSON object
                            // with ret 0 when the response is missing. Any other value produces no
                            // callback.
                            String shareResult = intent.getStringExtra("result");
                            String response = intent.getStringExtra("response");
                            if ("cancel".equals(shareResult)) {
                                listener.onLoading();
                            } else if ("error".equals(shareResult)) {
                                listener.onError(new ErrorInfo(-6, "unknown error", response + ""));
                            } else if ("complete".equals(shareResult)) {
                                try {
                                    listener.onSuccess(new JSONObject(response == null ? "{\"ret\": 0}" : response));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.onError(new ErrorInfo(-4, "json error", response + ""));
                                }
                            }
                        }
                    }
                } else {
                    listener.onLoading();
                }
            }
        }

        // This is not an else of the QQ branch; it runs on every result, so fileChooserRequestCode
        // must differ from the QQ request codes.
        if (requestCode == fileChooserRequestCode) {

            // No callback is waiting for a file. Returning here also skips the super call at the
            // end of the method.
            if (null == this.uploadMessage && null == this.uploadMessageArray)
                return;
            StatService.onEvent(context, "fileUpload", "文件上传");

            // Each branch answers its callback once and clears it. A cancelled pick or a missing
            // intent yields null, which the WebView takes as no file chosen.
            if (this.uploadMessage != null && this.uploadMessageArray == null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                this.uploadMessage.onReceiveValue(result);
                this.uploadMessage = null;
            }
            // Only intent.getData is read, so the array callback receives at most one Uri.
            if (null == this.uploadMessage && this.uploadMessageArray != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (null != result) {
                    this.uploadMessageArray.onReceiveValue(new Uri[]{result});
                } else {
                    this.uploadMessageArray.onReceiveValue(null);
                }
                this.uploadMessageArray = null;
            }
        }

        // The base class sees every result except those stopped by the early return above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Steps run in dependency order: the network receiver, SDK instances, listeners and
     * ConfigStore come before the WebView client and bridge handlers that use them. webNotifier is
     * assigned after the first loadUrl, but it is read only inside callbacks that fire later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Stored in the base class's receivers map under netReceiver so that unregisterReceivers
        // can remove it when the connection drops.
        NetBroadcastReceiver netReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, filter);
        receivers.put("netReceiver", netReceiver);

        this.context = this;
        // Debug builds point AppConfig.baseUrl at a different host and switch the Alipay SDK to
        // its sandbox before any payment can start.
        if (AppConfig.debug) {
            AppConfig.baseUrl = "http://10.168.1.186";
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        this.wxApi = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID", false);

        // 创建腾讯SDK实例
        Context applicationContext = getApplicationContext();
        // Creates or reuses the QQ SDK singleton under the Tencent class lock. An existing
        // instance for another app id is logged out and replaced. If the manifest check fails, the
        // result is null while Tencent.sInstance itself stays set.
        Tencent instance;
        synchronized (Tencent.class) {
            Global.setContext(applicationContext.getApplicationContext());
            SLog.i("openSDK_LOG.Tencent", "createInstance()  -- start, appId = YOUR_QQ_APP_ID");
            if (Tencent.sInstance == null) {
                Tencent.sInstance = new Tencent("YOUR_QQ_APP_ID", applicationContext);
            } else {
                String currentAppId = Tencent.sInstance.mQQAuth.mToken.appId;
                SLog.i("openSDK_LOG.Tencent", "getAppId() appid =" + currentAppId);
                if (!"YOUR_QQ_APP_ID".equals(currentAppId)) {
                    Tencent.sInstance.logout();
                    Tencent.sInstance = new Tencent("YOUR_QQ_APP_ID", applicationContext);
                }
            }
            if (!Tencent.checkManifestConfig(applicationContext, "YOUR_QQ_APP_ID")) {
                instance = null;
            } else {
                AppSetup.setUp(applicationContext, "YOUR_QQ_APP_ID");
                SLog.i("openSDK_LOG.Tencent", "createInstance()  -- end");
                instance = Tencent.sInstance;
            }
        }
        // Published to the static field even when null; the QQ login and logout URL branches then
        // skip their SDK calls.
        tencent = instance;

        // On QQ login success, stores the token and openid in the SDK and in the shared user info.
        // If the session is valid, it then starts two asynchronous requests: one for the profile
        // and one for the union id. Both ready flags are cleared first, so state left from an
        // earlier login cannot trigger an early notify.
        this.loginListener = new ResultHandler(this.context) {

            @Override
            public void onJsonSuccess(JSONObject response) {
                long startTime = SystemClock.elapsedRealtime();
                Log.d("zaojiance", "AuthorSwitch_SDK:" + startTime);

                qqInfoReady = false;
                unionIdReady = false;

                try {
                    String accessToken = response.getString("access_token");
                    String expiresIn = response.getString("expires_in");
                    String openId = response.getString("openid");
                    // All three values must be non-empty. A missing key throws, and the catch
                    // below swallows it; in both cases the stored values stay unchanged, but the
                    // session check still runs.
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                        tencent.setAccessToken(accessToken, expiresIn);
                        tencent.setOpenId(openId);
                        webNotifier.userInfo.platform = "qq_app";
                        webNotifier.userInfo.appId = "YOUR_QQ_APP_ID";
                        webNotifier.userInfo.openId = openId;
                        webNotifier.userInfo.accessToken = tencent.getQQToken().accessToken;
                        // Cleared here and refilled by unionIdListener. The WeChat path in
                        // onNewIntent sets it directly from its extras.
                        webNotifier.userInfo.unionId = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Tencent current = tencent;
                if (current != null) {
                    QQAuth auth = current.mQQAuth;
                    SLog.i("openSDK_LOG.QQAuth",
                            "isSessionValid(), result = " + (auth.mToken.isSessionValid() ? "true" : "false"));
                    boolean sessionValid = auth.mToken.isSessionValid();
                    SLog.i("openSDK_LOG.Tencent", "isSessionValid() isvalid =" + sessionValid);
                    // With an invalid session no request is sent, so neither flag is set and the
                    // page is not told about the login.
                    if (sessionValid) {
                        userInfo = new UserInfo(tencent.getQQToken());
                        BaseApi userInfoApi = userInfo;
                        Bundle params = userInfoApi.composeCGIParams();
                        BaseApi.TempRequestListener userInfoCallback = userInfoApi.new TempRequestListener(userInfoListener);
                        // Asks for the simple profile; the reply goes to userInfoListener.
                        HttpUtils.requestAsync(userInfoApi.mToken, Global.getContext(), "user/get_simple_userinfo", params, "GET", userInfoCallback);
                        BaseApi unionIdAPI = new UnionInfo(tencent.getQQToken());
                        Bundle unionIdParams = unionIdAPI.composeCGIParams();
                        // The unionid parameter asks the endpoint to include the union id in its
                        // reply, which goes to unionIdListener.
                        unionIdParams.putString("unionid", "1");
                        BaseApi.TempRequestListener unionIdCallback = unionIdAPI.new TempRequestListener(unionIdListener);
                        HttpUtils.requestAsync(unionIdAPI.mToken, Global.getContext(), "https://openmobile.qq.com/oauth2.0/me", unionIdParams, "GET", unionIdCallback);
                    }
                }
            }
        };
        // Whichever of the two replies arrives second notifies the page. If the union id arrives
        // first, that listener only sets its flag; when this profile reply follows, it sees
        // unionIdReady and calls notifyAppLogin once.
        this.userInfoListener = new ResultHandler(this.context) {
            @Override
            public void onJsonSuccess(JSONObject response) {
                qqInfoReady = true;
                webNotifier.userInfo.nickname = response.optString("nickname");
                webNotifier.userInfo.avatarUrl = response.optString("figureurl_qq_1");
                if (unionIdReady)
                    webNotifier.notifyAppLogin();
            }

        };
        // Mirror of userInfoListener for the union id. optString yields an empty string when the
        // field is absent, so the page can receive an empty union id.
        this.unionIdListener = new ResultHandler(this.context) {
            @Override
            public void onJsonSuccess(JSONObject response) {
                unionIdReady = true;
                webNotifier.userInfo.unionId = response.optString("unionid");
                if (qqInfoReady)
                    webNotifier.notifyAppLogin();
            }
        };

        // Creates the shared ConfigStore lazily with double-checked locking, so concurrent callers
        // end up with one instance.
        Context storeContext = this.context;
        if (ConfigStore.instance == null) {
            synchronized (ConfigStore.class) {
                if (ConfigStore.instance == null) {
                    ConfigStore.instance = new ConfigStore(storeContext);
                }
            }
        }
        this.preferenceHelper = ConfigStore.instance;

        //首次进入，显示隐私政策
        if (preferenceHelper.preferences.getBoolean("isFirstIn", true)) {
            // isFirstIn defaults to true, so a fresh install shows this dialog. It is shown before
            // its window content is swapped for the custom layout, and it is not cancelable, so
            // the user has to tap one of its two buttons.
            privacyDialog = new AlertDialog.Builder(context).create();
            privacyDialog.show();
            privacyDialog.setCancelable(false);
            Window window = privacyDialog.getWindow();
            if (window != null) {
                window.setContentView(R.layout.custom_dialog_yinsi);
                window.setGravity(Gravity.CENTER);
                TextView tvContent = window.findViewById(R.id.tv_content);
                TextView tvCancel = window.findViewById(R.id.tv_cancel);
                TextView tvAgree = window.findViewById(R.id.tv_agree);
                SpannableStringBuilder sp = new SpannableStringBuilder();
                sp.append("  “早检测论文查重系统”主要提供论文查重服务，为了实现上述目的，我们在向您提供服务时需要使用以下相关信息及权限：访问网络，读取、修改存储空间，获取手机信息。\n" +
                        "您可阅读《隐私政策》和《用户协议》了解详细信息，如您同意，请点击“同意”开始使用我们的产品和服务!");
                // The spans use fixed character offsets into the text appended above, one for the
                // privacy policy and one for the service agreement. Any edit to that text means
                // recounting both ranges.
                sp.setSpan(new PrivacyPolicySpan(this), 84, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ServiceAgreementSpan(this), 91, 97, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is what lets the clickable spans receive taps.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setText(sp, TextView.BufferType.SPANNABLE);
                // Both click handlers are given the dialog instance along with the activity.
                tvCancel.setOnClickListener(new ExitClickListener(this, privacyDialog));
                tvAgree.setOnClickListener(new AgreeClickListener(this, privacyDialog));
            }
        }

        // The holder gets this activity's handler, so results from the checker can reach the
        // activity only as messages. The handler below treats code 1000 as update info and 1001 as
        // a reload request.
        StartupHolder startupHolder = new StartupHolder(this.context, handler);
        this.pollingManager = startupHolder;
        startupHolder.checkThread = new VersionCheckThread(startupHolder.context, startupHolder.handler);
        startupHolder.started = true;
        // 启动版本检查轮询
        StartupHolder holder = this.pollingManager;
        if (!holder.started) {
            holder.checkThread = new VersionCheckThread(holder.context, holder.handler);
            holder.started = true;
        }
        // Clearing stopped before start lets the thread run; onDestroy sets it back to true to end
        // polling.
        VersionCheckThread checkThread = holder.checkThread;
        checkThread.stopped = false;
        checkThread.start();

        this.toaster = new ToastHelper(this.context);

        this.progressBar = findViewById(R.id.progressBar);
        this.webView = findViewById(R.id.webview);

        // JavaScript must be on for JsBridge to work. DOM storage and window opening from script
        // are enabled for the web app.
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (AppConfig.debug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Cookies are accepted, and third-party ones too on Lollipop and later, where that API
        // exists.
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        // Checks run in a fixed order and the first match wins: WeChat login, QQ login, logout,
        // copy link, Alipay pages, JsBridge yy URLs, then other schemes. Anything left goes to the
        // base client. Returning true stops the WebView from loading the URL.
        bridge = new BridgeWebViewClient(this.webView) {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Log.i("zaojiance", "url:" + url);
                if (url == null) return false;

                // Starts WeChat authorization. The login result is consumed later by onNewIntent,
                // which reads the openId extras.
                if (url.endsWith("/wx/tips/login") || url.endsWith("weixin://")) {
                    StatService.onEvent(context, "wxLogin", "微信登录");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "none";
                    wxApi.sendReq(req);
                    return true;
                }

                // QQ login: when the SDK instance exists, the app's own apk is located so a
                // channel id can be read from it. A non-empty id selects OEM login with that id as
                // register and install channel; otherwise plain login runs. The URL is consumed
                // either way.
                if (url.endsWith("/login/qq")) {
                    StatService.onEvent(context, "QQLogin", "QQ登录");
                    Tencent current = tencent;
                    if (current != null) {
                        MainActivity activity = MainActivity.this;
                        ResultListener listener = activity.loginListener;
                        SLog.i("openSDK_LOG.Tencent", "login() with activity, scope is all");
                        QQAuth auth = current.mQQAuth;
                        SLog.i("openSDK_LOG.QQAuth", "login()");
                        SLog.i("openSDK_LOG.QQAuth", "-->login activity: " + activity);
                        String packageName = activity.getApplicationContext().getPackageName();
                        PackageManager packageManager = activity.getPackageManager();
                        String sourceDir = null;
                        try {
                            // Walks the installed applications to find this package's own entry
                            // and its sourceDir, the path of the installed apk.
                            for (ApplicationInfo info : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
                                if (packageName.equals(info.packageName)) {
                                    sourceDir = info.sourceDir;
                                    break;
                                }
                            }
                            if (sourceDir != null) {
                                // 从安装包读取渠道号
                                String channelId = ApkExternalInfoTool.readChannelId(new File(sourceDir));
                                if (!TextUtils.isEmpty(channelId)) {
                                    SLog.i("openSDK_LOG.QQAuth", "-->login channelId: " + channelId);
                                    SLog.i("openSDK_LOG.QQAuth", "loginWithOEM");
                                    BaseApi.isOEM = true;
                                    String oemId = channelId.equals("") ? "null" : channelId;
                                    BaseApi.registerChannel = channelId.equals("") ? "null" : channelId;
                                    BaseApi.installChannel = oemId;
                                    BaseApi.businessId = "null";
                                    auth.mAuthAgent.doLogin(activity, "all", listener, false, null, false);
                                    return true;
                                }
                            }
                        } catch (Throwable e) {
                            // Any failure while finding the apk or reading the channel falls
                            // through to the plain login below.
                            SLog.e("openSDK_LOG.QQAuth", "-->login get channel id exception.", e);
                            e.printStackTrace();
                        }
                        SLog.d("openSDK_LOG.QQAuth", "-->login channelId is null ");
                        BaseApi.isOEM = false;
                        auth.mAuthAgent.doLogin(activity, "all", listener, false, null, false);
                    }

                    return true;
                }

                // Logs out of QQ but still passes the URL to the base client, so the page's own
                // logout navigation proceeds.
                if (url.endsWith("/logout")) {
                    StatService.onEvent(context, "logout", "退出登录");
                    if (tencent != null)
                        tencent.logout();

                    return super.shouldOverrideUrlLoading(view, url);
                }
                // The whole URL, including its copeEvent= suffix, is copied as plain text, and the
                // navigation is cancelled.
                if (url.endsWith("copeEvent=")) {
                    StatService.onEvent(context, "copeLink", "复制下载链接");
                    //复制剪切板
                    ClipboardManager clipboard = (ClipboardManager)
                            getSystemService(CLIPBOARD_SERVICE);
                    //创建剪贴数据集(ClipData)
                    ClipData clip = ClipData.newPlainText("Label", url);
                    //最后将数据集添加到动态复制变量中（setPrimaryClip）
                    clipboard.setPrimaryClip(clip);
                    return true;
                }
                // Alipay pages never reach the yy or scheme checks below.
                if (url.startsWith("https://openapi.alipay.com") || url.startsWith("https://openapi.alipaydev.com") || url.startsWith("https://mclient.alipay.com")) {
                    PayTask alipay = new PayTask(MainActivity.this);
                    // If the interceptor declines the URL, control falls to the base client at the
                    // end of the method.
                    if (alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        // The return URL, when present, is loaded through runOnUiThread. The
                        // result code is always posted as message 2, where only 9000 notifies the
                        // page.
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            Log.d("zaojiance", "支付宝返回：" + result.resultCode + ":" + result.returnUrl);
                            final String returnUrl = result.returnUrl;
                            if (!TextUtils.isEmpty(returnUrl)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(returnUrl);
                                    }
                                });
                            }
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = result.resultCode;
                            handler.sendMessage(msg);
                        }
                    })) {
                        return true;
                    }
                } else {
                    // If decoding fails, the raw URL is kept. The decoded form feeds only the yy
                    // checks; the scheme check below uses the raw url.
                    String decodedUrl = url;
                    // url 转码，转成java可以识别的字符
                    try {
                        decodedUrl = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    boolean handlerYY = false;
                    if (decodedUrl.startsWith("yy://return/")) {
                        // JsBridge 返回数据
                        BridgeWebView bridgeView = this.webView;
                        String[] parts = decodedUrl.replace("yy://return/", "").split("/");
                        String functionName;
                        if (parts.length >= 1) {
                            functionName = parts[0];
                        } else {
                            functionName = null;
                        }
                        CallBackFunction callback = bridgeView.responseCallbacks.get(functionName);
                        String returnData = null;
                        if (decodedUrl.startsWith("yy://return/_fetchQueue/")) {
                            returnData = decodedUrl.replace("yy://return/_fetchQueue/", "");
                        } else {
                            String[] segments = decodedUrl.replace("yy://return/", "").split("/");
                            if (segments.length >= 2) {
                                StringBuilder dataBuilder = new StringBuilder();
                                for (int i = 1; i < segments.length; i++) {
                                    dataBuilder.append(segments[i]);
                                }
                                returnData = dataBuilder.toString();
                            }
                        }
                        // A callback runs once and is then removed. An unknown name is ignored,
                        // but the URL is still consumed.
                        if (callback != null) {
                            callback.onCallBack(returnData);
                            bridgeView.responseCallbacks.remove(functionName);
                        }
                        handlerYY = true;
                    } else if (decodedUrl.startsWith("yy://")) {
                        // JsBridge 拉取消息队列
                        BridgeWebView bridgeView = this.webView;
                        // Only on the main thread: asks the page to flush its queue and registers
                        // a FetchQueueCallback under a key derived from the script. The replace
                        // chain turns javascript:WebViewJavascriptBridge._fetchQueue(); into
                        // _fetchQueue, the name the return branch above looks up.
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            FetchQueueCallback fetchCallback = new FetchQueueCallback(bridgeView);
                            bridgeView.loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
                            bridgeView.responseCallbacks.put("javascript:WebViewJavascriptBridge._fetchQueue();"
                                    .replace("javascript:WebViewJavascriptBridge.", "")
                                    .replaceAll("\\(.*\\);", ""), fetchCallback);
                        }
                        // The URL is consumed even off the main thread, where nothing is fetched.
                        handlerYY = true;
                    }
                    if (handlerYY) {
                        return true;
                    }
                    // Any remaining URL whose scheme does not start with http is handed to an
                    // outside app.
                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        //QQ客服处理
                        StatService.onEvent(context, "customerService", "客服咨询");

                        // BROWSABLE, with component and selector cleared, limits the intent to
                        // activities that accept browsable links.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);

                        // The WebView then steps back, so it does not stay on the page that issued
                        // the link.
                        if (view.canGoBack()) view.goBack();

                        return true;
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        this.webView.setWebViewClient(bridge);

        WebChromeClient webChromeClient;

        webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100 and shows again for any lower value, so each
                // new load brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                // Replaces any earlier callback; the picker result returns to onActivityResult
                // under fileChooserRequestCode. fileChooserParams is not read, so any file type
                // can be picked. Returning true tells the WebView the callback will be answered.
                uploadMessageArray = filePathCallback;
                StatService.onEvent(context, "fileUpload", "文件上传");

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(i, fileChooserRequestCode);

                return true;
            }
        };
        //百度app统计支持WebView的JS统计
        StatService.trackWebView(context, webView, webChromeClient);

        // Set after trackWebView has been handed the same client object.
        this.webView.setWebChromeClient(webChromeClient);
        // First page load. Later reloads of the same URL come from handler message 1001.
        this.webView.loadUrl(this.preferenceHelper.getIndexUrl());

        // Page messages that name no registered handler go to DefaultHandler.
        this.webView.setDefaultHandler(new DefaultHandler());

        this.webNotifier = new WebNotifier(this.webView);
        // A fresh user-info object for this activity; both login paths write into it, and
        // onDestroy drops it.
        this.webNotifier.userInfo = new WechatUserInfo();


        // Every WebView download is logged as a report download. application/zip is passed only as
        // the hint for guessing the file name, whatever type the server sent.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                StatService.onEvent(context, "downloadReport", "下载报告");
                downloadFile(url, contentDisposition, "application/zip");
            }
        });


        // Replies with the build's channel under the key platformJaneName.
        webView.registerHandler("platformInfoFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("zaojiance", "data from web = " + data);

                try {
                    JSONObject jsonData = new JSONObject();
                    String channel = AppConfig.channel;
                    jsonData.put("platformJaneName", channel);
                    function.onCallBack(jsonData.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    function.onCallBack("{success:false}");
                }
            }
        });
        // Expects JSON with packageName, appName and appDownloadLink, plus an optional transferKey
        // and transferParam pair. A missing required key or another failure replies success false;
        // launching the app or showing the dialog sends no reply.
        webView.registerHandler("launchApp", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                StatService.onEvent(context, "launchApp", "跳转到外部App");
                Log.i("zaojiance", "data from web = " + data);

                try {
                    JSONObject jsonData = new JSONObject(data);

                    final String packageName = jsonData.getString("packageName");
                    String appName = jsonData.getString("appName");
                    // An empty appName is replaced by a generic label in the dialog text.
                    if (appName.isEmpty()) {
                        appName = "该应用";
                    }
                    String transferParam = null;
                    String transferKey = null;
                    // Both keys must be present; the value is then passed under the name given by
                    // transferKey.
                    if (jsonData.has("transferParam") && jsonData.has("transferKey")) {
                        transferParam = jsonData.getString("transferParam");
                        transferKey = jsonData.getString("transferKey");
                    }

                    final String downloadLink = jsonData.getString("appDownloadLink");

                    PackageManager manager = context.getPackageManager();

                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed; that exception is how absence is detected here.
                    boolean installed = true;
                    try {
                        manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException ex) {
                        Log.d("zaojiance", "没有安装 app: " + packageName);
                        installed = false;
                    }
                    if (installed) {
                        PackageManager packageManager = getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                        // NEW_TASK starts the other app in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (transferKey != null) {
                            intent.putExtra(transferKey, transferParam);
                        }
                        StatService.onEvent(context, "launchAppSuccess", "跳转到外部App成功");
                        startActivity(intent); // 该语句包含了明确的Intent的解析和发送过程
                    } else {
                        Context dialogContext = context;
                        String str = "检测到未安装" + appName + "，是否前往下载?";
                        // Confirm first tries ApkInstaller for the target package. If that throws,
                        // the download link is fetched as an apk named by the current millisecond
                        // time, for example 1234567890.apk; an empty link only records a failure
                        // event. The goto-download event is logged after either path.
                        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (ApkInstaller.instance == null) {
                                        ApkInstaller.instance = new ApkInstaller();
                                    }
                                    ApkInstaller.instance.install(context, packageName);
                                } catch (Exception ex) {
                                    String filename = String.valueOf(new Date().getTime());
                                    if (!downloadLink.isEmpty()) {
                                        // Formatted so that downloadFile's filename pattern
                                        // extracts exactly the quoted name.
                                        String disposition = "attachment; filename=\"" + filename + ".apk\"; filename*=utf-8''" + filename + ".apk";
                                        downloadFile(downloadLink, disposition, "application/vnd.android.package-archive");
                                    } else {
                                        StatService.onEvent(context, "launchAppFail", "跳转到外部App失败");

                                    }
                                }
                                StatService.onEvent(context, "launchAppGotoDownload", "跳转应用下载");
                            }
                        };

                        new AlertDialog.Builder(dialogContext)
                                .setTitle("下载")
                                .setMessage(str)
                                .setPositiveButton("确定", dialogListener)
                                .setNegativeButton("取消", null)
                                .show();
                    }
                } catch (Exception ex) {
                    StatService.onEvent(context, "launchAppFail", "跳转到外部App失败");
                    ex.printStackTrace();
                    function.onCallBack("{success:false}");
                }

            }
        });

        // Maps the page's JSON fields onto a WeChat PayReq with this app's id. success true only
        // means the request was sent; the payment outcome is handled in onNewIntent from the
        // payCode extra.
        webView.registerHandler("wxPayFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                StatService.onEvent(context, "wxPay", "微信支付");
                Log.i("zaojiance", "data from web = " + data);

                try {
                    final PayReq req = new PayReq();
                    JSONObject jsonResult = new JSONObject(data);
                    // SDK参数
                    req.appId = "YOUR_WECHAT_APP_ID";
                    req.partnerId = jsonResult.getString("partnerid"); // 商户号
                    req.prepayId = jsonResult.getString("prepayid");
                    req.packageValue = jsonResult.getString("package");
                    req.nonceStr = jsonResult.getString("nonceStr");
                    req.timeStamp = jsonResult.getString("timeStamp");
                    req.sign = jsonResult.getString("sign");
                    wxApi.sendReq(req);
                    function.onCallBack("{success:true}");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    function.onCallBack("{success:false}");
                }
            }
        });
        // The raw data string is used as the order info. payV2 blocks until the Alipay flow ends,
        // so it runs on a new thread and posts its result map as message 1. The page is told
        // success as soon as the thread starts, not when payment completes.
        webView.registerHandler("alipayPayFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                StatService.onEvent(context, "alipay", "支付宝支付");
                Log.i("zaojiance", "data from web = " + data);
                final String orderInfo = data;   // 订单信息

                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(MainActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Log.i("zaojiance", result.toString());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
                function.onCallBack("{success:true}");
            }
        });

        // Decodes a QR code from the image in the data JSON's base64 field and opens the decoded
        // text as a URL in an outside app. Nothing is sent back on success.
        webView.registerHandler("scanQrCodeFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {

                    JSONObject jsonData = new JSONObject(data);

                    String base64 = jsonData.getString("base64");
                    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                    // decodeByteArray returns null for bytes it cannot decode; getWidth then
                    // throws into the catch below, which replies success false.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // ARGB pixels row by row, with stride equal to width, the layout
                    // RGBLuminanceSource takes.
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
                    hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

                    // 由像素数据识别二维码内容
                    RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

                    QRCodeReader reader = new QRCodeReader();

                    // decode throws when no QR code is found, which also ends in the catch.
                    Result result = reader.decode(binaryBitmap, hints);

                    Log.i("zaojiance", result.getText());
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getText()));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack("{success:false}");
                }
            }
        });
    }

    /**
     * Teardown order: the user info is dropped, then the version thread is told to stop and
     * detached from the holder, then the WebView is emptied and destroyed. Because the holder is
     * left with started false and no thread, a later start would build a fresh thread. Exceptions
     * from destroy are swallowed so teardown always finishes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.webNotifier.userInfo = null;

        //停止轮询
        VersionCheckThread checkThread = pollingManager.checkThread;
        if (checkThread != null) {
            checkThread.stopped = true;
            pollingManager.checkThread = null;
        }
        pollingManager.started = false;


        if (this.webView != null) {
            this.webView.removeAllViews();
            try {
                this.webView.destroy();
            } catch (Throwable ex) {
            }
            this.webView = null;
        }

    }

    /**
     * Back first walks the page history; only when the WebView cannot go back does the default key
     * handling apply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives results delivered as new intents. An openId extra means a WeChat login; otherwise a
     * payCode extra carries a WeChat payment result. setIntent makes getIntent return this latest
     * intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Log.d("zaojiance", "-->onNewIntent");

        super.onNewIntent(intent);

        setIntent(intent);

        String openId = intent.getStringExtra("openId");
        // Fills the shared user info from the login extras and notifies the page at once, unlike
        // QQ login, which waits for two replies.
        if (openId != null) {
            this.webNotifier.userInfo.platform = "wx_app";
            this.webNotifier.userInfo.appId = "YOUR_WECHAT_APP_ID";
            this.webNotifier.userInfo.openId = openId;
            this.webNotifier.userInfo.accessToken = intent.getStringExtra("accessToken");
            this.webNotifier.userInfo.unionId = intent.getStringExtra("unionid");
            this.webNotifier.userInfo.nickname = intent.getStringExtra("nickname");
            this.webNotifier.userInfo.avatarUrl = intent.getStringExtra("headimgurl");
            this.webNotifier.notifyAppLogin();
        } else {
            // -1000 is the default when there is no payCode extra and is ignored. 0 means success
            // and -2 a cancel; any other code shows a dialog with the code inserted into the
            // message.
            final int payCode = intent.getIntExtra("payCode", -1000);
            if (payCode == 0) {
                StatService.onEvent(context, "wxPaySuccess", "微信支付成功");
                this.webNotifier.notifyAppPayed();
            } else if (payCode == -2) {
                //取消支付
                StatService.onEvent(context, "wxPayCancel", "取消微信支付");
            } else if (payCode != -1000) {
                StatService.onEvent(context, "wxPayFail", "微信支付失败");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(payCode)));
                builder.show();
            }
        }
    }

    /**
     * Cancels any toast still showing when the activity leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.toaster.toast != null) {
            this.toaster.toast.cancel();
        }
    }

    /**
     * Handles request code 1 only. Granted permissions are removed from the requester's denied
     * set. If some remain and the system would still show a rationale for any of them, the request
     * is repeated; otherwise a non-cancelable dialog points to the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        PermissionRequester requester = PermissionRequester.instance;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (1 == permsRequestCode) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        requester.deniedPermissions.remove(permissions[i]);
                    }
                }
                if (!requester.deniedPermissions.isEmpty()) {
                    // 仍有未授予的权限：可再次申请则重新申请，否则引导去设置
                    boolean showRationale = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        for (String permission : requester.deniedPermissions) {
                            if (shouldShowRequestPermissionRationale(permission)) {
                                showRationale = true;
                                break;
                            }
                        }
                    }
                    if (showRationale) {
                        requester.requestPermissions(this);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("没有权限!");
                        builder.setPositiveButton("去设置", new AppSettingsListener(requester, this));
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        Log.d("zaojiance", "-->onResume");

        super.onResume();
    }

    /**
     * Skips the permission request while isFirstIn is still true (its default), the same condition
     * that shows the privacy dialog in onCreate. The request is made before super.onStart.
     */
    @Override
    public void onStart() {
        Log.d("zaojiance", "-->onStart");

        if (!preferenceHelper.preferences.getBoolean("isFirstIn", true)) {
            PermissionRequester.instance.requestPermissions(this);
        }
        super.onStart();
    }

    /**
     * Queues a DownloadManager download into the public Downloads folder, visible in notifications
     * and the downloads UI and allowed while roaming. The name comes from contentDisposition when
     * possible; otherwise URLUtil.guessFileName picks one using the given mimetype.
     */
    public final void downloadFile(String url, String contentDisposition, String mimetype) {
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);

        Log.d("zaojiance", contentDisposition);

        // Case-insensitive match on filename= with optional quotes. For attachment;
        // filename="report.zip" the capture is report.zip. The filename*= form is not matched,
        // because the asterisk comes before the equals sign, and a header without filename= gives
        // an empty name.
        String pattern = "(?i)^.*filename=\"?([^\"]+)\"?.*$";
        String fileName = contentDisposition.matches(pattern) ? contentDisposition.replaceFirst(pattern, "$1") : "";
        if (fileName != null && !fileName.equals("")) {
            byte[] srcBytes = fileName.getBytes();
            try {
                // Percent escapes in the name are decoded, so a%20b.zip becomes a b.zip.
                fileName = URLDecoder.decode(new String(srcBytes, StandardCharsets.UTF_8), "UTF-8");
                // Only the name's last part is kept, so the file stays in the downloads folder.
                fileName = new File(fileName).getName();
            } catch (UnsupportedEncodingException e) {
                fileName = "";
                e.printStackTrace();
            }
        } else {
            fileName = "";
        }
        // An empty name, or one that is only a dot or two dots, falls back to a name guessed from
        // the URL, header and mimetype.
        if (fileName.equals("") || fileName.equals(".") || fileName.equals("..")) {
            fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        }
        Log.d("zaojiance", "fileName:" + fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // enqueue returns the download id, which is only logged, so completion is not tracked
        // here.
        long id = dm.enqueue(request);
        Log.d("zaojiance", "downloadId:" + id);
    }

    /**
     * Created as a field initializer, so it already exists when onCreate hands it to
     * StartupHolder. Message codes: 1 is an Alipay SDK result map, 2 an Alipay H5 result code,
     * 1000 update info as JSON, and 1001 a request to reload the index page.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String resultInfo = null;
                    String resultStatus = null;
                    // Only resultStatus and result are used from the map. 9000 counts as success;
                    // any other status, or a missing map, counts as failure.
                    if (map != null) {
                        for (String key : map.keySet()) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = map.get(key);
                            } else if (TextUtils.equals(key, "result")) {
                                resultInfo = map.get(key);
                            } else if (TextUtils.equals(key, "memo")) {
                                String memo = map.get(key);
                            }
                        }
                    }
                    if(TextUtils.equals(resultStatus, "9000")) {
                        StatService.onEvent(context, "alipaySuccess", "支付宝支付成功");
                        // The result text is appended to the toast in both branches, even when it
                        // is null.
                        toaster.show("支付宝支付成功" + resultInfo);
                        webNotifier.notifyAppPayed();
                    } else {
                        StatService.onEvent(context, "alipayFail", "支付宝支付失败");
                        toaster.show("支付宝支付失败"+ resultInfo);
                    }
                }
                break;
                case 2: {
                    // Only 9000 notifies the page; any other code is ignored here.
                    if(TextUtils.equals(msg.obj.toString(), "9000")) {
                        webNotifier.notifyAppPayed();
                    }
                }
                break;
                case 1000: {
                    try {
                        // msg.obj must be JSON text with apkUrl and versionName. A parse failure
                        // or a missing key only prints the stack trace, and no dialog is shown.
                        JSONObject versionResult = new JSONObject(String.valueOf(msg.obj));
                        String apkUrl = versionResult.getString("apkUrl");
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                MainActivity.this.context);
                        alertDialog
                                .setTitle("版本升级")
                                .setIcon(R.mipmap.ic_launcher)
                                .setMessage(
                                        "当前版本" + AppUtils.getPackageInfo(MainActivity.this.context).versionName + "，"
                                                + "发现新版本" + versionResult.getString("versionName") + "。请及时更新！")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                StatService.onEvent(context, "newVersionDownload", "下载新版本");
                                                // Tries ApkInstaller for this app's own package; if
                                                // it throws, the apk at apkUrl is downloaded under
                                                // the fixed name zaojiance.apk.
                                                try {
                                                    if (ApkInstaller.instance == null) {
                                                        ApkInstaller.instance = new ApkInstaller();
                                                    }
                                                    ApkInstaller.instance
                                                            .install(context,
                                                                    context.getPackageName());
                                                } catch (Exception ex) {

                                                    String filename = "zaojiance.apk";
                                                    String url = apkUrl;
                                                    String disposition = "attachment; filename=\""
                                                            + filename
                                                            + "\"; filename*=utf-8''"
                                                            + filename;
                                                    downloadFile(url, disposition,
                                                            "application/vnd.android.package-archive");
                                                }

                                            }
                                        })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            // Declining the update closes the privacy dialog if
                                            // one exists and then finishes the activity.
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                StatService.onEvent(context, "cancelNewVersionDownload", "取消下载新版本");
                                                if (privacyDialog != null) {
                                                    privacyDialog.cancel();
                                                }
                                                finish();
                                            }
                                        });
                        alertDialog.create().show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                }

                // Reloads the index URL; the reload is skipped once onDestroy has cleared webView.
                case 1001:
                    if (webView != null)
                        webView.loadUrl(preferenceHelper.getIndexUrl());
                    break;
            }
        }

    };

    /**
     * Assigned in onCreate. loginListener is also passed to QQ login and serves as the fallback in
     * onActivityResult.
     */
    public ResultListener loginListener;
    public ResultListener userInfoListener;
    public ResultListener unionIdListener;
    //标志位，用于判断后端数据都返回后再传递给前端
    public boolean qqInfoReady = false;
    /**
     * Set by unionIdListener and paired with qqInfoReady, so notifyAppLogin fires only after both
     * replies have arrived. Both flags are reset on each QQ login success.
     */
    public boolean unionIdReady = false;


}
