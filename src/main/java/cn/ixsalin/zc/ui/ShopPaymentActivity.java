/*
 * Checks out one order. It shows the product and prices handed over from the details screen, lets
 * the user pick WeChat or Alipay and an optional coupon, then asks ApiService.shopCreatePayMove
 * for payment data. mPay and mCoupon hold the current choices and are read when commit fires. An
 * empty reply counts as bought outright. Otherwise the reply goes to the Alipay SDK on a worker
 * thread, whose result returns through mHandler, or to the WeChat SDK, whose outcome is checked in
 * onResume through a preference flag. Coupon picks come back through onActivityResult and change
 * the shown amount.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.AppManager;
import cn.ixsalin.zc.R;
import cn.ixsalin.zc.aliapi.PayResult;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.LogUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.T;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class ShopPaymentActivity extends BaseActivity {

    /**
     * SDK_PAY_FLAG tags the Alipay results posted to mHandler. COUPON_CODE tags the coupon picker
     * request seen in onActivityResult.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int COUPON_CODE = 2;
    @BindView(R.id.iv_shop_icon)
    ImageView mIvShopIcon;
    @BindView(R.id.tv_shop_title)
    TextView mTvShopTitle;
    @BindView(R.id.tv_shop_real_price)
    TextView mTvShopRealPrice;
    @BindView(R.id.tv_shop_price)
    TextView mTvShopPrice;
    @BindView(R.id.tv_pay_price)
    TextView mTvPayPrice;
    @BindView(R.id.tv_buy_price)
    TextView mTvBuyPrice;
    @BindView(R.id.tv_shop_coupon)
    TextView mTvShopCoupon;
    @BindView(R.id.cb_money_wx)
    CheckBox mCbMoneyWx;
    @BindView(R.id.cb_money_ali)
    CheckBox mCbMoneyAli;


    /**
     * Payment method sent to the server: "1" for WeChat, which is the default, and "0" for Alipay.
     * commit branches on these same strings.
     */
    private String mPay = "1";
    /**
     * "0" is what gets sent, both to the coupon picker and to the server, until a coupon is
     * picked.
     */
    private String mCoupon = "0";//优惠券id
    /**
     * Coupon results are always applied to this base, so picking a second coupon replaces the
     * first discount instead of stacking on it.
     */
    private String mRealPrice;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_payment);
        mTvShopPrice.setPaintFlags(mTvShopPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        initData();
    }

    private void initData() {

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        mRealPrice = intent.getStringExtra("realprice");

        Glide.with(this).load(System.getProperty("zc.img.uri", "http://api.shop.example") + intent.getStringExtra("icon")).into(mIvShopIcon);
        mTvShopTitle.setText(intent.getStringExtra("subtitle"));
        mTvShopRealPrice.setText("￥" + mRealPrice);
        mTvShopPrice.setText("￥" + intent.getStringExtra("price"));
        mTvBuyPrice.setText("￥" + mRealPrice);
        mTvPayPrice.setText("￥" + mRealPrice);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the isWxShopSuccess flag in the config preferences is true on resume, this screen
        // starts MainActivity from the activity that AppManager reports as current and then backs
        // out.
        if (SharePreUtil.getPreferences("config").getBoolean("isWxShopSuccess", false)) {

            startActivity(new Intent(AppManager.getAppManager().currentActivity(), MainActivity.class));
            onBackPressed();
        }
    }

    @OnClick(R.id.cb_money_wx)
    public void clickWeixinPay() {
        mPay = "1";
        // Both boxes are set by hand so exactly one stays checked, even though a tap alone would
        // only toggle the clicked box.
        mCbMoneyWx.setChecked(true);
        mCbMoneyAli.setChecked(false);
    }

    @OnClick(R.id.cb_money_ali)
    public void clickAliPay() {
        mPay = "0";
        mCbMoneyWx.setChecked(false);
        mCbMoneyAli.setChecked(true);
    }

    @OnClick(R.id.layout_shop_coupon)
    public void shopCoupon() {
        Intent intent = new Intent(this, ShopCouponActivity.class);
        intent.putExtra("cid", mCoupon);
        // The current coupon id goes along as cid, and the choice comes back in onActivityResult
        // under COUPON_CODE.
        startActivityForResult(intent, COUPON_CODE);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {

        // The order id comes from the intent that ShopDetailsActivity built. Coupon and method are
        // whatever is selected at the moment of the tap.
        ApiService.shopCreatePayMove(mCoupon, getIntent().getStringExtra("oid"), mPay, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {

                // A non-empty result goes to ali as a string for Alipay, or to wxpay as the raw
                // object for WeChat. An empty result skips both SDKs: the screen toasts a purchase
                // success and opens MainActivity.
                if (!TextUtils.isEmpty(MapUtil.getString(object))) {
                    if ("0".equals(mPay)) {
                        ali(MapUtil.getString(object));

                    } else if ("1".equals(mPay)) {
                        wxpay(object);
                    }
                } else {
                    T.showToastShort(ShopPaymentActivity.this, "购买成功");

                    startActivity(new Intent(ShopPaymentActivity.this, MainActivity.class));
                }

            }
        });
    }

    /**
     * Created in a field initializer with no looper argument, so it handles messages on the
     * activity's creating thread. This lets Alipay results from the worker thread show toasts and
     * start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Only resultStatus "9000" is treated as success. Every other status,
                    // including null, shows the failure toast and leaves the user on this screen.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.showToastShort(ShopPaymentActivity.this, "支付成功");
                        startActivity(new Intent(ShopPaymentActivity.this, MainActivity.class));
                    } else {
                        T.showToastShort(ShopPaymentActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 does not return until the Alipay flow ends, so it runs on a new thread. Its result map
     * is posted back to mHandler tagged with SDK_PAY_FLAG.
     */
    private void ali(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ShopPaymentActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void wxpay(Object object) {
        // Sets the isWxShop flag in the config preferences before handing off to WeChat.
        SharePreUtil.getPreferences("config").putBoolean("isWxShop", true);
        Map<String, Object> result = (Map<String, Object>) object;

        LogUtil.log("===========" + result);

        IWXAPI api;
        String APP_ID = (String) result.get("appid");
        // The app id comes from the server reply. The API is created and registered with it before
        // the request is sent.
        api = WXAPIFactory.createWXAPI(this, APP_ID);

        api.registerApp(APP_ID);

        // Each PayReq field is read from the reply key of the same name, with package going to
        // packageValue. A missing key leaves its field null.
        PayReq req = new PayReq();
        req.appId = (String) result.get("appid");
        req.partnerId = (String) result.get("partnerid");
        req.prepayId = (String) result.get("prepayid");
        req.nonceStr = (String) result.get("noncestr");
        req.timeStamp = (String) result.get("timestamp");
        req.packageValue = (String) result.get("package");
        req.sign = (String) result.get("sign");
        api.sendReq(req);
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing, and data is only read when the result is RESULT_OK.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case COUPON_CODE:
                mCoupon = data.getStringExtra("cid");
                String money = data.getStringExtra("money");
                // The coupon label turns red. Both price labels are recomputed from mRealPrice and
                // the coupon's money, not from the amount currently shown.
                mTvShopCoupon.setText(money + "元换购券");
                mTvShopCoupon.setTextColor(Color.parseColor("#FFFC2424"));

                mTvPayPrice.setText("￥" + MapUtil.less(mRealPrice, money));
                mTvBuyPrice.setText("￥" + MapUtil.less(mRealPrice, money));
                break;
        }
    }
}
