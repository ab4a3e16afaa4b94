/*
 * Drives MainActivity's alipayPayFromWeb bridge handler and its handling of Alipay H5 pay links,
 * with PayTask's paid flag deciding the outcome. Each flow checks the toast text and whether
 * appPayedNoticeWeb reaches the page.
 */
package com.selraro.zjc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/**
 * Job 9: Alipay, through the stand-in that answers unpaid unless the test sets it paid.
 */
public class AlipayTest extends AppTestBase {

    @Test
    public void payCallAnswersAndItsResultShowsAToastAndTellsThePage() throws Exception {
        MainActivity activity = start(true);

        callFromPage(activity, "alipayPayFromWeb", "order=1");

        // The bridge answers the page's callback at once with {success:true}, before any payment
        // result is known.
        assertEquals("{success:true}", pageMessage(activity).getString("responseData"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付宝支付失败"));
        // An unpaid result only shows a toast and sends no handler call, so the last page message
        // is still the callback answer.
        assertFalse(pageMessage(activity).has("handlerName"));

        PayTask.setPaid(true);
        callFromPage(activity, "alipayPayFromWeb", "order=2");
        // The payment finishes asynchronously, so the test keeps idling the looper until the
        // success toast appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("支付宝支付成功"));

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付宝支付成功"));
        assertEquals("appPayedNoticeWeb", pageMessage(activity).getString("handlerName"));
    }

    @Test
    public void h5PayLinkIsTakenAndItsResultHandled() throws Exception {
        MainActivity activity = start(true);
        PayTask.setPaid(true);

        // true means the bridge took the mclient.alipay.com link instead of letting the WebView
        // load it; the encoded return_url points at the loopback server.
        assertTrue(activity.bridge.shouldOverrideUrlLoading(activity.webView,
                "https://mclient.alipay.com/pay?return_url=" + URLEncoder.encode(serverUrl + "/paid.html", "UTF-8")));
        waitFor(() -> lastUrl(activity).contains("appPayedNoticeWeb"));

        assertEquals("appPayedNoticeWeb", pageMessage(activity).getString("handlerName"));
    }
}
