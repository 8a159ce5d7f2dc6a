/*
 * Puts the bike on the map as a marker and, once the rider's own location is also known, plans a
 * walking route and draws it. Two asynchronous inputs drive this. showCar sets mCarLatLng from the
 * extras or the orderInfo reply, and onMyLocationChange sets mLocation on every fix. Both then
 * call searchRoute, which does nothing until both are set and stops for good once an overlay
 * exists. The beep button sends findbike and ignores the reply. The activity forwards its
 * lifecycle calls to the MapView.
 */
package cn.ixsalin.zc.ui;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.T;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.Map;

import overlay.WalkRouteOverlay;

/**
 * Shows the rented bike on the map with the walking route to it from the rider, and lets it beep.
 * The bike's position comes from the "lat"/"lon" extras, or from orderInfo when they are empty.
 */
public class FindCarActivity extends BaseActivity implements AMap.OnMyLocationChangeListener {

    private MapView mMapView;
    private AMap mAMap;
    /**
     * Null until showCar accepts non-empty coordinates.
     */
    private LatLng mCarLatLng;
    /**
     * The latest location fix, replaced on each update.
     */
    private Location mLocation;
    /**
     * Set only after a successful walk search; once non-null, it stops searchRoute from planning
     * again.
     */
    private WalkRouteOverlay mWalkRouteOverlay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText("寻找车辆");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_sound_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiService.findbike(new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                    }
                });
            }
        });
        mMapView = findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is used; the
        // forwards at the end of the class keep it in step afterwards.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.setOnMyLocationChangeListener(this);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // This type shows and turns the location dot without moving the camera, so the camera
        // stays where showCar put it.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // Requests a fix every 2000 ms; each one reaches onMyLocationChange and may start the
        // route search.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));
        myLocationStyle.radiusFillColor(0x80E3E9F1);
        myLocationStyle.strokeColor(0x80E3E9F1);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);

        String lat = getIntent().getStringExtra("lat");
        String lon = getIntent().getStringExtra("lon");
        // Both extras must be non-empty. If either coordinate is missing, the position comes from
        // the server's order data instead.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            showCar(lat, lon);
        } else {
            // The callers' values stay null until their first orderInfo reply.
            ApiService.orderInfo(new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    showCar(MapUtil.getString(map.get("lat")), MapUtil.getString(map.get("lon")));
                }
            });
        }
    }

    private void showCar(String lat, String lon) {
        // Empty values, whether from the extras or the reply, only show a toast; no marker, camera
        // move or route follows.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            T.showToastShort(this, "暂无车辆位置");
            return;
        }
        mCarLatLng = new LatLng(MapUtil.getDouble(lat), MapUtil.getDouble(lon));
        mAMap.addMarker(new MarkerOptions().position(mCarLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_marker)));
        // The camera centres on the bike right away, before any route exists; zoomToSpan later
        // refits it to the whole route.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCarLatLng, 17));
        searchRoute();
    }

    /**
     * Plans the walk once both ends are known: the first location fix and the bike.
     */
    private void searchRoute() {
        // Called from both sides. For example, a fix that arrives before the order reply does
        // nothing, and the reply's showCar then starts the search with the stored fix. After a
        // success, later fixes stop here, so the route is not redrawn as the rider walks.
        if (mLocation == null || mCarLatLng == null || mWalkRouteOverlay != null) {
            return;
        }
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
                // Only the first path of a successful, non-empty result is drawn. Any other
                // outcome, including an empty path list, shows the not-found toast.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS && walkRouteResult != null && walkRouteResult.getPaths() != null
                        && walkRouteResult.getPaths().size() > 0) {
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    mWalkRouteOverlay = new WalkRouteOverlay(FindCarActivity.this, mAMap, walkPath,
                            walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());
                    // removeFromMap clears anything the overlay already holds before addToMap
                    // draws it; zoomToSpan then fits the camera to the route.
                    mWalkRouteOverlay.removeFromMap();
                    mWalkRouteOverlay.addToMap();
                    mWalkRouteOverlay.zoomToSpan();
                } else {
                    T.showToastShort(FindCarActivity.this, "对不起，没有搜索到相关数据！");
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

            }
        });
        // The start point is the fix as it stood when the search began; later fixes do not change
        // this query.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()),
                new LatLonPoint(mCarLatLng.latitude, mCarLatLng.longitude));
        // Runs asynchronously; the result arrives later in onWalkRouteSearched.
        routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
    }

    @Override
    public void onMyLocationChange(Location location) {
        mLocation = location;
        searchRoute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
