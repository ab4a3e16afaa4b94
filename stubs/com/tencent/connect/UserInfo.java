// Stand-in for the QQ login SDK's UserInfo, its user info API.
package com.tencent.connect;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;

public class UserInfo extends BaseApi {
    public UserInfo(QQToken token) {
        super(token);
    }
}
