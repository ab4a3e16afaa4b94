/*
 * Checks three page calls made through the bridge. launchApp either starts an installed app's
 * launcher activity with the transfer key and parameter as an extra, or offers the app's download
 * link in a dialog that queues it in DownloadManager. scanQrCodeFromWeb decodes a base64 PNG and
 * opens the URL it finds, and platformInfoFromWeb answers the callback with the channel name.
 */
package com.selraro.zjc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Jobs 10 to 12: the page's launchApp, scanQrCodeFromWeb and platformInfoFromWeb calls.
 */
public class BridgeCallsTest extends AppTestBase {

    /**
     * transferKey and transferParam become the extra's name and value on the started app's intent,
     * as the first test checks with "from" and "web"; appDownloadLink is used only when the app is
     * missing.
     */
    String launchData(String packageName, String appName, String link) throws Exception {
        return new JSONObject().put("packageName", packageName).put("appName", appName)
                .put("appDownloadLink", link).put("transferKey", "from").put("transferParam", "web").toString();
    }

    @Test
    public void launchAppStartsAnInstalledAppWithItsParameter() throws Exception {
        // Registers an installed package with a single launcher activity, so a launch-intent
        // lookup for com.example.other resolves to its Main component.
        ShadowPackageManager packages = shadowOf(appContext().getPackageManager());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        packages.installPackage(other);
        ComponentName main = new ComponentName(other.packageName, "com.example.other.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        MainActivity activity = start(true);

        callFromPage(activity, "launchApp", launchData(other.packageName, "Other", ""));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        assertEquals("web", started.getStringExtra("from"));
    }

    @Test
    public void launchAppOffersTheDownloadOfAMissingApp() throws Exception {
        MainActivity activity = start(true);

        // No package com.example.missing is installed, so the bridge falls back to offering the
        // download.
        callFromPage(activity, "launchApp", launchData("com.example.missing", "Missing", serverUrl + "/missing.apk"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载", shadowOf(dialog).getTitle().toString());
        // The dialog's message must name the appName that was sent.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Missing"));
        // Accepting the dialog enqueues appDownloadLink, which is read back from the last
        // DownloadManager request.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse(serverUrl + "/missing.apk"), lastDownload().getUri());
    }

    @Test
    public void scanQrCodeOpensItsUrl() throws Exception {
        // Renders a real QR code into a 200 by 200 PNG, with set modules black and the rest white,
        // so the decoder runs on actual image bytes.
        BitMatrix matrix = new QRCodeWriter().encode("https://www.webapp.example/qr?id=7", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        MainActivity activity = start(true);

        // The PNG goes as standard base64 in the data's base64 field.
        callFromPage(activity, "scanQrCodeFromWeb",
                new JSONObject().put("base64", Base64.getEncoder().encodeToString(png.toByteArray())).toString());

        // The decoded text is opened as an ACTION_VIEW intent whose data is exactly that URL.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.webapp.example/qr?id=7", opened.getDataString());
    }

    @Test
    public void platformInfoAnswersThePlatformName() throws Exception {
        MainActivity activity = start(true);

        callFromPage(activity, "platformInfoFromWeb", "");

        // responseId matches the callbackId that callFromPage sent; responseData is itself a JSON
        // string and is parsed a second time.
        JSONObject answer = pageMessage(activity);
        assertEquals("cb_1", answer.getString("responseId"));
        // XIAOMI is AppConfig.channel's default, which the test setup leaves unchanged.
        assertEquals("XIAOMI", new JSONObject(answer.getString("responseData")).getString("platformJaneName"));
    }
}
