package cn.ixsalin.zc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.WeChatShareUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat hands back the result of a share. An invite share (InviteActivity sets "isInvite")
 * earns nothing here; a successful ride share (ShareRedDialog) is reported with shareAct and sets
 * "isShareSuccess", on which MainActivity offers the coupon.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK reads the answer out of the intent and calls onResp before this screen closes.
        WXAPIFactory.createWXAPI(this, WeChatShareUtil.APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        SharePreUtil config = SharePreUtil.getPreferences("config");
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && !config.getBoolean("isInvite")) {
            config.putBoolean("isShareSuccess", true);
            ApiService.shareAct(new ApiService.PostHttpCallback(false) {
                @Override
                public void onSuccess(Object object) {
                }
            });
        }
    }
}
