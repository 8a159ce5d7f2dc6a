/*
 * Drives the in-rental car screen: it shows the car's name, ID, remaining mileage, a ticking
 * rental timer and a started/locked state, and sends start, lock, alert and find commands over
 * Bluetooth when connected or over HTTP otherwise. Bluetooth events reach passerUserEvent through
 * the registered UserEvent callback, while adapter on/off changes arrive through mReceiver. Both
 * feed setUibyState, which saves the lock flag to the "config" preferences and posts message 2 so
 * mHandler shows the hint bubble. onResume rescans when not connected and reloads the order;
 * starTime then starts the one-second message-1 loop, which onDestroy cancels.
 */
package cn.ixsalin.zc.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.AppManager;
import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.common.BleScan;
import cn.ixsalin.zc.common.BleService;
import cn.ixsalin.zc.dialog.BleNotDialog;
import cn.ixsalin.zc.event.UserEvent;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.DateUtil;
import cn.ixsalin.zc.util.DensityUtils;
import cn.ixsalin.zc.util.LogUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.T;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UseCarActivity extends BaseActivity {


    @BindView(R.id.tv_ble_status)
    TextView mTvBleStatus;
    @BindView(R.id.tv_car_name)
    TextView mTvUseCarName;
    @BindView(R.id.tv_use_car_id)
    TextView mTvUseCarId;
    @BindView(R.id.tv_can_use_mileage)
    TextView mTvCanUseMileage;
    @BindView(R.id.tv_use_car_time)
    TextView mTvUseCarTime;
    @BindView(R.id.tv_start_staus)
    TextView mTvStartStatus;
    @BindView(R.id.iv_car_start)
    ImageView mIvCarStart;
    @BindView(R.id.tv_ble_close)
    TextView mTvBleClose;
    private BleScan bleScan;
    /**
     * Runs on the thread that created the activity. Message 1 adds one second to mTimeLong,
     * redraws the timer and re-posts itself, so one post keeps it ticking until onDestroy removes
     * all messages. Message 2 shows the hint bubble under the start button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mTimeLong++;
                mTvUseCarTime.setText(timeFormat());
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
            } else if (msg.what == 2) {
                try {
                    if (mPopupWindow == null) {
                        initPopup();
                    }

                    // Dismissing first lets a repeated message 2 show the bubble again at a fresh
                    // position instead of calling show on a window already on screen.
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }

                    if (isStart) {
                        tvContent.setText("再次点击可临时停车");
                    } else {
                        tvContent.setText("再次点击可启动车辆");
                    }
                    // The x offset is half the anchor width minus half of 150dp in pixels, which
                    // centres a 150dp span under the button. For example, a 300px button at 2px
                    // per dp gives 150 - 300/2 = 0.
                    mPopupWindow.showAsDropDown(mIvCarStart,mIvCarStart.getWidth()/2 - DensityUtils.dp2px(UseCarActivity.this,150f)/ 2, 8);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    /**
     * True while the car is shown as started; clickStart uses it to choose between the two
     * commands.
     */
    private boolean isStart;
    /**
     * Guards starTime so repeated onResume calls never post a second message-1 loop.
     */
    private boolean isTiming;
    /**
     * Elapsed rental seconds. starTime sets it from the order start time, and each message 1 adds
     * one.
     */
    private long mTimeLong;
    /**
     * Flipped on every timeFormat call, so the timer alternates between a colon and a space.
     */
    private boolean isShow;
    private String mCarLat;
    private String mCarLon;
    private PopupWindow mPopupWindow;
    private TextView tvContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_car);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        bleScan = new BleScan(this);
        // Disconnects the shared static manager at creation; onResume then rescans if the
        // connection state is not 3.
        BleScan.mbleManager.disconnect();
        regist(UserEvent.class,userEvent -> {
            passerUserEvent(userEvent);
        });

        // Restores the saved lock state. This also posts message 2, so the bubble appears as the
        // screen opens.
        updateUi();
        // Register for broadcasts on BluetoothAdapter state change
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

        // Without an adapter the closed-Bluetooth prompt keeps its layout visibility.
        if(mBluetoothAdapter != null){//设备支持蓝牙
            if(!mBluetoothAdapter.isEnabled()){
                mTvBleClose.setVisibility(View.VISIBLE);
            }else{
                mTvBleClose.setVisibility(View.GONE);
            }
        }
    }

    private void initPopup() {
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the bubble does not take key focus from the activity.
        mPopupWindow.setFocusable(false);
        View bubbleView = LayoutInflater.from(this).inflate(R.layout.popup_use_car, null);
        tvContent = bubbleView.findViewById(R.id.tvContent);
        // 设置popup的点击事件
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // A background drawable is set on the popup so it shows as a transparent-backed bubble.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setContentView(bubbleView);
    }

    private void passerUserEvent(UserEvent userEvent) {
        // Posted to the main thread so the view updates run there whichever thread delivers the
        // event.
        runOnUiThread(() -> {
            switch (userEvent.msg) {
                case UserEvent.CONNECTED: // 蓝牙已连接
                        BleService.getState();
                        // Stores 3, the value that onResume and clickStart test to treat the link
                        // as connected.
                        BleScan.mbleManager.connectstate.set(3);//已连接状态
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_ble);
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvBleStatus.setText("已连接");
                        mTvBleStatus.setTextColor(Color.parseColor("#FF000000"));
                        mTvBleStatus.setCompoundDrawables(drawable, null, null, null);
                    break;
                case UserEvent.DISCONNECTED: // 蓝牙未连接
                    Drawable drawableoff = getResources().getDrawable(R.mipmap.icon_ble_not);
                    /// 这一步必须要做,否则不会显示.
                    drawableoff.setBounds(0, 0, drawableoff.getMinimumWidth(), drawableoff.getMinimumHeight());
                    mTvBleStatus.setText("未连接");
                    mTvBleStatus.setTextColor(Color.parseColor("#FFA2A2A2"));
                    mTvBleStatus.setCompoundDrawables(drawableoff, null, null, null);
                    break;
                case UserEvent.NEED_REG:
                    BleService.register();
                    break;
                case UserEvent.NEED_CONN:
                    BleService.login();
                    break;
                case UserEvent.NET_START:
                    setUibyState(false, true);
                    break;
                case UserEvent.B1: // 设备状态
                    String state = userEvent.value;
                    // Reads two flag characters from the status string: index 0 goes to the first
                    // argument and index 3 decides started versus locked. For example, "1001"
                    // gives (true, true).
                    setUibyState(state.charAt(0) == '1', state.charAt(3) == '1');
                    break;
                default:
                    break;
            }
        });

    }

    //根据启动状态更新界面并保存锁状态
    public void setUibyState(boolean alert, boolean open) {
        if (open) {
            isStart = true;
            mTvStartStatus.setText("已启动");
            mTvStartStatus.setTextColor(getResources().getColor(R.color.colorMain));
            mIvCarStart.setImageResource(R.mipmap.icon_car_start);
            SharePreUtil.getPreferences("config").putBoolean("isLock", false);
            mHandler.sendEmptyMessage(2);
        } else {
            isStart = false;
            mTvStartStatus.setText("已上锁");
            mTvStartStatus.setTextColor(getResources().getColor(R.color.black50));
            mIvCarStart.setImageResource(R.mipmap.icon_car_close);
            SharePreUtil.getPreferences("config").putBoolean("isLock", true);
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Drops the pending timer tick so the message-1 loop stops with the activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //未连接时重新扫描
        if (bleScan.getBleState() != 3) {// stateconnected
            BleScan.mbleManager.disconnect();
            bleScan.scanLeDevice(true);
        }

        // Reloads the order on every resume. The timer is recomputed from the start time, and the
        // saved "bleId" is refreshed.
        ApiService.orderInfo(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                String deviceid = MapUtil.getString(map.get("deviceid")); //设备编号
                // An empty device number finishes the screen, and none of the fields are filled.
                if(TextUtils.isEmpty(deviceid)){//没有设备编号则关闭页面
                    finish();
                }else{
                    mTvUseCarName.setText(MapUtil.getString(map.get("name")));  //车辆名字
                    SharePreUtil.getPreferences("config").putString("bleId", MapUtil.getString(map.get("bleid")));  //蓝牙编号
                    starTime(MapUtil.getString(map.get("ctime")));  //起租时间
                    mTvUseCarId.setText("ID:" + deviceid);
                    mTvCanUseMileage.setText(MapUtil.getStringInt(map.get("last_mileage")));  //预计里程
                    mCarLat = MapUtil.getString(map.get("lat"));//车辆纬度
                    mCarLon = MapUtil.getString(map.get("lon"));//车辆经度

                }

            }
        });

    }

    /**
     * Called from onCreate and again when Bluetooth turns off, to re-apply the saved "isLock"
     * state.
     */
    private void updateUi() {
        mTvCanUseMileage.setTypeface(Typeface.createFromAsset(getAssets(), "font/DINCond-Regular.otf"));
        mTvUseCarTime.setTypeface(Typeface.createFromAsset(getAssets(), "font/DINCond-Regular.otf"));


        if (SharePreUtil.getPreferences("config").getBoolean("isLock")) {
            setUibyState(false, false);
        } else {
            setUibyState(false, true);
        }

    }

    /**
     * An empty ctime leaves mTimeLong unchanged, but the tick loop still starts if it is not
     * running yet.
     */
    private void starTime(String ctime) {

        if (!TextUtils.isEmpty(ctime)) {
            long startTime = DateUtil.stringToLong(ctime);  //起租时间
            long currentTime = System.currentTimeMillis();
            // Converts milliseconds to whole seconds. For example, a start 3,725,000 ms ago gives
            // 3725.
            mTimeLong = (currentTime - startTime) / 1000;
            mTvUseCarTime.setText(timeFormat());
        }

        if (!isTiming) {
            isTiming = true;
            mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
        }

    }

    /**
     * Splits mTimeLong into hours and minutes, zero-padded to two digits; seconds are dropped. For
     * example, 3725 gives "01:02" and then "01 02" on the next call. Hours of 100 or more print in
     * full.
     */
    private String timeFormat() {
        int hour;
        int min;
        hour = (int) (mTimeLong / 60 / 60);
        min = (int) (mTimeLong / 60 % 60);
        isShow = !isShow;

        return isShow ? (hour < 10 ? "0" + hour : hour + "") + ":" + (min < 10 ? "0" + min : min + "") : (hour < 10 ? "0" + hour : hour + "") + " " + (min < 10 ? "0" + min : min + "");
    }

    @OnClick(R.id.iv_car_start)
    public void clickStart() {
        // When connected over Bluetooth, the command goes to BleService and the screen waits for a
        // status event. Otherwise the HTTP call updates the screen only in its success callback.
        if (bleScan.getBleState() == 3) {// stateconnected
            if (isStart) {
                BleService.alert();
            } else {
                BleService.start();
            }
        } else {
            if (isStart) {
                ApiService.opratebike("10", new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        setUibyState(false, false);
                    }
                });
            } else {
                ApiService.opratebike("11", new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        setUibyState(false, true);
                    }
                });
            }
        }
    }

    @OnClick(R.id.iv_user_info)
    public void clickUserinfo() {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("isNoShowQuit", "1");
        startActivity(intent);
    }

    @OnClick(R.id.tv_ble_status)
    public void clickBleStatus() {
        // Re-initialises Bluetooth, disconnects the shared manager and starts a new scan.
        bleScan.initBle();
        BleScan.mbleManager.disconnect();
        bleScan.scanLeDevice(true);
    }

    @OnClick(R.id.tv_ble_not)
    public void clickBleNot() {
        BleNotDialog.newInstance().show(getFragmentManager(), "ble not");
    }

    @OnClick(R.id.btn_return_car)
    public void clickReturnCar() {
        startActivity(new Intent(this, ReturnCarPointActivity.class));
    }

    @OnClick(R.id.tv_map_car)
    public void clickMapCar() {
        Intent intent = new Intent(this, FindCarActivity.class);
        intent.putExtra("lon", mCarLon);
        intent.putExtra("lat", mCarLat);
        startActivity(intent);
    }

    @OnClick(R.id.tv_sound_car)
    public void clickSoundCar() {
        ApiService.findbike(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {

            }
        });
    }

    @OnClick(R.id.tv_ble_close)
    public void clickBleOpen() {//重连操作
        clickBleStatus();
    }


    //双击退出程序
    private static Boolean isExit = false;

    @Override
    public void onBackPressed() {
        exitBy2Click();
    }

    /**
     * The first back press shows a toast and opens a two-second window. A second press inside that
     * window calls AppExit.
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true;
            T.showToastShort(this, "再按一次退出程序");
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            AppManager.getAppManager().AppExit(this);
        }
    }

    /**
     * Registered in onCreate for ACTION_STATE_CHANGED only, and unregistered in onDestroy. A
     * missing state extra reads as 0, which matches no case.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            LogUtil.e("TAG", "TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // Turning Bluetooth on hides the prompt and rescans straight away,
                            // with no extra tap needed.
                            mTvBleClose.setVisibility(View.GONE);
                            clickBleStatus();//蓝牙打开后重新扫描连接
                            LogUtil.e("TAG", "STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            LogUtil.e("TAG", "STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            // Turning Bluetooth off shows the prompt and re-applies the saved lock
                            // state through updateUi.
                            mTvBleClose.setVisibility(View.VISIBLE);
                            updateUi();
                            LogUtil.e("TAG", "STATE_OFF");
                            break;
                    }
                    break;
            }
        }
    };

}
