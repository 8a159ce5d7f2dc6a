/*
 * Shows the user's VIP state and a list of membership plans fetched from the server, marks the
 * plan with the lowest discount as recommended, and lets the user buy one. Tapping a plan's price
 * opens a bottom sheet to choose WeChat or Alipay. Confirming asks the server to create an order
 * and hands the reply to the chosen payment SDK. Alipay runs on a worker thread and reports back
 * through mHandler on the main thread. A finished WeChat payment is seen in onResume through a
 * shared-preferences flag, which this screen reads and clears but never sets.
 */
package cn.ixsalin.zc.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.aliapi.PayResult;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.ConfigUtil;
import cn.ixsalin.zc.util.LogUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.T;
import cn.ixsalin.zc.util.UserUtil;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购买会员
 */
public class BuyMemberActivity extends BaseActivity {

	@BindView(R.id.tv_vip)
	TextView mTvMember;

	@BindView(R.id.tv_des)
	TextView mTvDes;

	@BindView(R.id.tv_no_vip)
	TextView mTvNotMember;

	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;

	/**
	 * Backs mAdapter. initDate refills mDatas and adds a "rec" flag to each map, which convert
	 * reads to show the badge.
	 */
	private CommonAdapter<Map<String, Object>> mAdapter;

	private List<Map<String, Object>> mDatas = new ArrayList<>();

