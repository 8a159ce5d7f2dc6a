/*
 * Takes the deposit payment. It shows the amount owed and the account phone from UserUtil's user
 * map and lets the user pick WeChat Pay ("1") or Alipay ("0") with two check boxes that act as one
 * choice. On commit it asks ApiService.createPayDeposit for an order and routes the reply by mPay
 * as it stands when the reply arrives: an order string goes to ali, a parameter map goes to wxpay.
 * Alipay runs on a worker thread and reports back through mHandler, which toasts and opens the
 * next screen; WeChat hands the request to the WeChat app, and no result is handled here.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.aliapi.PayResult;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.LogUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.T;
import cn.ixsalin.zc.util.UserUtil;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class RechargeActivity extends BaseActivity {
    @BindView(R.id.tv_need_deposit)
    TextView mTvNeedDeposit;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_deposit_hint)
    TextView mTvDepositHint;
    @BindView(R.id.cb_money_wx)
    CheckBox mCbMoneyWx;
    @BindView(R.id.cb_money_ali)
    CheckBox mCbMoneyAli;

    /**
     * This is the selected channel, sent with the request and read again in the commit callback.
     * It starts as "1", so committing without touching a box pays by WeChat.
     */
    private String mPay = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        updateUi();
    }

    private void updateUi(){
        // needDeposit passes through MapUtil.getStringDouble before the ¥ prefix is added. tel is
        // read with toString, so the user map must hold it or this line throws.
        mTvNeedDeposit.setText("¥"+ MapUtil.getStringDouble(UserUtil.getUserMap().get("needDeposit")));
        mTvAccount.setText("充值账号："+ UserUtil.getUserMap().get("tel").toString());
    }
    @OnClick(R.id.cb_money_wx)
    public void clickWeixinPay() {
        // Both boxes are set on every click so exactly one stays checked. Tapping the box that is
        // already on toggles it off first, and this line turns it back on.
        mPay = "1";
        mCbMoneyWx.setChecked(true);
        mCbMoneyAli.setChecked(false);
    }

    @OnClick(R.id.cb_money_ali)
    public void clickAliPay() {
        mPay = "0";
        mCbMoneyWx.setChecked(false);
        mCbMoneyAli.setChecked(true);
    }

    @OnClick(R.id.tv_real_name)
    public void clickRealName() {
        // Opens real-name verification, then runs the same back action as the back arrow on this
        // screen.
        startActivity(new Intent(this, RealNameActivity.class));
        onBackPressed();
    }

    @OnClick(R.id.iv_back)
    public void clickCancel() {
        onBackPressed();
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // The request carries mPay. Only onSuccess is overridden, so a failed request falls to the
        // callback's default handling.
        ApiService.createPayDeposit(mPay, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.log("mPay=="+mPay);
                    // mPay is only ever set to "0" or "1", so one of these two branches runs.
                    if ("0".equals(mPay)) {
                        ali(MapUtil.getString(object));
                    } else if ("1".equals(mPay)) {
                        wxpay(object);
                    }
            }
        });
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * The Handler is created along with the activity, so handleMessage runs on the activity's main
     * thread. This lets the Alipay worker thread's result update views and start activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // SDK_PAY_FLAG messages come only from ali's worker thread; any other what value
                // is ignored.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status code chooses the branch; resultInfo is not used further.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        T.showToastShort(RechargeActivity.this, "支付成功");
                        // After a success, dstate "0" sends the user to StartCarActivity and
                        // closes this screen. Any other value opens MainActivity and leaves this
                        // screen on the stack.
                        if("0".equals(MapUtil.getString(UserUtil.getUserMap().get("dstate")))){
                            startActivity(new Intent(RechargeActivity.this,StartCarActivity.class));
                            finish();
                        }else{
                            startActivity(new Intent(RechargeActivity.this,MainActivity.class));
                        }
                    } else
                    {

                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        T.showToastShort(RechargeActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    // 支付宝
    private void ali(final String orderInfo) {

        // payV2 blocks until the Alipay flow ends. Its result map is posted as an SDK_PAY_FLAG
        // message so that mHandler handles it on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                // Passing true asks the SDK to show its own loading indicator while paying.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    private void wxpay(Object obj) {
        // The payload must be a map whose appid, partnerid, prepayid, noncestr, timestamp, package
        // and sign entries are strings; any other value type makes its cast throw.
        Map<String, Object> map = (Map<String, Object>) obj;
        LogUtil.log("==========="+map);
        String APP_ID=(String) map.get("appid");
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, APP_ID);
        msgApi.registerApp(APP_ID);
        PayReq request = new PayReq();
        request.appId = (String) map.get("appid");
        request.partnerId = (String) map.get("partnerid");
        request.prepayId = (String) map.get("prepayid");
        request.nonceStr = (String) map.get("noncestr");
        request.timeStamp = (String) map.get("timestamp");
        request.packageValue=(String) map.get("package");
        request.sign = (String) map.get("sign");
        Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
         //在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        msgApi.sendReq(request);
    }

}
