/*
 * Runs the map screen for ending a rental. It finds the user, draws nearby return areas as
 * polygons with park markers, and lets the user return the vehicle over the network or over
 * Bluetooth. The first location fix starts a price query, and its movebike value picks between the
 * fee panel built by setDialogView and the off-station bar. When the camera settles more than 1000
 * m from the last reference point, updateMarker reloads the areas and selects the first marker.
 * Bluetooth returns run through RxBus UserEvents, while mSeMap, mSeCid and mSeMoney keep the price
 * and coupon so that every redraw of the panel shows the same figures.
 */
package cn.ixsalin.zc.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.common.BleScan;
import cn.ixsalin.zc.common.BleService;
import cn.ixsalin.zc.dialog.NoPointCarDialog;
import cn.ixsalin.zc.dialog.NoTipDialog;
import cn.ixsalin.zc.dialog.ReturnCarProgressDialog;
import cn.ixsalin.zc.dialog.TelDialog;
import cn.ixsalin.zc.event.UserEvent;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.ConfigUtil;
import cn.ixsalin.zc.util.DateUtil;
import cn.ixsalin.zc.util.DensityUtils;
import cn.ixsalin.zc.util.GpsUtil;
import cn.ixsalin.zc.util.LogUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.RxBus;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import overlay.WalkRouteOverlay;

import rx.functions.Action1;

/**
 * 地图
 */
