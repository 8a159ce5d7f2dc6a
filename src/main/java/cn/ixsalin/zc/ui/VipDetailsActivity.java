/*
 * Shows one membership card from the intent extras and pays for it. The two checkboxes act as a
 * radio pair whose choice lives in mPay, and commit asks ApiService for an order with that channel
 * and the card type. The answer goes either to Alipay on a worker thread or to WeChat as a PayReq.
 * Alipay success closes the screen at once. WeChat success arrives later through the "isWxVip" and
 * "isWxVipSuccess" preference flags, which onResume reads when the user comes back from WeChat.
 */
package cn.ixsalin.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.aliapi.PayResult;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.T;
import cn.ixsalin.zc.util.UserUtil;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * One membership card (vipType "1" month, "2" season, "3" year) as VipActivity passes it, and
 * buying it with WeChat or Alipay.
 */
public class VipDetailsActivity extends BaseActivity {

    private CheckBox mCbMoneyWx;
    private CheckBox mCbMoneyAli;
    /**
     * "1" WeChat, "0" Alipay, as on the other pay screens.
     */
    private String mPay = "1";
    private String mVipType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_details);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText("会员卡");
        // Kept for commit. The name below falls back to the month card for any value other than
        // "2" or "3", null included.
        mVipType = getIntent().getStringExtra("vipType");
        ((TextView) findViewById(R.id.tv_vip_name)).setText("2".equals(mVipType) ? "季卡" : "3".equals(mVipType) ? "年卡" : "月卡");
        ((TextView) findViewById(R.id.tv_vip_money)).setText("¥" + getIntent().getStringExtra("vip"));
        ((TextView) findViewById(R.id.tv_vip_hour)).setText(getIntent().getStringExtra("viphour"));
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
        // Current membership info is shown only for a member; otherwise tv_vip keeps its layout
        // text.
        if (UserUtil.isVip()) {
            ((TextView) findViewById(R.id.tv_vip)).setText(UserUtil.getVipInfo());
        }
        mCbMoneyWx = findViewById(R.id.cb_money_wx);
        mCbMoneyAli = findViewById(R.id.cb_money_ali);
        // One listener for both boxes makes them exclusive: the tapped box decides mPay, then both
        // boxes are re-set from it. Tapping the box that is already chosen therefore leaves it
        // checked instead of unchecking it.
        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPay = v == mCbMoneyWx ? "1" : "0";
                mCbMoneyWx.setChecked("1".equals(mPay));
                mCbMoneyAli.setChecked("0".equals(mPay));
            }
        };
        mCbMoneyWx.setOnClickListener(choose);
        mCbMoneyAli.setOnClickListener(choose);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by the WeChat pay callback after a successful card payment.
        if (SharePreUtil.getPreferences("config").getBoolean("isWxVipSuccess", false)) {
            // The flag is cleared before finishing, so a later visit to this screen is not closed
            // by an old success.
            SharePreUtil.getPreferences("config").putBoolean("isWxVipSuccess", false);
            finish();
        }
    }

    /**
     * The card type is the plan id: VipActivity passes no other.
     */
    private void commit() {
        // The channel is copied at tap time, so changing the checkbox while the order request is
        // pending does not change how its answer is read.
        final String pay = mPay;
        ApiService.createPayVip(pay, mVipType, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // For Alipay the answer is read as the order string; for WeChat it is a map
                // holding the PayReq fields that wxpay reads.
                if ("0".equals(pay)) {
                    ali(MapUtil.getString(object));
                } else {
                    wxpay((Map<String, Object>) object);
                }
            }
        });
    }

    private void ali(final String orderInfo) {
        // payV2 blocks until Alipay ends, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the Alipay SDK to show its own loading view while it
                // works.
                final Map<String, String> result = new PayTask(VipDetailsActivity.this).payV2(orderInfo, true);
                // Toasts and finish touch the UI, so the result is handled back on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only status "9000" counts as success. Every other status, a cancel
                        // included, shows the failure toast and keeps the screen open so the user
                        // can try again.
                        if (TextUtils.equals(new PayResult(result).getResultStatus(), "9000")) {
                            T.showToastShort(VipDetailsActivity.this, "支付成功");
                            finish();
                        } else {
                            T.showToastShort(VipDetailsActivity.this, "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    private void wxpay(Map<String, Object> map) {
        // WXPayEntryActivity turns this into "isWxVipSuccess" when WeChat reports success.
        SharePreUtil.getPreferences("config").putBoolean("isWxVip", true);
        String appId = MapUtil.getString(map.get("appid"));
        // The same server-given appid is used to create the API, register it, and fill the
        // request.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, appId);
        msgApi.registerApp(appId);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = MapUtil.getString(map.get("partnerid"));
        request.prepayId = MapUtil.getString(map.get("prepayid"));
        request.nonceStr = MapUtil.getString(map.get("noncestr"));
        request.timeStamp = MapUtil.getString(map.get("timestamp"));
        request.packageValue = MapUtil.getString(map.get("package"));
        request.sign = MapUtil.getString(map.get("sign"));
        // A false return is treated as WeChat being missing. isWxVip is reset so that no card
        // payment stays marked as pending.
        if (!msgApi.sendReq(request)) {
            SharePreUtil.getPreferences("config").putBoolean("isWxVip", false);
            T.showToastShort(this, "您还未安装微信");
        }
    }
}
