/*
 * A wallet screen whose labels follow the user map held by UserUtil. updateUi reads money, deposit
 * and dstate from it. initData refreshes that map through userstate and reloads the account log;
 * it runs on every resume and after a successful Alipay top-up or a refund. Top-up amounts come
 * from payParams as a row of tappable labels whose tags hold the amounts, and choosePrice stores
 * the picked one in mPrice. recharge sends mPay and mPrice to createPayBalance and hands the reply
 * to the Alipay or WeChat flow. The deposit button either opens RechargeActivity or, after a
 * confirm dialog, calls refund.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.aliapi.PayResult;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.dialog.AlertDialog;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wallet: balance and deposit from the user state, a balance top-up by WeChat or Alipay, the
 * deposit refund (or paying it on RechargeActivity) and the account log.
 */
public class MyWalletActivity extends BaseActivity {

    private TextView mTvMoney;
    private TextView mTvDeposit;
    private TextView mTvDepositAction;
    private LinearLayout mLayoutPrices;
    private CheckBox mCbMoneyWx;
    private CheckBox mCbMoneyAli;
    private CommonAdapter<Map<String, Object>> mAdapter;
    /**
     * The adapter holds this same list, so it is refilled in place and never reassigned.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    /**
     * "1" WeChat, "0" Alipay, as on the other pay screens.
     */
    private String mPay = "1";
    /**
     * The top-up amount picked from payParams; empty until they arrive.
     */
    private String mPrice = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText("我的钱包");
        mTvMoney = findViewById(R.id.tv_money);
        mTvDeposit = findViewById(R.id.tv_deposit);
        mTvDepositAction = findViewById(R.id.tv_deposit_action);
        mLayoutPrices = findViewById(R.id.layout_prices);
        mCbMoneyWx = findViewById(R.id.cb_money_wx);
        mCbMoneyAli = findViewById(R.id.cb_money_ali);
        // Both boxes share this listener and act as a pair. A tap on either sets mPay and rewrites
        // both checked states, so tapping the box that is already checked leaves it checked
        // instead of leaving neither.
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
        findViewById(R.id.btn_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
        mTvDepositAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDeposit();
            }
        });
        // Each log row shows the des, ctime and money values of its item.
        mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_acclog, mDatas) {
            @Override
            protected void convert(ViewHolder holder, Map<String, Object> map, int position) {
                holder.setText(R.id.tv_title, MapUtil.getString(map.get("des")));
                holder.setText(R.id.tv_date, MapUtil.getString(map.get("ctime")));
                holder.setText(R.id.tv_money, MapUtil.getString(map.get("money")));
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Fills the labels from the stored user map before any request returns.
        updateUi();
        // Amounts load once per creation. Until they arrive, mPrice stays empty and recharge
        // refuses with a toast.
        ApiService.payParams(new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                showPrices((List<Object>) object);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by the WeChat pay callback after a successful top-up, which has said so already.
        SharePreUtil.getPreferences("config").putBoolean("isWxMoneySuccess", false);
        // Refreshes the balance and deposit whenever the screen comes back, for example after
        // RechargeActivity or the WeChat app.
        initData();
    }

    /**
     * Reloads the user state (balance, deposit) and the account log.
     */
    private void initData() {
        ApiService.userstate(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                // The map is saved first because updateUi reads only from UserUtil, not from this
                // reply directly.
                UserUtil.save((Map<String, Object>) object);
                updateUi();
            }
        });
        ApiService.acclog(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                // The log is cleared and refilled, not appended to, so repeated resumes do not
                // duplicate entries.
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) object);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateUi() {
        Map<String, Object> user = UserUtil.getUserMap();
        mTvMoney.setText(MapUtil.getStringDouble(user.get("money")));
        // dstate "0": no deposit yet, it is paid on RechargeActivity; otherwise it can be refunded.
        if (isDepositPaid()) {
            mTvDeposit.setText("押金 ¥" + MapUtil.getStringDouble(user.get("deposit")));
            mTvDepositAction.setText("退押金");
        } else {
            mTvDeposit.setText("押金未缴纳");
            mTvDepositAction.setText("缴纳押金");
        }
    }

    private boolean isDepositPaid() {
        // Only a dstate that reads exactly "0" means unpaid; every other string that getString
        // returns counts as paid.
        return !"0".equals(MapUtil.getString(UserUtil.getUserMap().get("dstate")));
    }

    /**
     * One choosable amount per payParams entry; the first is chosen at the start.
     */
    private void showPrices(List<Object> prices) {
        // Cleared first, so a repeated reply does not add a second row of amounts.
        mLayoutPrices.removeAllViews();
        for (Object price : prices) {
            final TextView tv = new TextView(this);
            tv.setText(MapUtil.getString(price) + "元");
            // The tag keeps the bare amount without the text suffix, and choosePrice copies it
            // into mPrice. For example, an entry of 50 is shown with the suffix and sent as "50".
            tv.setTag(MapUtil.getString(price));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 30, 0, 30);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePrice(tv);
                }
            });
            // A width of 0 with weight 1 splits the row evenly; with four amounts, each label gets
            // a quarter of it.
            mLayoutPrices.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // With an empty list nothing is chosen, and mPrice keeps its previous value, which is
        // empty on first load.
        if (mLayoutPrices.getChildCount() > 0) choosePrice((TextView) mLayoutPrices.getChildAt(0));
    }

    private void choosePrice(TextView chosen) {
        mPrice = (String) chosen.getTag();
        for (int i = 0; i < mLayoutPrices.getChildCount(); i++) {
            TextView tv = (TextView) mLayoutPrices.getChildAt(i);
            // Repaints every label, so only the chosen one is highlighted.
            tv.setBackgroundColor(tv == chosen ? getResources().getColor(R.color.colorMain) : Color.WHITE);
            tv.setTextColor(tv == chosen ? Color.WHITE : Color.BLACK);
        }
    }

    private void recharge() {
        if (TextUtils.isEmpty(mPrice)) {
            T.showToastShort(this, "请选择充值金额");
            return;
        }
        // Copied into a final local, so the reply is routed by the method chosen at tap time even
        // if the boxes change before it arrives.
        final String pay = mPay;
        ApiService.createPayBalance(pay, mPrice, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // For "0" the reply is used as an Alipay order string; otherwise it is read as the
                // WeChat parameter map.
                if ("0".equals(pay)) {
                    ali(MapUtil.getString(object));
                } else {
                    wxpay((Map<String, Object>) object);
                }
            }
        });
    }

    private void clickDeposit() {
        // When the deposit is unpaid, this button opens RechargeActivity instead of refunding.
        if (!isDepositPaid()) {
            startActivity(new Intent(this, RechargeActivity.class));
            return;
        }
        AlertDialog.newInstance().setTitle("温馨提示").setMessage("退还押金后将无法用车，是否退还押金？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApiService.refund(new ApiService.PostHttpCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                // Reloads the user state so the deposit label and action switch
                                // after the refund.
                                initData();
                            }
                        });
                    }
                }).show(getFragmentManager(), "refund");
    }

    private void ali(final String orderInfo) {
        // payV2 blocks until Alipay ends, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The activity is passed to PayTask as its context; the call returns the result
                // map once Alipay finishes.
                final Map<String, String> result = new PayTask(MyWalletActivity.this).payV2(orderInfo, true);
                // Back on the UI thread, because the toast and initData touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the status "9000" is treated as success here; any other status
                        // shows the failure toast.
                        if (TextUtils.equals(new PayResult(result).getResultStatus(), "9000")) {
                            T.showToastShort(MyWalletActivity.this, "充值成功");
                            initData();
                        } else {
                            T.showToastShort(MyWalletActivity.this, "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    private void wxpay(Map<String, Object> map) {
        // WXPayEntryActivity turns this into "isWxMoneySuccess" when WeChat reports success.
        SharePreUtil.getPreferences("config").putBoolean("isWxMoney", true);
        String appId = MapUtil.getString(map.get("appid"));
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, appId);
        // The app is registered under the appid from the reply, and the same id goes into the
        // request.
        msgApi.registerApp(appId);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = MapUtil.getString(map.get("partnerid"));
        request.prepayId = MapUtil.getString(map.get("prepayid"));
        request.nonceStr = MapUtil.getString(map.get("noncestr"));
        request.timeStamp = MapUtil.getString(map.get("timestamp"));
        request.packageValue = MapUtil.getString(map.get("package"));
        request.sign = MapUtil.getString(map.get("sign"));
        // When sendReq reports failure, the isWxMoney flag set above is cleared again, since no
        // payment was started.
        if (!msgApi.sendReq(request)) {
            SharePreUtil.getPreferences("config").putBoolean("isWxMoney", false);
            T.showToastShort(this, "您还未安装微信");
        }
    }
}
