package com.selraro.zjc.wxapi;

import android.content.Intent;

import com.selraro.zjc.activity.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat answers a pay here, through the same handleIntent as a login; MainActivity gets its
 * errCode as payCode.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // Answers that aren't a pay are dropped, but the screen closes either way. payCode is 0
        // (ERR_OK) on success.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            startActivity(new Intent(this, MainActivity.class).putExtra("payCode", resp.errCode));
        }
        finish();
    }
}
