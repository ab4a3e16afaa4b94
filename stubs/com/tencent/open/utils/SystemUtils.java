// Stand-in for the QQ login SDK's SystemUtils, for the action of a request code; the SDK is served
// by no registry here.
package com.tencent.open.utils;

public class SystemUtils {

    /**
     * The action of a request code, or null for a code the SDK doesn't use.
     */
    public static String getActionFromRequestcode(int requestCode) {
        if (requestCode == 11101) {
            return "action_login";
        }
        if (requestCode == 10102) {
            return "action_request";
        }
        return null;
    }
}
