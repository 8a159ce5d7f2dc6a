/*
 * Stand-in for WalkRouteOverlay from AMap's demo helpers (not served). Draws a walking path on the
 * real AMap: a line through the path's points and a green start and a red end marker, each icon a
 * small solid dot made here (the map's default marker icon can't be loaded on this host).
 */
package overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteOverlay {

    private static final int LINE_COLOR = 0xFF2E9BFF;
    private static final int START_COLOR = 0xFF2EB82E;
    private static final int END_COLOR = 0xFFE53935;

    private final AMap mAMap;
    private final float mDensity;
    private final LatLng mStart;
    private final LatLng mEnd;
    private final List<LatLng> mPoints = new ArrayList<>();
    private Polyline mPolyline;
    private Marker mStartMarker;
    private Marker mEndMarker;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        mAMap = amap;
        mDensity = context.getResources().getDisplayMetrics().density;
        mStart = toLatLng(start);
        mEnd = toLatLng(end);
        for (LatLonPoint point : path.getPolyline()) {
            mPoints.add(toLatLng(point));
        }
    }

    public void addToMap() {
        // Draws one line through the whole path plus the start and end markers. The demo helper's
        // overlay also places a marker at each walking step, and this one never does.
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(mPoints).width(8 * mDensity).color(LINE_COLOR));
        mStartMarker = mAMap.addMarker(new MarkerOptions().position(mStart).anchor(0.5f, 0.5f).icon(dot(START_COLOR)));
        mEndMarker = mAMap.addMarker(new MarkerOptions().position(mEnd).anchor(0.5f, 0.5f).icon(dot(END_COLOR)));
    }

    public void removeFromMap() {
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
    }

    /**
     * Moves the camera so the whole path shows, with a margin.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder().include(mStart).include(mEnd);
        for (LatLng point : mPoints) {
            bounds.include(point);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), (int) (50 * mDensity)));
    }

    private BitmapDescriptor dot(int color) {
        int size = (int) (16 * mDensity);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - 2 * mDensity, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