public class ReturnCarPointActivity extends BaseActivity implements AMap.OnMyLocationChangeListener,
        AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener {

    /**
     * Map view whose lifecycle is forwarded from onCreate, onResume, onPause, onSaveInstanceState
     * and onDestroy; getMap is only valid after its onCreate.
     */
    @BindView(R.id.map)
    MapView mMapView;

    /**
     * Red packet line, shown by setDialogView only when redBike is non-empty and hidden together
     * with the fee panel when the panel is closed.
     */
    @BindView(R.id.tv_red_car)
    TextView mTvRedCar;
    /**
     * Fee panel, shown only when the price query reports a movebike of "0"; while it is open,
     * isReturnCar blocks marker selection.
     */
    @BindView(R.id.layout_return_car)
    RelativeLayout mLayoutReturnCar;
    @BindView(R.id.iv_site)
    ImageView mIvSite;
    @BindView(R.id.tv_site_name)
    TextView mTvSiteName;
    @BindView(R.id.tv_site_distance)
    TextView mTvSiteDistance;
    @BindView(R.id.tv_to_return_car)
    TextView mTvToReturnCar;
    /**
     * Site card filled by onMarkerClick; hidden when an area reload starts, when the fee panel
     * opens and on any map tap.
     */
    @BindView(R.id.layout_main_site)
    RelativeLayout mLayoutMainSite;
    /**
     * Off-station bar, shown when movebike is not "0"; it carries the relocation charge and a
     * button that opens NoPointCarDialog.
     */
    @BindView(R.id.rl_car_point_not)
    RelativeLayout mRlCarPointNot;
    @BindView(R.id.tv_move_bike_money)
    TextView mTvMoveBike;
    @BindView(R.id.tv_return_now)
    TextView mTvReturnNow;
    /**
     * Confirm button whose colour, text and listener belong to whichever of setDialogView,
     * passerUserEvent, onResume, the Bluetooth receiver or the scan timeout ran last.
     */
    @BindView(R.id.btn_commit)
    TextView btnCommit;

    /**
     * Progress dialog, shown only for network returns; its buttons either resubmit a network
     * return or switch the panel to Bluetooth mode.
     */
    private ReturnCarProgressDialog mReturnCarProgressDialog;

    private AMap mAMap;
    private int mIndex;
    /**
     * Marker of the selected area and the destination of the walking route that clickNavigation
     * builds.
     */
    private Marker mCurrentMarker;
    /**
     * Walking route now on the map; it is removed before a new route is drawn or areas reload, so
     * at most one is shown.
     */
    private WalkRouteOverlay mWalkRouteOverlay;
    /**
     * Latest fix from onMyLocationChange, null until the first one arrives; clickLocation,
     * clickFeedback and clickNavigation check it before use.
     */
    private Location mLocation;
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    /**
     * isLocate is set by initLocate and used up by the first fix. isJump gates
     * onCameraChangeFinish, so reloads start only after the map has loaded or after one camera
     * settle has passed.
     */
    private boolean isFrist, isJump, isLocate;

    /**
     * 蓝牙搜索
     */
    private Handler mHandler;
    /**
     * Scanner helper used for every Bluetooth attempt; its static mbleManager is closed on entry
     * and again on success or timeout.
     */
    private BleScan bleScan;
    /**
     * 是否通过蓝牙还车
     */
    private boolean isBleReturnCar = false;
    /**
     * Set when the Bluetooth confirm button is pressed; setUibyState clears it on the first report
     * with the open flag cleared, so one press commits at most one return.
     */
    private boolean isClickReturnCar = false;
    /**
     * Coupon id and amount last shown by setDialogView; returnBike sends mSeCid, and redraws reuse
     * both so a chosen coupon survives mode switches.
     */
    private String mSeCid, mSeMoney;
    /**
     * Price map from the last orderPrice response that reached setDialogView; every later redraw
     * rebuilds the panel from it.
     */
    private Map<String, Object> mSeMap;

    /**
     * Reference point for area reloads: the camera target when the centre pin was added, or when
     * the last reload fired.
     */
    private LatLng screenLatLng;
    /**
     * Pin fixed at the screen centre; startJumpAnimation bounces it on every reload.
     */
    private Marker screenMarker;
    private BitmapDescriptor mParkBitmapDescriptor;
    /**
     * Park markers kept in the same order as mAreaDatas, so a marker's index picks its area map in
     * onMarkerClick.
     */
    private List<Marker> mMarkers = new ArrayList<>();
    /**
     * Request codes that onActivityResult tells apart: coupon selection and membership purchase.
     */
    private static final int COUPON_CODE = 2;
    private static final int VIP_CODE = 3;
    /**
     * True while the fee panel is open; onMarkerClick ignores taps then, and the panel's close
     * button resets it.
     */
    private boolean isReturnCar = false;

    /**
     * Device id from the launching intent, passed to the fault report screen.
     */
    private String mDeviceId;

    /**
     * Cleared on the first off-station result, so NoTipDialog shows at most once per activity
     * instance.
     */
    private boolean isFirstNoDialog = true;
    private List<Polygon> mPolygons = new ArrayList<>();
    private List<Map<String, Object>> mAreaDatas = new ArrayList<>();

    /**
     * Sets up the map, drops any live Bluetooth link, subscribes to bus events and starts the
     * Bluetooth state receiver. Nothing is fetched here; the first work starts in onMapLoaded and
     * onMyLocationChange.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_car_point);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        if (getIntent() != null) {
            mDeviceId = getIntent().getStringExtra("deviceId");
        }
        bleScan = new BleScan(this);
        // Closes the shared Bluetooth link and posts DISCONNECTED on the bus before this screen
        // subscribes through regist, so the screen begins unconnected.
        BleScan.mbleManager.artifClose();
        RxBus.getDefault().post(new UserEvent(UserEvent.DISCONNECTED, ""));
        mHandler = new Handler();
        mMapView.onCreate(savedInstanceState);
        isFrist = true;
        // Registers this activity for location, marker, map-click, camera and load callbacks,
        // turns off rotate and tilt gestures and starts at zoom 15.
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
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
        }
        // One icon shared by every park marker that updateMarker adds.
        mParkBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_park_marker));

        // Bus events are handed to passerUserEvent, which moves them onto the UI thread before it
        // touches views.
        regist(UserEvent.class, new Action1<UserEvent>() {
            @Override
            public void call(UserEvent userEvent) {
                passerUserEvent(userEvent);
            }
        });
        IntentFilter filter = new IntentFilter();
        //监听state改变广播
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Paired with unregisterReceiver in onDestroy; without that the receiver would outlive the
        // activity.
        registerReceiver(mReceiver, filter);
        // Retry resubmits a network return with isShow false, since the dialog is already on
        // screen showing its failure state.
        mReturnCarProgressDialog = ReturnCarProgressDialog.newInstance()
                .setRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commitReturnCar("0", false);
                    }
                }).setBleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching to Bluetooth redraws the panel from the kept price map and
                        // coupon, so only the hint and the button change.
                        isBleReturnCar = true;
                        setDialogView(mSeMap, mSeCid, mSeMoney);
                    }
                });

    }

    /**
     * CONNECTED and DISCONNECTED both cancel the pending 15 s timeout that scanBle queued, so a
     * late timeout cannot overwrite the button.
     */
    private void passerUserEvent(UserEvent userEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (userEvent.msg) {
                    case UserEvent.CONNECTED:
                        mHandler.removeCallbacksAndMessages(null);
                        // The button is swapped only in Bluetooth mode; pressing it calls
                        // BleService.alert and waits for a B1 report before anything is committed.
                        if (isBleReturnCar) {
                            btnCommit.setBackgroundColor(Color.parseColor("#FF218E02"));
                            btnCommit.setText("连接成功 确定还车");
                            btnCommit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    isClickReturnCar = true;
                                    BleService.alert();
                                }
                            });
                        }
                        break;
                    // Any disconnect offers the fallback: pressing the button leaves Bluetooth
                    // mode and redraws the panel for a network return.
                    case UserEvent.DISCONNECTED:
                        mHandler.removeCallbacksAndMessages(null);
                        btnCommit.setBackgroundColor(Color.parseColor("#FF4C4C4C"));
                        btnCommit.setText("连接失败 通过网络还车");
                        btnCommit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                isBleReturnCar = false;
                                setDialogView(mSeMap, mSeCid, mSeMoney);
                            }
                        });
                        break;
                    // The B1 value is a flag string that needs at least four characters: the first
                    // gives alert and the fourth gives open, each true only for '1'. For example,
                    // "1000" yields alert true and open false, which commits if confirm was
                    // pressed.
                    case UserEvent.B1:
                        String state = userEvent.value;
                        boolean alert = state.charAt(0) == '1';
                        boolean open = state.charAt(3) == '1';
                        setUibyState(alert, open);
                        break;
                }
            }
        });
    }

    private void setUibyState(boolean alert, boolean open) {
        // Commits a Bluetooth return ("1") only after the user pressed the Bluetooth confirm
        // button and the reported open flag is false, once per press.
        if (isClickReturnCar) {
            if (!open) {
                isClickReturnCar = false;
                commitReturnCar("1");
            }
        }
    }

    /**
     * Reloads return areas around a point. It first hides the site card, bounces the centre pin
     * and clears the route. On success it replaces all old polygons and markers, then selects the
     * first marker so its card and route appear.
     */
    private void updateMarker(final double longitude, final double latitude) {
        mLayoutMainSite.setVisibility(View.GONE);
        startJumpAnimation();
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
        }
        ApiService.arroundArea(String.valueOf(longitude), String.valueOf(latitude), new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                for (Marker marker : mMarkers) {
                    marker.remove();
                }
                mMarkers.clear();
                for (Polygon polygon : mPolygons) {
                    polygon.remove();
                }
                mPolygons.clear();
                mAreaDatas.clear();
                // The response is a list of area maps, each holding an outline, a name, an image
                // path and a lat/lng point for the marker.
                mAreaDatas.addAll((List<Map<String, Object>>) object);
                for (Map<String, Object> map : mAreaDatas) {
                    List<LatLng> latLngs = new ArrayList<>();
                    // Outline points arrive as [longitude, latitude] pairs, so index 1 is the
                    // latitude; [116.40, 39.90] becomes LatLng(39.90, 116.40).
                    List<List<BigDecimal>> latPoint = (List<List<BigDecimal>>) map.get("area");
                    for (List<BigDecimal> point :
                            latPoint) {
                        latLngs.add(new LatLng(point.get(1).doubleValue(), point.get(0).doubleValue()));
                    }
                    // Orange outline, with a green fill at alpha 51 of 255, about 20 % opaque.
                    mPolygons.add(mAMap.addPolygon(new PolygonOptions()
                            .addAll(latLngs).strokeWidth(5)
                            .strokeColor(Color.parseColor("#FFFF9317"))
                            .fillColor(Color.argb(51, 56, 177, 72))));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(new LatLng(MapUtil.getDouble(map.get("lat")), MapUtil.getDouble(map.get("lng"))));
                    markerOption.draggable(false);//设置Marker不可拖动
                    markerOption.icon(mParkBitmapDescriptor);
                    // Marker不贴地显示
                    markerOption.setFlat(false);
                    // Markers are added in the same loop that reads mAreaDatas, which keeps their
                    // indices aligned with the area data.
                    mMarkers.add(mAMap.addMarker(markerOption));
                }
                // With an empty response nothing is selected and the site card stays hidden.
                if (!mMarkers.isEmpty()) {
                    onMarkerClick(mMarkers.get(0));
                }
            }
        });
    }

    /**
     * Queries the price at the fix held in mLocation, which must be non-null; the first call comes
     * from onMyLocationChange right after it is set. Success goes to showReturnCar; an order error
     * sends the user to MainActivity.
     */
    private void returnCar(final String lat, final String lon) {
        final String finalLat = MapUtil.getString(mLocation.getLatitude());
        final String finalLon = MapUtil.getString(mLocation.getLongitude());
        ApiService.orderPrice(finalLat, finalLon, new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                Map<String, Object> map = (Map<String, Object>) object;
                showReturnCar(finalLat, finalLon, map);
            }

            @Override
            public void onError(String msg) {
                if ("车辆不在站点, 请到指定站点还车".equals(msg)) {

                } else if ("订单异常".equals(msg)) {
                    startActivity(new Intent(ReturnCarPointActivity.this, MainActivity.class));
                }
            }
        });

    }

    /**
     * Submits a return, showing the progress dialog when it is a network return.
     */
    private void commitReturnCar(final String ble) {
        commitReturnCar(ble, true);
    }

    /**
     * Re-checks the price at the current fix before submitting, so a vehicle that has left the
     * station since the panel opened gets the off-station bar instead. ble is "0" for network and
     * "1" for Bluetooth.
     */
    private void commitReturnCar(final String ble, boolean isShow) {
        if ("0".equals(ble) && isShow)
            mReturnCarProgressDialog.show(getFragmentManager(), "returnCarProgress");
        final String finalLat = MapUtil.getString(mLocation.getLatitude());
        final String finalLon = MapUtil.getString(mLocation.getLongitude());
        ApiService.orderPrice(finalLat, finalLon, new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                // A movebike of "0" means no relocation charge; only then is the return submitted.
                final String movebike = MapUtil.getString(((Map<String, Object>) object).get("movebike"));
                if ("0".equals(movebike)) {
                    //请求成功后,进行还车操作
                    ApiService.returnBike(ble, finalLat, finalLon, mSeCid, "", new ApiService.PostHttpCallback("1".equals(ble)) {
                        @Override
                        public void onSuccess(Object object) {
                            // On success it sets the config flags, clears the stored Bluetooth id,
                            // closes the link and goes back to MainActivity.
                            SoundPlayUtil.play(2);
                            SharePreUtil.getPreferences("config").putBoolean("isLock", true);
                            SharePreUtil.getPreferences("config").putBoolean("isUpdate", true);
                            SharePreUtil.getPreferences("config").putBoolean("isShare", true);
                            SharePreUtil.getPreferences("config").putString("bleId", "");
                            BleScan.mbleManager.artifClose();
                            Intent intent = new Intent(ReturnCarPointActivity.this, MainActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            // Both a refusal and a transport failure turn the progress dialog to
                            // its failure panel, where retry can resubmit.
                            mReturnCarProgressDialog.setReturnFailure();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            mReturnCarProgressDialog.setReturnFailure();
                        }
                    });
                } else {
                    // The network return's progress gives way to the off-station bar.
                    if (mReturnCarProgressDialog.isAdded()) mReturnCarProgressDialog.dismissAllowingStateLoss();
                    // Same as the off-station branch of showReturnCar, except that the site card
                    // shows and NoTipDialog is not offered.
                    isReturnCar = false;
                    SoundPlayUtil.play(3);
                    mTvMoveBike.setText("(" + movebike + "元)");
                    mTvReturnNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NoPointCarDialog.newInstance().setLatLng(finalLat, finalLon)
                                    .setMoveBike(movebike).show(getFragmentManager(), "noPointCar");
                        }
                    });
                    mRlCarPointNot.setVisibility(View.VISIBLE);
                    mTvToReturnCar.setText("已在区域内,再次还车");
                    mLayoutReturnCar.setVisibility(View.GONE);
                    mLayoutMainSite.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed price query also counts as a failed return.
                super.onFailure(errorNo, strMsg);
                mReturnCarProgressDialog.setReturnFailure();
            }

            @Override
            public void onError(String msg) {
                // Any refusal turns the progress to its failure panel. The not-at-station message
                // leaves the screen as it is, and an order error sends the user to MainActivity.
                mReturnCarProgressDialog.setReturnFailure();
                if ("车辆不在站点, 请到指定站点还车".equals(msg)) {

                } else if ("订单异常".equals(msg)) {
                    startActivity(new Intent(ReturnCarPointActivity.this, MainActivity.class));
                }
            }
        });
    }

    /**
     * Routes a price result. A movebike of "0" stores the VIP state from the same response in
     * UserUtil and opens the fee panel. Any other value shows the off-station bar with that
     * charge.
     */
    private void showReturnCar(final String lat, final String lon, Map<String, Object> map) {
        mRlCarPointNot.setVisibility(View.GONE);
        final String movebike = MapUtil.getString(map.get("movebike"));
        if ("0".equals(movebike)) {
            isReturnCar = true;
            mLayoutMainSite.setVisibility(View.GONE);
            // outtime must hold at least ten characters, because substring(0, 10) throws
            // otherwise; those characters end the expiry text.
            UserUtil.setVip("true".equals(MapUtil.getString(map.get("vipstate"))));
            if (UserUtil.isVip()) {
                UserUtil.setVipInfo(MapUtil.getString(map.get("des")) + "VIP会员，有效期至" +
                        MapUtil.getString(map.get("outtime")).substring(0, 10));
                UserUtil.setVipDisc("您已经是" + MapUtil.getString(map.get("des")) + "VIP会员  享受 " + MapUtil.getString(map.get("vip")) + " 折优惠");
            } else {
                UserUtil.setVipInfo("");
                UserUtil.setVipDisc("");
            }
            // Closing the panel resets isReturnCar, which lets marker taps select areas again, and
            // hides the red packet line with it.
            final ImageView ivClose = findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isReturnCar = false;
                    mLayoutReturnCar.setVisibility(View.GONE);
                    mTvRedCar.setVisibility(View.GONE);
                }
            });
            TextView tvTip = findViewById(R.id.tv_tip);
            tvTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ReturnCarPointActivity.this, WebActivity.class);
                    // Opens the fee rules page at chargeUrl from the config map.
                    intent.putExtra("webUrl", MapUtil.getString(ConfigUtil.getConfigMap().get("chargeUrl")));
                    startActivity(intent);
                }
            });
            // Empty coupon arguments make setDialogView take cid and money from the price map
            // itself.
            setDialogView(map, "", "");
            mLayoutReturnCar.setVisibility(View.VISIBLE);
        } else {
            isReturnCar = false;
            SoundPlayUtil.play(3);
            mTvMoveBike.setText("(" + movebike + "元)");
            mTvReturnNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoPointCarDialog.newInstance().setLatLng(lat, lon)
                            .setMoveBike(movebike).show(getFragmentManager(), "noPointCar");
                }
            });
            mRlCarPointNot.setVisibility(View.VISIBLE);
            mTvToReturnCar.setText("已在区域内,再次还车");
            // The flag is cleared before the dialog shows, so later off-station results only
            // update the bar.
            if (isFirstNoDialog) {
                isFirstNoDialog = false;
                NoTipDialog.newInstance().show(getFragmentManager(), "NoReturnCar");
            }
        }
    }

    /**
     * Fills the fee panel and picks the button for the current mode. The price runs from rprice,
     * through the week discount when weekcut is set and is not "1", to the coupon, and the amount
     * paid is the discounted price less the coupon.
     */
    private void setDialogView(Map<String, Object> map, String couponId, String couponMoney) {
        mSeMap = map;
        final String redBike = MapUtil.getString(map.get("redBike"));
        if (TextUtils.isEmpty(redBike)) {
            mTvRedCar.setVisibility(View.GONE);
        } else {
            mTvRedCar.setText("成功支付后，可获得红包奖励金" + redBike + "元！");
            mTvRedCar.setVisibility(View.VISIBLE);
        }
        TextView tvDate = findViewById(R.id.tv_date);
        // keep is handed to DateUtil.timeFormat to produce the duration text.
        tvDate.setText(DateUtil.timeFormat(MapUtil.getString(map.get("keep"))));
        TextView tvMoney = findViewById(R.id.tv_money);
        String vipMoney = MapUtil.getString(map.get("rprice"));
        tvMoney.setText("¥ " + vipMoney);
        RelativeLayout layoutWeekcut = findViewById(R.id.layout_weekcut);
        TextView tvWeekcut = findViewById(R.id.tv_weekcut);
        String cut = MapUtil.getString(map.get("weekcut"));
        final String cutMoney;
        // An empty weekcut or "1" means no discount: the row is hidden and cutMoney equals
        // vipMoney.
        if (!TextUtils.isEmpty(cut) && !"1".equals(cut)) {
            layoutWeekcut.setVisibility(View.VISIBLE);
            cutMoney = MapUtil.getVipMoney(vipMoney, cut);
            // The row shows the saving, computed by MapUtil.less from rprice and the discounted
            // price.
            tvWeekcut.setText("-¥" + MapUtil.less(vipMoney, cutMoney));
        } else {
            layoutWeekcut.setVisibility(View.GONE);
            cutMoney = vipMoney;
        }
        //优惠券金额
        RelativeLayout layoutCoupon = findViewById(R.id.layout_coupon);
        TextView tvNoCoupon = findViewById(R.id.tv_no_coupon);
        TextView tvCoupon = findViewById(R.id.tv_coupon);

        String money;
        // An empty couponId means the server's default coupon from the map; otherwise it is the
        // one CouponActivity returned. money falls back to "0.00" when the map lacks it.
        final String cid = TextUtils.isEmpty(couponId) ? MapUtil.getString(map.get("cid")) : couponId;
        money = TextUtils.isEmpty(couponId) ? MapUtil.getString(map.get("money"), "0.00") : couponMoney;
        mSeCid = cid;
        mSeMoney = money;
        // A cid of "0" marks no coupon available: the row loses its click listener and shows the
        // no-coupon text.
        if ("0".equals(cid)) {
            layoutCoupon.setOnClickListener(null);
            tvNoCoupon.setVisibility(View.VISIBLE);
            tvCoupon.setVisibility(View.GONE);
        } else {
            layoutCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ReturnCarPointActivity.this, CouponActivity.class);
                    // CouponActivity receives the discounted price and the current cid; its choice
                    // comes back in onActivityResult under COUPON_CODE.
                    intent.putExtra("vipMoney", cutMoney);
                    intent.putExtra("cid", cid);
                    startActivityForResult(intent, COUPON_CODE);
                }
            });
            tvNoCoupon.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.VISIBLE);
            tvCoupon.setText("-¥" + money);
        }
        // A membership purchase returns under VIP_CODE, which refreshes user info and redraws this
        // panel.
        findViewById(R.id.layout_vip).setOnClickListener(v -> startActivityForResult(new Intent(this, BuyMemberActivity.class), VIP_CODE));
        TextView tvMoneyReal = findViewById(R.id.tv_money_real);
        // Amount paid, computed by MapUtil.less from the discounted price and the coupon amount.
        tvMoneyReal.setText("¥ " + MapUtil.less(cutMoney, money));
        if (isBleReturnCar) {
            TextView tvHint = findViewById(R.id.tv_hint);
            TextView tvHintTwo = findViewById(R.id.tv_hint_two);
            tvHint.setText("网络不好？通过手机");
            tvHintTwo.setVisibility(View.VISIBLE);
            // When getBleState returns 3, the button matches the one the CONNECTED event installs;
            // otherwise a tap starts a scan.
            if (bleScan.getBleState() == 3) {
                btnCommit.setBackgroundColor(Color.parseColor("#FF218E02"));
                btnCommit.setText("连接成功 确定还车");
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isClickReturnCar = true;
                        BleService.alert();
                    }
                });
            } else {
                btnCommit.setBackgroundColor(Color.parseColor("#FF4C4C4C"));
                btnCommit.setText("点击连接");
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts a fresh scan and its 15 s timeout, then clears the listener so
                        // repeated taps cannot start overlapping scans.
                        bleScan.initBle();
                        BleScan.mbleManager.disconnect();
                        bleScan.scanLeDevice(true);
                        scanBle();
                        btnCommit.setText("连接中");
                        btnCommit.setOnClickListener(null);
                    }
                });
            }
        } else {
            // Network mode: the button commits a network return with the progress dialog.
            TextView tvHint = findViewById(R.id.tv_hint);
            TextView tvHintTwo = findViewById(R.id.tv_hint_two);
            tvHint.setText("确定还车吗？");
            tvHintTwo.setVisibility(View.GONE);
            btnCommit.setBackgroundColor(Color.parseColor("#FF218E02"));
            btnCommit.setText("确定");
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commitReturnCar("0");
                }
            });
        }
    }

    /**
     * Drops a marker onto its position from a point 50 px above, bouncing over 1500 ms and
     * updating every 16 ms. Each frame blends the raised point and the real point by the
     * interpolated fraction t: t 0 is the raised point and t 1 is the marker's own position, where
     * the frames stop.
     */
    public void jumpPoint(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mAMap.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        // A negative y moves up on screen; the raised pixel is then converted back to map
        // coordinates.
        markerPoint.offset(0, -50);
        final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
        final long duration = 1500;
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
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
     * Bounces the centre pin to show that a reload started. The target lies 85 dp above the pin,
     * found through the projection. The interpolator gives 0 at input 0, 0.5 at input 0.5 and 0
     * again at input 1, so within 600 ms the pin rises and then returns to its start.
     */
    public void startJumpAnimation() {

        if (screenMarker != null) {
            //计算上跳的目标位置
            final LatLng latLng = screenMarker.getPosition();
            Point startPoint = mAMap.getProjection().toScreenLocation(latLng);
            startPoint.y -= DensityUtils.dp2px(this, 85);
            LatLng endLatLng = mAMap.getProjection().fromScreenLocation(startPoint);

            TranslateAnimation translateAnimation = new TranslateAnimation(endLatLng);
            translateAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        // Rising half: input 0.25 gives 0.5 - 2*0.25*0.25 = 0.375.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        // Falling half: input 0.75 gives 0.5 - sqrt(0.25*0.75) ≈ 0.067, and input
                        // 1 gives 0.5 - sqrt(0.25) = 0.
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }

                }
            });
            //整个移动所需要的时间
            translateAnimation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(translateAnimation);
            //开始动画
            screenMarker.startAnimation();

        } else {
            // Reached only when a reload starts before onMapLoaded has added the pin.
            Log.e("ama", "screenMarker is null");
        }
    }

    /**
     * 设置自定义定位蓝点
     */
    private void initLocate() {
        // Turns on continuous location every 2000 ms without moving the camera; isLocate makes the
        // next fix centre the map and run the first price query.
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);//连续定位，定位点依照设备方向旋转，视角不移动到地图中心点
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，单位为毫秒。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));// 设置小蓝点的图标
        myLocationStyle.radiusFillColor(0x80E3E9F1);//设置圆形的填充颜色
        myLocationStyle.strokeColor(0x80E3E9F1);//设置圆形的边框颜色
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        isLocate = true;
    }

    /**
     * 在屏幕中心添加一个Marker
     */
    private void addMarkerInScreenCenter() {

        // Records the camera target as the reload reference and pins the marker to its pixel
        // position, so it stays at the screen centre while the map moves underneath.
        screenLatLng = mAMap.getCameraPosition().target;
        Point screenPosition = mAMap.getProjection().toScreenLocation(screenLatLng);
        screenMarker = mAMap.addMarker(new MarkerOptions()
                //设置Marker的锚点
                .anchor(0.5f, 0.5f)
                //设置Marker的图标
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.purple_pin)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        screenMarker.setDraggable(false);
    }

    @OnClick((R.id.iv_location))
    public void clickLocation() {
        // Does nothing before the first fix.
        if (mLocation != null)
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(
                    new LatLng(mLocation.getLatitude(), mLocation.getLongitude())));
    }

    @OnClick(R.id.iv_tel_me)
    public void clickTel() {
        TelDialog.newInstance().show(getFragmentManager(), "teldialog");
    }

    @OnClick(R.id.iv_feedback)
    public void clickFeedback() {
        Intent intent = new Intent(this, FaultRepairActivity.class);
        // The location and device extras are added only when a fix exists; without one,
        // FaultRepairActivity gets no extras.
        if (mLocation != null) {
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("feedback", true);
            intent.putExtra("finalLat", MapUtil.getString(mLocation.getLatitude()));
            intent.putExtra("finalLng", MapUtil.getString(mLocation.getLongitude()));
        }
        startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        onBackPressed();
    }

    /**
     * Builds a walking route from the current fix to mCurrentMarker and draws the first path
     * found, replacing any earlier one; errors and empty results only show a toast.
     */
    public void clickNavigation() {
        // Without a location fix no route is searched.
        if (mLocation == null) {
            return;
        }
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (mWalkRouteOverlay != null) {
                        mWalkRouteOverlay.removeFromMap();
                    }
                    if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                        if (walkRouteResult.getPaths().size() > 0) {
                            // Only the first path is drawn.
                            final WalkPath walkPath = walkRouteResult.getPaths().get(0);

                            mWalkRouteOverlay = new WalkRouteOverlay(
                                    ReturnCarPointActivity.this, mAMap, walkPath,
                                    walkRouteResult.getStartPos(),
                                    walkRouteResult.getTargetPos());

                            mWalkRouteOverlay.removeFromMap();
                            mWalkRouteOverlay.addToMap();
                        } else {
                            T.showToastShort(ReturnCarPointActivity.this, "对不起，没有搜索到相关数据！");
                        }
                    } else {
                        T.showToastShort(ReturnCarPointActivity.this, "对不起，没有搜索到相关数据！");
                    }
                } else {
                    T.showToastShort(ReturnCarPointActivity.this, "对不起，没有搜索到相关数据！");
                }

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
            }
        });

        // Needs mCurrentMarker to be non-null.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()),
                new LatLonPoint(mCurrentMarker.getPosition().latitude,
                        mCurrentMarker.getPosition().longitude));

        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);

        routeSearch.calculateWalkRouteAsyn(query);

    }

    /**
     * Unregisters the Bluetooth receiver and drops any pending scan timeout, so nothing touches
     * the button after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        unregisterReceiver(mReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * In Bluetooth mode it offers the connect button again when the adapter is off, and restarts
     * the scan with a new timeout whenever getBleState is not 3.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        //蓝牙还车时蓝牙未开启,显示点击连接
        if (isBleReturnCar && !BleScan.mbleManager.bluetoothAdapter.isEnabled()) {
            btnCommit.setBackgroundColor(Color.parseColor("#FF4C4C4C"));
            btnCommit.setText("点击连接");
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bleScan.initBle();
                    BleScan.mbleManager.disconnect();
                    bleScan.scanLeDevice(true);
                    scanBle();
                    btnCommit.setText("连接中");
                    btnCommit.setOnClickListener(null);
                }
            });
        }
        // Both checks can pass together; the second then starts scanning at once while the button
        // still shows the connect text.
        if (isBleReturnCar && bleScan.getBleState() != 3) {
            BleScan.mbleManager.disconnect();
            bleScan.scanLeDevice(true);
            scanBle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Stores every fix; only the first one after initLocate centres the map and queries the price.
     */
    @Override
    public void onMyLocationChange(Location location) {
        mLocation = location;
        if (isLocate) {
            isLocate = false;
            clickLocation();
            returnCar("", "");
        }
    }


    /**
     * Selects a park marker: it routes to it, fills the site card with name, image and
     * straight-line distance, and wires the return button. Taps are ignored while the fee panel is
     * open, and markers not in mMarkers, such as the centre pin, are skipped. Returns true to
     * consume the click.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!isReturnCar) {
            //重新刷新目的地马克
            int index = mMarkers.indexOf(marker);
            final Map<String, Object> mapArea;
            if (index != -1) {
                if (mWalkRouteOverlay != null) {
                    mWalkRouteOverlay.removeFromMap();
                }
                mCurrentMarker = marker;
                clickNavigation();
                // The index is valid in mAreaDatas because updateMarker fills both lists in one
                // loop.
                mapArea = mAreaDatas.get(index);
                //更新侧边数据
                mTvSiteName.setText(MapUtil.getString(mapArea.get("name")));
                // The image base comes from the zc.img.uri system property, with a built-in
                // default, and is followed by img1.
                Glide.with(this).load(System.getProperty("zc.img.uri", "http://api.carshare.example") + MapUtil.getString(mapArea.get("img1"))).into(mIvSite);
                // Distance stays 0 when the fix or the coordinates can't be read, since any
                // exception is caught.
                float distance = 0;
                try {
                    distance = AMapUtils.calculateLineDistance(
                            new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                            new LatLng(Double.parseDouble(MapUtil.getString(mapArea.get("lat"))),
                                    Double.parseDouble(MapUtil.getString(mapArea.get("lng")))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Metres rounded half-up to an integer: 123.5 shows 124 and 123.4 shows 123.
                mTvSiteDistance.setText("" + new BigDecimal(distance).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
                mTvToReturnCar.setText("去还车");
                mTvToReturnCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button runs the same price query as the first fix, using the current
                        // location.
                        returnCar(MapUtil.getString(mapArea.get("lat")),
                                MapUtil.getString(mapArea.get("lng")));
                    }
                });
                mLayoutMainSite.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    /**
     * Any tap on the map hides the off-station bar and the site card.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mRlCarPointNot.setVisibility(View.GONE);
        mLayoutMainSite.setVisibility(View.GONE);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Reloads areas only when the camera settles more than 1000 m from screenLatLng, and the new
     * target becomes the reference. For example, a 1200 m drag reloads, a 600 m drag does not, and
     * two 600 m drags in one direction reload on the second.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (isJump) {
            //获取两点间距离
            if (AMapUtils.calculateLineDistance(screenLatLng, cameraPosition.target) > 1000) {
                screenLatLng = cameraPosition.target;
                updateMarker(cameraPosition.target.longitude, cameraPosition.target.latitude);
            }
        } else {
            // A settle while isJump is false only arms later reloads.
            isJump = true;
        }

    }

    @Override
    public void onMapLoaded() {
        // The pin needs the projection, so setup waits for the map to load; the location layer and
        // GpsUtil.initGPS follow.
        isJump = true;
        addMarkerInScreenCenter();
        initLocate();
        GpsUtil.initGPS(this);
    }

    /**
     * 获取优惠券信息或刷新会员信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coupon results redraw the panel with the chosen cid and money; VIP results first refresh
        // user info. Other codes and cancelled results are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == COUPON_CODE) {
            // data must be non-null when a coupon result is RESULT_OK.
            String cid = data.getStringExtra("cid");
            String money = data.getStringExtra("money");
            setDialogView(mSeMap, cid, money);
        } else if (resultCode == RESULT_OK && requestCode == VIP_CODE) {
            //刷新用户信息
            ApiService.userinfo(new ApiService.PostHttpCallback(false) {
                @Override
                public void onSuccess(Object object) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    UserUtil.setVip("true".equals(MapUtil.getString(map.get("vipstate"))));
                    if (UserUtil.isVip()) {
                        UserUtil.setVipInfo(MapUtil.getString(map.get("des")) + "VIP会员，有效期至" +
                                MapUtil.getString(map.get("outtime")).substring(0, 10));
                        UserUtil.setVipDisc("您已经是" + MapUtil.getString(map.get("des")) + "VIP会员  享受 " + MapUtil.getString(map.get("vip")) + " 折优惠");
                    } else {
                        UserUtil.setVipInfo("");
                        UserUtil.setVipDisc("");
                    }
                    // Points from the same response are stored alongside the VIP fields.
                    UserUtil.setPoint(MapUtil.getString(map.get("point")));
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The redraw sits in onFinish rather than onSuccess and keeps the price map
                    // and coupon already chosen.
                    setDialogView(mSeMap, mSeCid, mSeMoney);
                }
            });
        }
    }

    /**
     * 监听蓝牙开关状态
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Follows the adapter state while this screen lives. Turning off cancels the scan timeout
        // and offers the network fallback. Turning on restarts the scan in Bluetooth mode unless
        // getBleState is 3. Transitional states are only logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED://蓝牙打开或关闭时会收到
                    // A missing extra gives 0, which matches no case.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_OFF:
                            mHandler.removeCallbacksAndMessages(null);
                            btnCommit.setBackgroundColor(Color.parseColor("#FF4C4C4C"));
                            btnCommit.setText("连接失败 通过网络还车");
                            btnCommit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    isBleReturnCar = false;
                                    setDialogView(mSeMap, mSeCid, mSeMoney);
                                }
                            });
                            LogUtil.e("TAG", "STATE_OFF");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            LogUtil.e("TAG", "STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            if (isBleReturnCar && bleScan.getBleState() != 3) {
                                BleScan.mbleManager.disconnect();
                                bleScan.scanLeDevice(true);
                                scanBle();
                            }
                            LogUtil.e("TAG", "STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            LogUtil.e("TAG", "TURNING_ON");
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Queues a 15 000 ms timeout. Unless CONNECTED, DISCONNECTED or Bluetooth off cancels it
     * first, it closes the link and offers a network return. Its removeCallbacksAndMessages(null)
     * also clears any other timeouts queued on mHandler.
     */
    private void scanBle() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleScan.mbleManager.artifClose();
                mHandler.removeCallbacksAndMessages(null);
                btnCommit.setBackgroundColor(Color.parseColor("#FF4C4C4C"));
                btnCommit.setText("连接失败 通过网络还车");
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isBleReturnCar = false;
                        setDialogView(mSeMap, mSeCid, mSeMoney);
                    }
                });
            }
        }, 1000 * 15);
    }

}
