// Stand-in for the Alipay SDK's H5PayResultModel, beside the PayTask stand-in (see there): the H5
// pay result that MainActivity reads.
package com.alipay.sdk.util;

public class H5PayResultModel {
    public String returnUrl;
    /**
     * "9000" is paid.
     */
    public String resultCode;

    public H5PayResultModel(String returnUrl, String resultCode) {
        this.returnUrl = returnUrl;
        this.resultCode = resultCode;
    }
}
