// Stand-in for the QQ login SDK's JSON helper, under the name MainActivity calls.
package b.f.b.e;

import org.json.JSONException;
import org.json.JSONObject;

public class k {
    public static JSONObject l(String reply) throws JSONException {
        return new JSONObject(reply);
    }
}
