/*
 * Drives the home map screen of a bike rental client. It shows nearby bikes or parking areas
 * around a pin fixed at the screen centre, and while the user has an open order it shows a ride
 * panel with a timer, lock controls and a riding-area check. Lifecycle calls feed initData, which
 * asks the server for the user state and switches the layout between browsing and riding;
 * updateMarker then redraws polygons and markers for the current tab or order. Marker lists are
 * kept index-aligned with the server lists so that taps can be mapped back to records. Two
 * Handlers tick the ride timer every second and re-check the riding area every ten seconds, while
 * Bluetooth events arrive through the regist subscription and a system broadcast receiver.
 */
package cn.ixsalin.zc.ui;

import android.Manifest;
import android.app.ActionBar;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.AppManager;
import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.common.BleScan;
import cn.ixsalin.zc.common.BleService;
import cn.ixsalin.zc.dialog.AlertDialog;
import cn.ixsalin.zc.dialog.GetCouponDialog;
import cn.ixsalin.zc.dialog.RidingAreaDialog;
import cn.ixsalin.zc.dialog.ShareRedDialog;
import cn.ixsalin.zc.dialog.TelDialog;
import cn.ixsalin.zc.dialog.TipDialog;
import cn.ixsalin.zc.event.UserEvent;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.AppUtil;
import cn.ixsalin.zc.util.ConfigUtil;
import cn.ixsalin.zc.util.DateUtil;
import cn.ixsalin.zc.util.DensityUtils;
import cn.ixsalin.zc.util.GpsUtil;
import cn.ixsalin.zc.util.LogUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.NotificationsUtils;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.SoundPlayUtil;
import cn.ixsalin.zc.util.T;
import cn.ixsalin.zc.util.UserUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.bugly.beta.Beta;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import overlay.WalkRouteOverlay;

import rx.functions.Action1;

/**
 * Implements the map callbacks itself, so every listener set in onCreate routes back into this one
 * instance and shares its fields.
 */
public class MainActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {

