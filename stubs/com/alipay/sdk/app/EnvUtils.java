// Stand-in for the Alipay SDK's EnvUtils, beside the PayTask stand-in (see there): the environment
// setting that MainActivity sets.
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    public static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum value) {
        env = value;
    }
}
