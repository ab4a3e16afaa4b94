// Stand-in for the QQ login SDK's Util, for its JSON helper.
package com.tencent.open.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    public static JSONObject parseJson(String reply) throws JSONException {
        return new JSONObject(reply);
    }
}
