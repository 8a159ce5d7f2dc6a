package cn.ixsalin.zc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ixsalin.zc.ui.MainActivity;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.T;
import cn.ixsalin.zc.util.UserUtil;
import cn.ixsalin.zc.util.WeChatShareUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat hands back the result of a payment. The pay screens mark which payment is under way
 * ("isWxShop", "isWxVip", "isWxMoney"; none for the deposit) and read the matching success flag in
 * onResume; this screen clears every mark that is set and, on success, sets its flag.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
        boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
        T.showToastShort(this, success ? "支付成功" : "支付失败");
        boolean marked = false;
        for (String mark : new String[]{"isWxShop", "isWxVip", "isWxMoney"}) {
            if (config.getBoolean(mark)) {
                marked = true;
                config.putBoolean(mark, false);
                if (success) config.putBoolean(mark + "Success", true);
            }
        }
        // No mark: the deposit, paid on RechargeActivity. As its Alipay branch does, a first
        // deposit (dstate "0") goes on to StartCarActivity, through MainActivity's onResume.
        if (success && !marked) {
            config.putBoolean("isToCard", "0".equals(MapUtil.getString(UserUtil.getUserMap().get("dstate"))));
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
