// Stand-in for the Alipay SDK's H5PayCallback, which no registry here serves.
package com.alipay.sdk.app;

public interface H5PayCallback {
    void onPayResult(b.a.b.j.a_2 result);
}
