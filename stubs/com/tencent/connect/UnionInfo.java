// Stand-in for the QQ login SDK's UnionInfo, its union id API.
package com.tencent.connect;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;

public class UnionInfo extends BaseApi {
    public UnionInfo(QQToken token) {
        super(token);
    }
}
