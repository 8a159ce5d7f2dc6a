/*
 * Returns silently when GPS is already on or the device has no location service; otherwise shows a
 * dialog whose confirm button opens the system location settings and whose cancel button only
 * closes it.
 */
package cn.ixsalin.zc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Checks that GPS is on; if not, offers the location settings.
 */
public class GpsUtil {

    public static void initGPS(final Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts like enabled GPS, so no dialog appears.
        if (locationManager == null || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("GPS未开启，请打开GPS以便准确定位")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing here checks GPS again after the user returns from settings.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