    /**
     * Request code for the scan screen; onActivityResult reinitialises Bluetooth and reloads only
     * for this code together with RESULT_OK.
     */
    private static final int SCAN_RETURN_CODE = 6;
    /**
     * Static, so the double-back-press window is shared by all instances; a Timer thread clears it
     * 2000 ms after the first press.
     */
    private static Boolean isExit = false;
    @BindView(R.id.tvAppTitle)
    TextView mTvAppTitle;
    @BindView(R.id.ivMainUp)
    ImageView mIvMainUp;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.layout_car_info)
    RelativeLayout mLayoutCarInfo;
    @BindView(R.id.iv_red_dot)
    ImageView mIvRedDot;
    @BindView(R.id.tv_car_id)
    TextView mTvCarId;
    @BindView(R.id.tv_car_mileage)
    TextView mTvCarMileage;
    @BindView(R.id.btn_borrow_car)
    TextView mBtnBorrowCar;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.layout_repair)
    RelativeLayout mLayoutRepair;
    @BindView(R.id.tv_tab_car)
    TextView mTvTabCar;
    @BindView(R.id.tv_tab_park)
    TextView mTvTabPark;
    @BindView(R.id.layout_tab)
    RelativeLayout mLayoutTab;
    @BindView(R.id.view_tab_car)
    View mViewTabCar;
    @BindView(R.id.view_tab_park)
    View mViewTabPark;
    @BindView(R.id.tv_red_car)
    TextView mTvRedCar;
    @BindView(R.id.iv_post)
    ImageView mIvPost;
    @BindView(R.id.tv_site_name)
    TextView mTvSiteName;
    @BindView(R.id.tv_site_distance)
    TextView mTvSiteDistance;
    @BindView(R.id.layout_main_site)
    RelativeLayout mLayoutMainSite;
    @BindView(R.id.iv_site)
    ImageView mIvSite;
    @BindView(R.id.iv_update)
    ImageView mIvUpdate;
    @BindView(R.id.iv_tel)
    ImageView mIvTel;
    @BindView(R.id.iv_guide)
    ImageView mIvGuide;
    @BindView(R.id.tv_car_distance)
    TextView mTvCarDistance;
    @BindView(R.id.tv_car_tip)
    TextView mTvCarTip;
    @BindView(R.id.layoutCarUse)
    RelativeLayout mLayoutCarUse;
    @BindView(R.id.tvCarTime)
    TextView mTvUseCarTime;
    @BindView(R.id.tvCarMileage)
    TextView mTvUseCarMileage;
    @BindView(R.id.tvCarStart)
    TextView mTvCarStart;
    @BindView(R.id.tvCarStop)
    TextView mTvCarStop;
    @BindView(R.id.tvBleState)
    TextView mTvBleStatus;
    @BindView(R.id.btn_into_point)
    TextView mBtnIntoPoint;
    @BindView(R.id.btn_return_car)
    TextView mBtnReturnCar;
    @BindView(R.id.tvNetNotShowBleTip)
    TextView mTvNetNotShowBleTip;
    @BindView(R.id.iv_fault)
    ImageView mIvFault;


    /**
     * Bike records from the last arroundBike answer; their order matches mMarkers, so
     * onMarkerClick can look a record up by marker index.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    /**
     * Riding boundary points from useArea, each a two-element list read as [longitude, latitude].
     */
    private List<List<BigDecimal>> mUseDatas = new ArrayList<>();
    /**
     * Parking area records from arroundArea, also index-aligned with mMarkers when the parking tab
     * or an order is active.
     */
    private List<Map<String, Object>> mAreaDatas = new ArrayList<>();
    private List<Map<String, Object>> mPointDatas = new ArrayList<>();
    private String mSearchPlace;
    private Location mLocation;
    private boolean isLocate;
    private WalkRouteOverlay mWalkRouteOverlay;
    /**
     * Map instance fetched once in onCreate; every overlay and camera call goes through it.
     */
    private AMap mAMap;
    /**
     * 0 selects the bike tab and 1 the parking tab; updateMarker and onMarkerClick pick their data
     * list by this value.
     */
    private int mSelectType = 0;
    /**
     * Marker icons built once in onCreate: normal bike, discounted bike, offline or low-battery
     * bike, and parking area.
     */
    private BitmapDescriptor mBitmapDescriptor;
    private BitmapDescriptor mRedBitmapDescriptor;
    private BitmapDescriptor mNotBitmapDescriptor;
    private BitmapDescriptor mParkBitmapDescriptor;
    /**
     * Markers for bikes or parking areas, removed and rebuilt by each updateMarker call; the
     * centre pin and route markers are never put here, so their clicks find no index.
     */
    private List<Marker> mMarkers = new ArrayList<>();
    /**
     * Parking area outlines; the riding boundary outlines that the ten-second check tests against
     * are kept separately in mUsePolygons.
     */
    private List<Polygon> mPolygons = new ArrayList<>();
    private List<Polygon> mUsePolygons = new ArrayList<>();
    /**
     * Marker last tapped; clickNavigation routes to it, and the route failure paths recentre on
     * it.
     */
    private Marker mCurrentMarker;
    private BleScan bleScan;
    /**
     * While false, the next finished camera move is ignored and re-arms the flag, so camera moves
     * made by the code itself do not trigger a reload.
     */
    private boolean isJump;
    /**
     * Pin added at the screen centre once the map loads; it stays on the same pixels while the map
     * pans.
     */
    private Marker screenMarker;
    private PopupWindow mPopupWindow;

    /**
     * True while the user was last seen inside the boundary; the dialog appears only on the step
     * from inside to outside, not on every ten-second check.
     */
    private boolean isRidingArea = true;
    /**
     * Message 1 runs the riding-area check and reposts itself after 10000 ms, with or without a
     * location fix; initData starts the loop when an order is active and onPause removes it.
     */
    private Handler mRidingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // One boundary polygon that does not contain the current position is enough to
                // count as outside; with no polygons loaded nothing is found and the user counts
                // as inside.
                boolean isNotRiding = false;
                if (mLocation != null) {
                    LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                    for (Polygon polygon : mUsePolygons) {
                        if (!polygon.contains(latLng)) {
                            isNotRiding = true;
                            break;
                        }
                    }
                    if (isNotRiding) {
                        // Example: inside, then outside on two checks in a row shows the dialog
                        // once; coming back inside re-arms it for the next exit.
                        if (isRidingArea) {
                            RidingAreaDialog.newInstance().show(getFragmentManager(), "RidingArea");
                            isRidingArea = false;
                        }
                    } else {
                        isRidingArea = true;
                    }
                    mRidingHandler.sendEmptyMessageDelayed(1, 10000);
                } else {
                    mRidingHandler.sendEmptyMessageDelayed(1, 10000);
                }
            }
        }
    };
    /**
     * True when the server's hasorder value is "0"; it switches initData, updateMarker and
     * onMarkerClick into riding mode.
     */
    private boolean mHasOrder = false;
    /**
     * Seconds elapsed since the order's start time, advanced by one on each tick of mHandler.
     */
    private long mTimeLong;
    /**
     * Only message 1 is acted on: it adds one second, redraws the ride time and reposts itself
     * after 1000 ms. starTime sends the first message and onDestroy removes all pending ones.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mTimeLong++;
                mTvUseCarTime.setText(timeFormat());
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
            }
        }
    };
    /**
     * Flipped by each timeFormat call, so the separator alternates between colon and space on each
     * tick.
     */
    private boolean isShow;
    private boolean isStart;
    /**
     * Set once the ride timer loop is running, so later starTime calls only reset the count and
     * never start a second loop.
     */
    private boolean isTiming;
    /**
     * Set by onActivityResult so that one initData call skips its reload; see onActivityResult for
     * how the two initData calls interact.
     */
    private boolean isResult = false;
    /**
     * Latest camera target, written when the pin is placed and after each finished camera move.
     */
    private LatLng pointLatLng;
    /**
     * Car position from the order info, handed to the find-car screen; null until orderInfo
     * answers.
     */
    private String mCarLat;
    private String mCarLon;
    /**
     * Point the markers were last loaded around; onCameraChangeFinish compares each new target
     * against it.
     */
    private LatLng screenLatLng;
    /**
     * Reacts to the system Bluetooth state broadcast: when the adapter finishes turning on, a
     * fresh scan starts through clickBleStatus; the other states are only logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Defaults to 0 if the extra is missing, which matches none of the cases and
                    // does nothing.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            LogUtil.e("TAG", "TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            clickBleStatus();
                            LogUtil.e("TAG", "STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            LogUtil.e("TAG", "STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            LogUtil.e("TAG", "STATE_OFF");
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Builds the screen: layout, a new BleScan with any existing link dropped, the charge rule
     * banner, marker icons, map listeners, the event subscription, the Bluetooth receiver and the
     * upgrade check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setContentView(R.layout.activity_main);
        bleScan = new BleScan(this);
        BleScan.mbleManager.disconnect();
        SoundPlayUtil.init(this);
        // An empty charge rule hides the banner; otherwise its text is shown.
        String chargerule = MapUtil.getString(ConfigUtil.getConfigMap().get("chargerule"));
        if (TextUtils.isEmpty(chargerule)) {
            mTvCarTip.setVisibility(View.GONE);
        }
        mTvCarTip.setText(chargerule);
        TipDialog.newInstance().show(getFragmentManager(), "main tip");
        // The MapView must get onCreate with the saved state before getMap is used below, and
        // every later lifecycle call is forwarded to it.
        mMapView.onCreate(savedInstanceState);
        mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker));
        mRedBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker_red));
        mNotBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker_not));
        mParkBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_park_marker));

        // Listeners are attached only here; zoom buttons, rotate gestures and tilt gestures are
        // turned off.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.setOnMyLocationChangeListener(this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setOnMapClickListener(this);
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnMapLoadedListener(this);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setTiltGesturesEnabled(false);
        }
        // Each UserEvent is handed to passerUserEvent, which applies it on the UI thread.
        regist(UserEvent.class, new Action1<UserEvent>() {
            @Override
            public void call(UserEvent userEvent) {
                passerUserEvent(userEvent);
            }
        });

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);

        Beta.checkUpgrade(false, false);
    }

    /**
     * Releases the map, the Bluetooth receiver and any pending timer ticks; the riding check has
     * already been removed in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        unregisterReceiver(mReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles one-shot flags left in the "config" preferences by other screens, then reloads state
     * through initData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With an open order and the Bluetooth state neither 3 (the value the CONNECTED event
        // stores) nor 100, the old link is dropped and a new scan starts.
        if (mHasOrder && bleScan.getBleState() != 3 && bleScan.getBleState() != 100) {
            BleScan.mbleManager.disconnect();
            bleScan.scanLeDevice(true);
        }
        // Both payment flags are reset on every return to this screen.
        SharePreUtil.getPreferences("config").putBoolean("isWxMoneySuccess", false);
        SharePreUtil.getPreferences("config").putBoolean("isWxShopSuccess", false);
        mMapView.onResume();
        // isToCard is not cleared here, so the card screen opens on every resume while it stays
        // true.
        if (SharePreUtil.getPreferences("config").getBoolean("isToCard")) {
            startActivity(new Intent(this, StartCarActivity.class));
        }
        // isUpdate, isShare and isShareSuccess are each cleared before acting, so each shows its
        // panel or dialog only once.
        if (SharePreUtil.getPreferences("config").getBoolean("isUpdate")) {
            SharePreUtil.getPreferences("config").putBoolean("isUpdate", false);
            mLayoutCarInfo.setVisibility(View.GONE);
            showDialog(false);
        }
        if (SharePreUtil.getPreferences("config").getBoolean("isShare")) {
            SharePreUtil.getPreferences("config").putBoolean("isShare", false);
            ShareRedDialog.newInstance().show(getFragmentManager(), "shareRed");
        }
        if (SharePreUtil.getPreferences("config").getBoolean("isShareSuccess")) {
            SharePreUtil.getPreferences("config").putBoolean("isShareSuccess", false);
            GetCouponDialog.newInstance().setShare(true).show(getFragmentManager(), "getCoupon");
        }
        // Reloads user and order state on each resume, unless onActivityResult has asked for one
        // skip.
        initData();
    }

    /**
     * Stops the riding-area loop while paused; initData starts it again on the next resume when an
     * order is active, so loops never stack.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        mRidingHandler.removeCallbacksAndMessages(null);
        mTvNetNotShowBleTip.setVisibility(View.GONE);
    }

    /**
     * The MapView keeps its own state in the same bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Any result sets isResult. For a successful scan, the initData call here only clears that
     * flag and the initData in the following onResume does the reload; for any other result,
     * onResume's initData clears the flag and skips loading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isResult = true;
        if (resultCode == RESULT_OK && requestCode == SCAN_RETURN_CODE) {
            bleScan.initBle();
            initData();
        }
    }

    /**
     * Stores the new intent so later getIntent calls see it; nothing else reacts here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Applies Bluetooth and lock events on the UI thread, since each case updates views.
     */
    private void passerUserEvent(UserEvent userEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (userEvent.msg) {
                    case UserEvent.B1:
                        // B1 carries a state string of at least four characters; the first is
                        // passed as alert and the fourth as start, each true when '1'. Example:
                        // "1001" passes true for both.
                        String state = userEvent.value;
                        setUibyState(state.charAt(0) == '1', state.charAt(3) == '1');
                        break;
                    case UserEvent.CONNECTED:
                        // Requests the device state and marks the link as state 3, which
                        // clickStart and clickStop treat as live and so use Bluetooth instead of
                        // the server.
                        BleService.getState();
                        BleScan.mbleManager.connectstate.set(3);
                        // The drawable needs bounds before setCompoundDrawables, or it is not
                        // drawn.
                        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_ble_yes);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        mTvBleStatus.setText("蓝牙已连接");
                        mTvBleStatus.setCompoundDrawables(null, drawable1, null, null);
                        mTvNetNotShowBleTip.setVisibility(View.GONE);
                        break;
                    case UserEvent.DISCONNECTED:
                        Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_ble_no);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                        mTvBleStatus.setText("蓝牙未连接");
                        mTvBleStatus.setCompoundDrawables(null, drawable2, null, null);
                        break;
                    // Registration and login are sent when the Bluetooth layer asks for them.
                    case UserEvent.NEED_REG:
                        BleService.register();
                        break;
                    case UserEvent.NEED_CONN:
                        BleService.login();
                        break;
                    // A start confirmed over the network shows the started state.
                    case UserEvent.NET_START:
                        setUibyState(false, true);
                        break;
                }
            }
        });
    }

    /**
     * Saves the server's user state and opens the riding screen when hasorder is "0"; nothing is
     * sent when the user is not logged in.
     */
    private void getUserstate() {
        if (UserUtil.isLogin()) {
            ApiService.userstate(new ApiService.GetHttpCallback(false) {
                @Override
                public void onSuccess(Object object) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    UserUtil.save(map);
                    if ("0".equals(MapUtil.getString(map.get("hasorder")))) {
                        Intent intent = new Intent(MainActivity.this, UseCarActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Asks for location, storage and camera together; RxPermissions emits one Boolean that is true
     * only when all are granted, and only then do location, the GPS prompt and the notification
     * check follow.
     */
    private void checkPermissions() {
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            T.showToastShort(MainActivity.this, "Insufficient permissions");
                        } else {
                            initLocate();
                            GpsUtil.initGPS(MainActivity.this);
                            if (!NotificationsUtils.isNotificationEnabled(MainActivity.this)) {
                                // Offers the app's system settings page when notifications are
                                // off; the new-task flag is set on that intent.
                                AlertDialog.newInstance().setMessage("通知未打开,是否打开设置界面").setNegativeButton("取消", null).setPositiveButton("设置", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                    }
                                }).show(getFragmentManager(), "noti");
                            }
                        }
                    }
                });
    }

    /**
     * The parameter hides the field of the same name, so calls here never touch the timer's
     * separator toggle; true hides the location, phone and fault buttons, false shows them.
     */
    private void showDialog(boolean isShow) {
        if (isShow) {
            mIvLocation.setVisibility(View.GONE);
            mIvTel.setVisibility(View.GONE);
            mIvFault.setVisibility(View.GONE);
        } else {
            mIvLocation.setVisibility(View.VISIBLE);
            mIvTel.setVisibility(View.VISIBLE);
            mIvFault.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws all overlays around one point: old boundary, area and marker overlays are removed
     * first, then fresh data is requested. Callbacks append to the lists, so clearing first keeps
     * mMarkers in step with the data lists.
     */
    private void updateMarker(final double lng, final double lat) {
        for (Polygon polygon : mUsePolygons) {
            polygon.remove();
        }
        mUsePolygons.clear();
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        for (Polygon polygon : mPolygons) {
            polygon.remove();
        }
        mPolygons.clear();
        // The riding boundary is fetched in every mode and drawn as a single polygon.
        ApiService.useArea(String.valueOf(lng), String.valueOf(lat), new ApiService.PostHttpCallback() {

            @Override
            public void onSuccess(Object object) {
                mUseDatas.clear();
                mUseDatas.addAll((List<List<BigDecimal>>) object);
                List<LatLng> latLngs = new ArrayList<LatLng>();
                for (List<BigDecimal> point : mUseDatas) {
                    // Points arrive as [longitude, latitude], so index 1 becomes the latitude.
                    // Example: [[120.1, 30.2], [120.2, 30.2], [120.2, 30.3]] becomes a triangle
                    // with latitudes 30.2, 30.2 and 30.3.
                    latLngs.add(new LatLng(point.get(1).doubleValue(), point.get(0).doubleValue()));
                }
                // Black stroke and translucent green fill; the ten-second riding check tests the
                // location against this polygon.
                mUsePolygons.add(mAMap.addPolygon(new PolygonOptions()
                        .addAll(latLngs).strokeWidth(5)
                        .strokeColor(Color.parseColor("#FF000000"))
                        .fillColor(Color.argb(51, 56, 177, 72))));
            }
        });
        // With an order only parking areas are loaded and mDatas is emptied; onMarkerClick then
        // reads taps from mAreaDatas.
        if (mHasOrder) {
            mDatas.clear();
            ApiService.arroundArea(String.valueOf(lng), String.valueOf(lat), new ApiService.GetHttpCallback(false) {
                @Override
                public void onSuccess(Object object) {
                    mAreaDatas.clear();
                    mAreaDatas.addAll((List<Map<String, Object>>) object);
                    for (Map<String, Object> map : mAreaDatas) {
                        List<LatLng> latLngs = new ArrayList<LatLng>();
                        // Each area record holds its outline under area, in the same [longitude,
                        // latitude] pairs, and its marker position under lat and lng.
                        List<List<BigDecimal>> latPoint = (List<List<BigDecimal>>) map.get("area");
                        for (List<BigDecimal> point : latPoint) {
                            latLngs.add(new LatLng(point.get(1).doubleValue(), point.get(0).doubleValue()));
                        }
                        mPolygons.add(mAMap.addPolygon(new PolygonOptions()
                                .addAll(latLngs).strokeWidth(5)
                                .strokeColor(Color.parseColor("#FFFF9317"))
                                .fillColor(Color.argb(51, 56, 177, 72))));
                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.position(new LatLng(MapUtil.getDouble(map.get("lat")), MapUtil.getDouble(map.get("lng"))));
                        markerOption.draggable(false);
                        markerOption.icon(mParkBitmapDescriptor);
                        markerOption.setFlat(false);
                        // Markers are added in list order, so marker i belongs to mAreaDatas entry
                        // i.
                        mMarkers.add(mAMap.addMarker(markerOption));
                    }

                }
            });
        } else {
            // Without an order, any car panel is closed, the centre pin hops, and any walking
            // route is removed before the new load.
            mLayoutCarInfo.setVisibility(View.GONE);
            showDialog(false);
            startJumpAnimation();
            if (mWalkRouteOverlay != null) {
                mWalkRouteOverlay.removeFromMap();
            }
            // mHasOrder is false on this path, so this request runs only on the parking tab.
            if (mHasOrder || mSelectType != 0) {
                ApiService.arroundArea(String.valueOf(lng), String.valueOf(lat), new ApiService.GetHttpCallback(false) {
                    @Override
                    public void onSuccess(Object object) {
                        // An answer that arrives after a switch to the bike tab is dropped.
                        if (mSelectType == 0) return;
                        mAreaDatas.clear();
                        mAreaDatas.addAll((List<Map<String, Object>>) object);
                        for (Map<String, Object> map : mAreaDatas) {
                            List<LatLng> latLngs = new ArrayList<LatLng>();
                            List<List<BigDecimal>> latPoint = (List<List<BigDecimal>>) map.get("area");
                            for (List<BigDecimal> point : latPoint) {
                                latLngs.add(new LatLng(point.get(1).doubleValue(), point.get(0).doubleValue()));
                            }
                            mPolygons.add(mAMap.addPolygon(new PolygonOptions()
                                    .addAll(latLngs).strokeWidth(5)
                                    .strokeColor(Color.parseColor("#FFFF9317"))
                                    .fillColor(Color.argb(51, 56, 177, 72))));
                            MarkerOptions markerOption = new MarkerOptions();
                            markerOption.position(new LatLng(MapUtil.getDouble(map.get("lat")), MapUtil.getDouble(map.get("lng"))));
                            markerOption.draggable(false);
                            markerOption.icon(mParkBitmapDescriptor);
                            markerOption.setFlat(false);
                            mMarkers.add(mAMap.addMarker(markerOption));
                        }

                    }
                });
            }
            // The bike tab loads bikes only, and the parking tab loads areas only, so mMarkers
            // never mixes the two lists; an answer that arrives after a tab switch is dropped.
            if (!mHasOrder && mSelectType == 0) {
                ApiService.arroundBike(String.valueOf(lng), String.valueOf(lat), new ApiService.GetHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (mSelectType != 0) return;
                        mDatas.clear();
                        mDatas.addAll((List<Map<String, Object>>) object);
                        for (Map<String, Object> map : mDatas) {
                            MarkerOptions markerOption = new MarkerOptions();
                            markerOption.position(new LatLng(MapUtil.getDouble(map.get("lat")), MapUtil.getDouble(map.get("lon"))));
                            markerOption.draggable(false);
                            // Icon choice: discount "1" gives the red icon, but an offline bike or
                            // one with last_percent below 0.2 always gets the not-available icon.
                            // Example: discount 1 with last_percent 0.15 shows the not-available
                            // icon.
                            if ("1".equals(MapUtil.getString(map.get("discount")))) {
                                markerOption.icon(mRedBitmapDescriptor);
                            } else {
                                markerOption.icon(mBitmapDescriptor);
                            }
                            if ("false".equals(MapUtil.getString(map.get("isonline"))) || MapUtil.getDouble(map.get("last_percent")) < 0.2) {
                                markerOption.icon(mNotBitmapDescriptor);
                            }
                            markerOption.setFlat(false);
                            // Marker i belongs to mDatas entry i, which onMarkerClick relies on.
                            mMarkers.add(mAMap.addMarker(markerOption));
                        }

                    }
                });
            }
        }
    }

    /**
     * Bounces a marker into place: it starts 50 pixels above its position on screen and moves back
     * over 1500 ms, reposting itself every 16 ms until the bounce fraction reaches 1.
     */
    public void jumpPoint(final Marker marker) {

        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mAMap.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        markerPoint.offset(0, -50);
        final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is the BounceInterpolator fraction; t = 0 puts the marker at the raised start
                // and t = 1 at its own position, with the values in between blended linearly in
                // longitude and latitude.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * markerLatlng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t) * startLatLng.latitude;

                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }

            }
        });
    }

    /**
     * Makes the centre pin hop: the target is the point 85 dp above it on screen, and the custom
     * fraction rises from 0 to 0.5 and falls back to 0, so the pin goes halfway up and lands where
     * it began.
     */
    public void startJumpAnimation() {
        if (screenMarker != null) {

            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = screenMarker.getPosition();
            Point point = mAMap.getProjection().toScreenLocation(latLng);
            point.y -= DensityUtils.dp2px(this, 85);
            LatLng target = mAMap.getProjection()
                    .fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        // Example: input 0.25 gives 0.5 - 2 * 0.0625 = 0.375, input 0.5 gives 0.5,
                        // and input 1 gives 0.5 - sqrt(0.25) = 0.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();

        } else {
            // Nothing is animated before onMapLoaded has created the pin.
            Log.e("ama", "screenMarker is null");
        }
    }


    /**
     * Turns on the location layer with a 2000 ms interval and no automatic centring, zooms to
     * level 18 after a 1000 ms delay, and sets isLocate so the first fix centres the camera once.
     */
    private void initLocate() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));
        myLocationStyle.radiusFillColor(0x80E3E9F1);
        myLocationStyle.strokeColor(0x80E3E9F1);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAMap.animateCamera(CameraUpdateFactory.zoomTo(18));
            }
        }, 1000);
        isLocate = true;
    }

    /**
     * Both positions start at the camera target; the pin is then fixed to the target's screen
     * pixels so it stays at the centre while the map moves underneath.
     */
    private void addMarkerInScreenCenter() {
        screenLatLng = mAMap.getCameraPosition().target;
        pointLatLng = mAMap.getCameraPosition().target;
        Point screenPosition = mAMap.getProjection().toScreenLocation(screenLatLng);
        screenMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.purple_pin)));
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        screenMarker.setDraggable(false);
    }

    /**
     * Recentres on the last fix at the current zoom; without a fix nothing happens.
     */
    private void clickLocation() {
        if (mLocation != null) {
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())));
        }
    }

    /**
     * 加载用户状态与订单数据
     */
    private void initData() {
        // A set isResult is consumed here and nothing loads this time.
        if (isResult) {
            isResult = false;
        } else if (UserUtil.isLogin()) {
            // For a logged-in user, fetches the user state and switches the whole layout by
            // hasorder; a logged-out user keeps the current layout.
            ApiService.userstate(new ApiService.GetHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    UserUtil.save(map);
                    mHasOrder = "0".equals(MapUtil.getString(map.get("hasorder")));
                    // These panels are hidden in both modes before the mode-specific views are
                    // set.
                    mLayoutCarInfo.setVisibility(View.GONE);
                    mLayoutRepair.setVisibility(View.GONE);
                    mTvRedCar.setVisibility(View.GONE);
                    if (mHasOrder) {
                        mLayoutCarUse.setVisibility(View.VISIBLE);
                        mBtnIntoPoint.setVisibility(View.GONE);
                        mLayoutTab.setVisibility(View.GONE);
                        mIvPost.setVisibility(View.GONE);
                        mIvGuide.setVisibility(View.GONE);
                        mTvCarTip.setVisibility(View.GONE);
                        mBtnReturnCar.setVisibility(View.VISIBLE);
                        mTvCarStart.setVisibility(View.VISIBLE);
                        mTvCarStop.setVisibility(View.VISIBLE);
                        mIvMainUp.setVisibility(View.VISIBLE);
                        // The tag tells clickUp that the ride panel is open.
                        mIvMainUp.setTag("up");
                        ApiService.orderInfo(new ApiService.GetHttpCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                Map<String, Object> map = (Map<String, Object>) object;
                                String deviceid = MapUtil.getString(map.get("deviceid"));
                                // The bike's Bluetooth id is stored in the "config" preferences
                                // under bleId.
                                SharePreUtil.getPreferences("config").putString("bleId", MapUtil.getString(map.get("bleid")));
                                // Starts or resyncs the ride timer from the order's start time.
                                starTime(MapUtil.getString(map.get("ctime")));
                                mTvAppTitle.setText("ID:" + deviceid);
                                // The device id kept in the tag is what clickReturnCar passes on.
                                mTvAppTitle.setTag(deviceid);
                                mTvUseCarMileage.setText(MapUtil.getStringInt(map.get("last_mileage")));
                                mCarLat = MapUtil.getString(map.get("lat"));
                                mCarLon = MapUtil.getString(map.get("lon"));
                                // The last stored lock state sets the started or locked UI until
                                // the device reports.
                                if (SharePreUtil.getPreferences("config").getBoolean("isLock")) {
                                    setUibyState(false, false);
                                } else {
                                    setUibyState(false, true);
                                }
                                if (bleScan.getBleState() != 3 && bleScan.getBleState() != 100) {
                                    BleScan.mbleManager.disconnect();
                                    bleScan.scanLeDevice(true);
                                }
                            }
                        });
                        // Area markers are loaded only once the map has a centre point.
                        if (screenLatLng != null) {
                            updateMarker(screenLatLng.longitude, screenLatLng.latitude);
                        }
                        // Starts the ten-second riding-area loop; onPause stops it, so each resume
                        // starts exactly one loop.
                        mRidingHandler.sendEmptyMessage(1);
                    } else {
                        mTvAppTitle.setText(R.string.app_name);
                        mLayoutCarUse.setVisibility(View.GONE);
                        mBtnIntoPoint.setVisibility(View.VISIBLE);
                        mLayoutTab.setVisibility(View.VISIBLE);
                        mIvPost.setVisibility(View.GONE);
                        mIvGuide.setVisibility(View.VISIBLE);
                        mTvCarTip.setVisibility(View.VISIBLE);
                        mBtnReturnCar.setVisibility(View.GONE);
                        mTvCarStart.setVisibility(View.GONE);
                        mTvCarStop.setVisibility(View.GONE);
                        mIvMainUp.setVisibility(View.GONE);
                        // Bikes are reloaded only when none are held, so returning to the screen
                        // keeps the current markers.
                        if (mDatas.isEmpty() && screenLatLng != null) {
                            updateMarker(screenLatLng.longitude, screenLatLng.latitude);
                        }
                    }
                }
            });

        }

    }

    /**
     * Records whether the bike is started and stores the opposite as isLock, which initData reads
     * on the next load. Message 2 is sent to mHandler, whose handler acts only on message 1.
     */
    private void setUibyState(boolean alert, boolean start) {

        if (start) {
            isStart = true;
            SharePreUtil.getPreferences("config").putBoolean("isLock", false);
            mHandler.sendEmptyMessage(2);
        } else {
            isStart = false;
            SharePreUtil.getPreferences("config").putBoolean("isLock", true);
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Example: a ctime 5400 s in the past gives mTimeLong 5400, shown as 01:30. An empty ctime
     * leaves the count as it was but still starts the tick loop.
     */
    private void starTime(String ctime) {
        if (!TextUtils.isEmpty(ctime)) {
            long startTime = DateUtil.stringToLong(ctime);
            long currentTime = System.currentTimeMillis();
            mTimeLong = (currentTime - startTime) / 1000;
            mTvUseCarTime.setText(timeFormat());
        }
        if (!isTiming) {
            isTiming = true;
            mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
        }
    }

    /**
     * Shows hours and minutes only, each zero-padded to two digits; seconds are counted but not
     * shown. Example: 3725 s gives hour 1 and minute 2, so "01:02" on one call and "01 02" on the
     * next. Hours of 100 or more show three digits.
     */
    private String timeFormat() {
        int hour = (int) (mTimeLong / 60 / 60);
        int minute = (int) (mTimeLong / 60 % 60);
        isShow = !isShow;
        return isShow ?
                (hour < 10 ? "0" + hour : hour + "") + ":" + (minute < 10 ? "0" + minute : minute + "") :
                (hour < 10 ? "0" + hour : hour + "") + " " + (minute < 10 ? "0" + minute : minute + "");
    }

    /**
     * 搜索路线
     */
    private void clickNavigation() {
        // 尚未定位时无法规划路线
        if (mLocation == null) {
            return;
        }
        // Plans a walking route from the fix to mCurrentMarker; only the walking callback does any
        // work.
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                // Any code other than success falls to the toast and recentre below.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (mWalkRouteOverlay != null) {
                        mWalkRouteOverlay.removeFromMap();
                    }
                    if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                        if (walkRouteResult.getPaths().size() > 0) {
                            // Cleared before the overlay zooms the camera, so the camera move this
                            // causes does not trigger a marker reload in onCameraChangeFinish.
                            isJump = false;
                            WalkPath walkPath = walkRouteResult.getPaths().get(0);
                            mWalkRouteOverlay = new WalkRouteOverlay(MainActivity.this, mAMap, walkPath,
                                    walkRouteResult.getStartPos(),
                                    walkRouteResult.getTargetPos());
                            // The first path found is drawn and the camera zooms to fit it.
                            mWalkRouteOverlay.removeFromMap();
                            mWalkRouteOverlay.addToMap();
                            mWalkRouteOverlay.zoomToSpan();
                        } else {
                            T.showToastShort(MainActivity.this, "对不起，没有搜索到相关数据！");
                            isJump = false;
                            // With no path, the camera moves to the tapped marker instead, again
                            // with isJump cleared first.
                            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentMarker.getPosition()));
                        }
                    } else {
                        T.showToastShort(MainActivity.this, "对不起，没有搜索到相关数据！");
                        isJump = false;
                        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentMarker.getPosition()));
                    }
                } else {
                    T.showToastShort(MainActivity.this, "对不起，没有搜索到相关数据！");
                    isJump = false;
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentMarker.getPosition()));
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

            }
        });
        // Start is the last fix and the end is the tapped marker; the answer arrives later in
        // onWalkRouteSearched.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()),
                new LatLonPoint(mCurrentMarker.getPosition().latitude, mCurrentMarker.getPosition().longitude));
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    /**
     * Keeps the newest fix for distances, routes and the riding check. The city name is cut from
     * the location's text form between "#city=" and "#district", both of which must be present.
     * Example: "...#city=X#district=Y" gives X.
     */
    @Override
    public void onMyLocationChange(Location location) {
        mLocation = location;
        String locationText = location.toString();
        mSearchPlace = locationText.substring(locationText.indexOf("#city=") + 6, locationText.indexOf("#district"));
        // Only the first fix after initLocate moves the camera.
        if (isLocate) {
            isLocate = false;
            clickLocation();
        }
    }

    /**
     * Maps a tapped marker back to its record by index; markers outside mMarkers, such as the
     * centre pin, do nothing. Returning true in every case consumes the tap, so the map's own
     * default marker handling does not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = mMarkers.indexOf(marker);
        if (index != -1) {
            mLayoutCarInfo.setVisibility(View.GONE);
            if (mWalkRouteOverlay != null) {
                mWalkRouteOverlay.removeFromMap();
            }
            mCurrentMarker = marker;
            // A walking route to the marker is requested for both kinds of marker.
            clickNavigation();
            // Parking records are read with an order or on the parking tab, matching the list
            // updateMarker filled.
            if (mHasOrder || mSelectType == 1) {
                Map<String, Object> map = mAreaDatas.get(index);
                mTvSiteName.setText(MapUtil.getString(map.get("name")));
                // The image path is appended to a prefix read from the zc.img.uri system property,
                // with a fixed host as fallback.
                Glide.with(this).load(System.getProperty("zc.img.uri", "http://api.example") + MapUtil.getString(map.get("img1"))).into(mIvSite);
                float distance = 0;
                try {
                    // Without a fix, or with coordinates that do not parse, the exception is
                    // caught and the distance stays 0.
                    distance = AMapUtils.calculateLineDistance(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(Double.parseDouble(MapUtil.getString(map.get("lat"))), Double.parseDouble(MapUtil.getString(map.get("lng")))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Metres rounded half up to a whole number; for example 12.5 shows 13.
                mTvSiteDistance.setText(new BigDecimal(distance).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "");
                mIvUpdate.setVisibility(View.GONE);
                mIvLocation.setVisibility(View.GONE);
                mIvTel.setVisibility(View.GONE);
                mIvFault.setVisibility(View.GONE);
                mBtnIntoPoint.setVisibility(View.GONE);
                mLayoutMainSite.setVisibility(View.VISIBLE);
            } else {
                Map<String, Object> map = mDatas.get(index);
                final String did = MapUtil.getString(map.get("did"));
                float distance = 0;
                try {
                    distance = AMapUtils.calculateLineDistance(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                            new LatLng(Double.parseDouble(MapUtil.getString(map.get("lat"))), Double.parseDouble(MapUtil.getString(map.get("lon")))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing mileage reads as "0.00"; the value is rounded half up to two places,
                // so 3.456 becomes 3.46.
                double mileage = new BigDecimal(MapUtil.getString(map.get("last_mileage"), "0.00")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                mTvCarId.setText("ID:" + did);
                mTvCarDistance.setText(new BigDecimal(distance).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "");
                mTvCarMileage.setText(mileage + "");
                // The borrow listener is replaced on each tap, so it always uses the id of the
                // last tapped bike; logged-out users go to registration.
                mBtnBorrowCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserUtil.isLogin()) {
                            ApiService.findbikeByid(did, new ApiService.PostHttpCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                }
                            });
                        } else {// 未登录到登录页面
                            startActivity(new Intent(MainActivity.this, PhoneRegisterActivity.class));
                        }
                    }
                });
                mLayoutCarInfo.setVisibility(View.VISIBLE);
                // Discounted bikes also show the reward note with the redbike amount.
                if ("1".equals(MapUtil.getString(map.get("discount")))) {
                    mTvRedCar.setVisibility(View.VISIBLE);
                    mTvRedCar.setText("此辆为红包车，订单成功后，随机奖励" + MapUtil.getString(map.get("redbike")) + "元。");
                } else {
                    mTvRedCar.setVisibility(View.GONE);
                }
            }
        }
        return true;
    }


    /**
     * Closes the car, repair and site panels and restores the side buttons; the scan button comes
     * back only without an order.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mLayoutCarInfo.setVisibility(View.GONE);
        mLayoutRepair.setVisibility(View.GONE);
        mTvRedCar.setVisibility(View.GONE);
        if (!mHasOrder) {
            mBtnIntoPoint.setVisibility(View.VISIBLE);
        }
        mIvUpdate.setVisibility(View.VISIBLE);
        mIvLocation.setVisibility(View.VISIBLE);
        mIvTel.setVisibility(View.VISIBLE);
        mIvFault.setVisibility(View.VISIBLE);
        mLayoutMainSite.setVisibility(View.GONE);
    }

    /**
     * No work while the camera moves; reloads wait for onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Reloads only for real pans: when isJump is set and the new target is more than 1000 m from
     * screenLatLng. Example: a 1200 m pan reloads around the new centre and makes it the new
     * reference; an 800 m pan keeps the old markers.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        pointLatLng = cameraPosition.target;
        if (isJump) {
            if (AMapUtils.calculateLineDistance(screenLatLng, cameraPosition.target) > 1000) {
                screenLatLng = cameraPosition.target;
                updateMarker(cameraPosition.target.longitude, cameraPosition.target.latitude);
            }
        } else {
            // A move made while isJump was false is skipped, and the next one is handled normally.
            isJump = true;
        }
    }

    /**
     * Runs once the map is ready: arms camera reloads, asks for permissions (which start
     * location), places the centre pin and may show the location tip.
     */
    @Override
    public void onMapLoaded() {
        isJump = true;
        checkPermissions();
        addMarkerInScreenCenter();
        showTip();

    }

    /**
     * Shows the location tip once per app version: the stored version name is compared and
     * replaced before the popup opens, and tapping the text closes it.
     */
    private void showTip() {
        if (!SharePreUtil.getPreferences("config").getString("isShowLocationTip").equals(AppUtil.getVersionName(this))) {
            SharePreUtil.getPreferences("config").putString("isShowLocationTip", AppUtil.getVersionName(this));
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(false);
            final View bubbleView = LayoutInflater.from(this).inflate(R.layout.popup_location_tip, null);
            TextView tvContent = bubbleView.findViewById(R.id.tvContent);
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setContentView(bubbleView);
            // Placed above the location button: the drop-down is moved up by the button's height
            // plus 54 dp.
            mPopupWindow.showAsDropDown(mIvLocation, 0, -mIvLocation.getHeight() - DensityUtils.dp2px(this, 54));
        }
    }

    /**
     * Back never closes the screen at once; it goes through the double-press check.
     */
    @Override
    public void onBackPressed() {
        exitBy2Click();
    }

    //2秒内连按两次返回键退出程序
    private void exitBy2Click() {

        // Example: a press at 0 ms sets isExit; a second press before 2000 ms exits the app, while
        // a press after that starts a new window.
        if (!isExit) {
            isExit = true; // 准备退出
            T.showToastShort(this, "再按一次退出程序");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有再次按下返回键，则取消退出状态

        } else {
            // Exit goes through AppManager rather than finishing only this activity.
            AppManager.getAppManager().AppExit(this);
        }
    }

    @OnClick(R.id.btn_shop)
    public void shop() {
        startActivity(new Intent(this, ShopActivity.class));
    }

    /**
     * The charge rule banner and the post icon swap places; clickPost swaps them back.
     */
    @OnClick(R.id.tv_car_tip)
    public void carTip() {
        mTvCarTip.setVisibility(View.GONE);
        mIvPost.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_post)
    public void clickPost() {
        mTvCarTip.setVisibility(View.VISIBLE);
        mIvPost.setVisibility(View.GONE);
    }

    /**
     * The location tip is closed when the user taps the button it points at.
     */
    @OnClick(R.id.iv_location)
    public void location() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        clickLocation();
    }

    @OnClick(R.id.iv_tel)
    public void clickTel() {
        TelDialog.newInstance().show(getFragmentManager(), "teldialog");
    }

    /**
     * Reloads markers around the last load point, not the current camera target.
     */
    @OnClick(R.id.iv_update)
    public void clickUpdate() {
        if (screenLatLng != null) {
            updateMarker(screenLatLng.longitude, screenLatLng.latitude);
        }
    }

    /**
     * The repair panel needs a login; logged-out users go to registration.
     */
    @OnClick(R.id.iv_fault)
    public void clickFault() {
        if (UserUtil.isLogin()) {
            mLayoutRepair.setVisibility(View.VISIBLE);
        } else {// 未登录到登录页面
            startActivity(new Intent(this, PhoneRegisterActivity.class));
        }
    }

    /**
     * A manual URL starting with http is used as it is; any other value is appended to the fixed
     * API host. Example: "/manual.html" becomes the host followed by that path.
     */
    @OnClick({R.id.iv_guide, R.id.btn_guide})
    public void clickQuide() {
        String url = MapUtil.getString(ConfigUtil.getConfigMap().get("userManual"));
        Intent intent = new Intent(this, WebActivity.class);
        if (url.startsWith("http")) {
            intent.putExtra("webUrl", url);
        } else {
            intent.putExtra("webUrl", "http://api.example" + url);
        }
        startActivity(intent);
    }

    /**
     * Checks the latest user state through UserUtil.checkJump before opening the scanner; the scan
     * result comes back with SCAN_RETURN_CODE to onActivityResult.
     */
    @OnClick(R.id.btn_into_point)
    public void clickIntoPoint() {
        if (UserUtil.isLogin()) {
            ApiService.userstate(new ApiService.GetHttpCallback(false) {
                @Override
                public void onSuccess(Object object) {
                    if (UserUtil.checkJump((Map<String, Object>) object, false)) {
                        startActivityForResult(new Intent(MainActivity.this,
                                ScanActivity.class), SCAN_RETURN_CODE);
                    }
                }
            });
        } else {
            startActivity(new Intent(this, PhoneRegisterActivity.class));
        }
    }

    /**
     * Logged-out users open registration for a result with code 2; onActivityResult only sets
     * isResult for it.
     */
    @OnClick(R.id.tvAppTitle)
    public void clickUserinfo() {
        if (UserUtil.isLogin()) {
            startActivity(new Intent(this, UserInfoActivity.class));
        } else {
            startActivityForResult(new Intent(this, PhoneRegisterActivity.class), 2);
        }
    }

    /**
     * Switches to the bike tab, recolours the tab labels, reloads markers and restores the side
     * buttons and scan button.
     */
    @OnClick(R.id.layout_select_car)
    public void clickSelectCar(View view) {
        mSelectType = 0;
        mTvTabCar.setTextColor(Color.parseColor("#ff28ae03"));
        mTvTabPark.setTextColor(Color.parseColor("#ff333333"));
        mViewTabCar.setVisibility(View.VISIBLE);
        mViewTabPark.setVisibility(View.GONE);
        if (screenLatLng != null) {
            updateMarker(screenLatLng.longitude, screenLatLng.latitude);
        }
        mIvUpdate.setVisibility(View.VISIBLE);
        mIvLocation.setVisibility(View.VISIBLE);
        mIvTel.setVisibility(View.VISIBLE);
        mIvFault.setVisibility(View.VISIBLE);
        mBtnIntoPoint.setVisibility(View.VISIBLE);
        mLayoutMainSite.setVisibility(View.GONE);
    }

    /**
     * Switches to the parking tab and reloads; unlike the bike tab, it leaves the side buttons as
     * they are.
     */
    @OnClick(R.id.layout_select_park)
    public void clickSelectPark(View view) {
        mSelectType = 1;
        mTvTabCar.setTextColor(Color.parseColor("#ff333333"));
        mTvTabPark.setTextColor(Color.parseColor("#ff28ae03"));
        mViewTabCar.setVisibility(View.GONE);
        mViewTabPark.setVisibility(View.VISIBLE);
        if (screenLatLng != null) {
            updateMarker(screenLatLng.longitude, screenLatLng.latitude);
        }
    }

    /**
     * With a Bluetooth link at state 3 the start goes to the device; otherwise command "11" goes
     * to the server, and the network tip is hidden on success or shown on failure or error.
     */
    @OnClick(R.id.tvCarStart)
    public void clickStart() {
        if (bleScan.getBleState() == 3) {
            BleService.start();
        } else {
            ApiService.opratebike("11", new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    mTvNetNotShowBleTip.setVisibility(View.GONE);
                    setUibyState(false, true);
                }

                @Override
                public void onFailure(final int errorNo, final String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    mTvNetNotShowBleTip.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(final String msg) {
                    super.onError(msg);
                    mTvNetNotShowBleTip.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Same split as clickStart: a Bluetooth alert when linked, otherwise server command "10",
     * which shows the locked state on success.
     */
    @OnClick(R.id.tvCarStop)
    public void clickStop() {
        if (bleScan.getBleState() == 3) {
            BleService.alert();
        } else {
            ApiService.opratebike("10", new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    mTvNetNotShowBleTip.setVisibility(View.GONE);
                    setUibyState(false, false);
                }

                @Override
                public void onFailure(final int errorNo, final String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    mTvNetNotShowBleTip.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(final String msg) {
                    super.onError(msg);
                    mTvNetNotShowBleTip.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Resets Bluetooth and starts a fresh scan; the receiver also calls this when the adapter
     * turns on.
     */
    @OnClick(R.id.tvBleState)
    public void clickBleStatus() {
        bleScan.initBle();
        BleScan.mbleManager.disconnect();
        bleScan.scanLeDevice(true);
    }

    @OnClick(R.id.btn_return_car)
    public void clickReturnCar() {
        Intent intent = new Intent(this, ReturnCarPointActivity.class);
        // The tag is set in initData once the order info arrives; until then no device id is
        // passed on.
        intent.putExtra("deviceId", (String) mTvAppTitle.getTag());
        startActivity(intent);
    }

    @OnClick(R.id.tv_fault_repair)
    public void clickFaultRepair() {
        Intent intent = new Intent(this, FaultRepairActivity.class);
        // Without a location fix the report is sent without coordinates.
        if (mLocation != null) {
            intent.putExtra("finalLat", MapUtil.getString(mLocation.getLatitude()));
            intent.putExtra("finalLng", MapUtil.getString(mLocation.getLongitude()));
        }
        startActivity(intent);
    }

    @OnClick(R.id.tv_illegal_report)
    public void clickIllegalReport() {
        startActivity(new Intent(this, IllegalReportActivity.class));
    }

    @OnClick(R.id.btn_message)
    public void clickMessage() {
        startActivity(new Intent(this, VipActivity.class));
    }

    @OnClick(R.id.iv_repair)
    public void close() {
        mLayoutRepair.setVisibility(View.GONE);
    }

    /**
     * mCarLat and mCarLon come from orderInfo and are null until it answers.
     */
    @OnClick(R.id.tv_map_car)
    public void clickMapCar() {
        Intent intent = new Intent(this, FindCarActivity.class);
        intent.putExtra("lon", mCarLon);
        intent.putExtra("lat", mCarLat);
        startActivity(intent);
    }

    /**
     * Sends the findbike request; the answer is not used.
     */
    @OnClick(R.id.tv_sound_car)
    public void clickSoundCar() {
        ApiService.findbike(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
            }
        });
    }

    /**
     * Toggles the ride panel by the tag that initData sets to "up"; the tag must exist before the
     * first tap, which holds because the button is shown only with an order.
     */
    @OnClick(R.id.ivMainUp)
    public void clickUp() {
        String tag = mIvMainUp.getTag().toString();
        if ("up".equals(tag)) {
            mIvMainUp.setTag("down");
            mIvMainUp.setImageResource(R.mipmap.icon_main_down);
            mLayoutCarUse.setVisibility(View.GONE);
        } else {
            mIvMainUp.setTag("up");
            mIvMainUp.setImageResource(R.mipmap.icon_main_up);
            mLayoutCarUse.setVisibility(View.VISIBLE);
        }
    }
}