	/**
	 * Message code that the Alipay worker thread posts to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_member);
		QMUIStatusBarHelper.setStatusBarLightMode(this);

		// Exactly one of the VIP and non-VIP lines is visible.
		if (UserUtil.isVip()) {
			mTvMember.setVisibility(View.VISIBLE);
			mTvNotMember.setVisibility(View.GONE);
			mTvMember.setText(UserUtil.getVipInfo());
		} else {
			mTvMember.setVisibility(View.GONE);
			mTvNotMember.setVisibility(View.VISIBLE);
		}

		mTvDes.setText(MapUtil.getString(ConfigUtil.getConfigMap().get("vipmsg")));

		mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_buy_vip, mDatas) {
			@Override
			protected void convert(ViewHolder holder, final Map<String, Object> map, int position) {

				final String price = MapUtil.getString(map.get("price"));
				final String id = MapUtil.getString(map.get("id"));

				holder.setText(R.id.tv_title, MapUtil.getString(map.get("des")));
				// Values come through MapUtil as strings and are shown as sent: price "30",
				// discount "8.5" and cycle "30" show as ¥30, 8.5折 and 30天内享受.
				holder.setText(R.id.tv_buy, "¥" + price);
				holder.setText(R.id.tv_dis, MapUtil.getString(map.get("discount")) + "折");
				holder.setText(R.id.tv_cycle, MapUtil.getString(map.get("cycle")) + "天内享受");

				// id and price are captured per row, so the dialog orders the plan that was
				// tapped.
				holder.setOnClickListener(R.id.tv_buy, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showBuyDailog(id, price);
					}
				});

				// Both branches set visibility because row views are reused; without the else, a
				// reused row could keep an earlier row's badge.
				if ("1".equals(MapUtil.getString(map.get("rec")))) {
					holder.setVisible(R.id.tv_rec, true);
				} else {
					holder.setVisible(R.id.tv_rec, false);
				}

			}
		};

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);

		initDate();

	}


	@Override
	protected void onResume() {
		super.onResume();

		// The flag is cleared before finishing, so a later visit to this screen does not close at
		// once.
		if (SharePreUtil.getPreferences("config").getBoolean("isWxVipSuccess", false)) {
			SharePreUtil.getPreferences("config").putBoolean("isWxVipSuccess", false);
			setResult(RESULT_OK);
			onBackPressed();
		}
	}

	@OnClick(R.id.tv_back)
	public void clickBack() {

		onBackPressed();
	}

	private void initDate() {

		ApiService.vipList(new ApiService.PostHttpCallback() {
			@Override
			public void onSuccess(Object object) {

				// Clears before adding, so a repeated load replaces the list instead of appending
				// to it.
				mDatas.clear();
				mDatas.addAll((List<Map<String, Object>>) object);

				int len = mDatas.size();

				int lowestIndex = 0;

				// Starts at 10, so only a discount strictly below 10 moves the mark, and a tie
				// keeps the earlier plan. Example: discounts 9, 8, 8 give lowestIndex 1.
				double disc = 10;

				for (int i = 0; i < len; i++) {
					Map<String, Object> map = mDatas.get(i);
					// Every plan is reset to "0" first, so only one plan ends up marked.
					map.put("rec", "0");

					if (disc > MapUtil.getDouble(map.get("discount"))) {
						lowestIndex = i;
						disc = MapUtil.getDouble(map.get("discount"));
					}

				}

				// If no discount is below 10, lowestIndex stays 0 and the first plan is marked. The
				// length check avoids indexing an empty list.
				if (len > 0) {
					mDatas.get(lowestIndex).put("rec", "1");
				}


				mAdapter.notifyDataSetChanged();
			}
		});


	}

	private void showBuyDailog(final String id, final String price) {

		// One-element array so the anonymous listeners can change it. "1" selects WeChat and is
		// the starting value; "0" selects Alipay.
		final String[] payType = {"1"};


		QMUIBottomSheet buyDialog = new QMUIBottomSheet(this);
		View buyView = LayoutInflater.from(this).inflate(R.layout.dialog_buy_member, null);
		TextView tvMoney = buyView.findViewById(R.id.tv_money);
		TextView btnCommit = buyView.findViewById(R.id.btn_commit);

		final CheckBox cbMoneyWx = buyView.findViewById(R.id.cb_money_wx);
		final CheckBox cbMoneyAli = buyView.findViewById(R.id.cb_money_ali);

		// The two boxes act as a radio pair: each click forces its own box on and the other off,
		// so tapping a checked box leaves it checked.
		cbMoneyWx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType[0] = "1";
				cbMoneyWx.setChecked(true);
				cbMoneyAli.setChecked(false);
			}
		});


		cbMoneyAli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType[0] = "0";
				cbMoneyWx.setChecked(false);
				cbMoneyAli.setChecked(true);
			}
		});


		tvMoney.setText("需要支付：¥" + price);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The current choice is sent to the server and read again in the callback to pick
				// the SDK. For "0" the reply is read as an Alipay order string; for "1" it is read
				// as a map of WeChat parameters.
				ApiService.createPayVip(payType[0], id, new ApiService.PostHttpCallback() {
					@Override
					public void onSuccess(Object object) {

						if ("0".equals(payType[0])) {
							ali(MapUtil.getString(object));
						} else if ("1".equals(payType[0])) {
							wxpay(object);
						}

					}
				});

			}
		});

		buyDialog.setContentView(buyView);
		buyDialog.show();
	}

	private void ali(final String orderInfo) {

		// payV2 blocks until the Alipay flow ends, hence the worker thread. The result map goes
		// through mHandler so the toast and finish run on the thread that created the Handler.
		final Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(BuyMemberActivity.this);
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
	 * Built while the activity is constructed, so it runs messages on the main thread. Only
	 * SDK_PAY_FLAG is handled.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						T.showToastShort(BuyMemberActivity.this, "支付成功");
						// RESULT_OK tells the calling screen that the purchase succeeded before
						// this one closes.
						setResult(RESULT_OK);
						onBackPressed();
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						T.showToastShort(BuyMemberActivity.this, "支付失败");
					}
					break;
				}
			}
		}
	};


	private void wxpay(final Object obj) {
		// Marks that a WeChat payment was started; onResume checks the different key
		// isWxVipSuccess.
		SharePreUtil.getPreferences("config").putBoolean("isWxVip", true);

		Map<String, Object> map = (Map<String, Object>) obj;

		LogUtil.log("===========" + map);

		// The app id and every PayReq field come from the server reply, and each is cast to
		// String.
		String APP_ID = (String) map.get("appid");

		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, APP_ID);
		// The app is registered with the WeChat API before the request is sent through it.
		msgApi.registerApp(APP_ID);

		PayReq request = new PayReq();
		request.appId = (String) map.get("appid");
		request.partnerId = (String) map.get("partnerid");
		request.prepayId = (String) map.get("prepayid");
		request.nonceStr = (String) map.get("noncestr");
		request.timeStamp = (String) map.get("timestamp");
		request.packageValue = (String) map.get("package");
		request.sign = (String) map.get("sign");
		msgApi.sendReq(request);
	}
}
