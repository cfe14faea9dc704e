/*
 * Location helpers: a check for whether a package is installed, a cached GPS fix plus a one-shot
 * refresh request, and two great-circle distance formulas. getDistance delegates to the platform's
 * Location.distanceBetween. getDistance2 applies the haversine formula on a sphere of radius
 * EARTH_RADIUS kilometres and returns metres. The installed-package and location methods read the
 * application context from MyApplication.
 */
package org.lorlavik.app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import org.lorlavik.app.MyApplication;

import java.util.List;

public class MapUtil {

    /**
     * Equatorial radius in kilometres; getDistance2 multiplies the central angle by it and then
     * converts the result to metres.
     */
    private static double EARTH_RADIUS = 6378.137;

    public static boolean isInstall(String packageName) {

        PackageManager pm = MyApplication.getAppContext().getPackageManager();
        // Scans every installed package and compares names exactly, so a null packageName returns
        // false because equals(null) is false.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);

        for (PackageInfo info : pinfo) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns null after a toast if neither location permission is granted. Otherwise returns the
     * last cached GPS fix, which may be null. It also asks GPS for one more fix, whose listener is
     * removed once that fix has arrived.
     */
    public static Location getMyLocation() {

        LocationManager locationManager = (LocationManager) MyApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);

        List<String> providers = locationManager.getProviders(true);

        if (ActivityCompat.checkSelfPermission(MyApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MyApplication.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast("无定位权限");
            return null;
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);


        // The listener only toasts the new fix; the method returns the cached fix read above, not
        // this update. Passing a null looper makes the callback run on the calling thread's
        // looper.
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

                ToastUtil.showToast("位置:"+location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        }, null);

        return location;
    }

    public static double getDistance(Location start, Location end) {

        // If start or end is null, the exception is printed and distance[0] stays 0, so the method
        // returns 0 metres instead of failing.
        float[] distance = new float[1];

        try {
            Location.distanceBetween(start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude(), distance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return distance[0];
    }

    public static double getDistance2(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine: a and b are the latitude and longitude differences in radians, and s is the
        // central angle. For example, two equator points one degree of longitude apart give s =
        // 0.0174533 rad, which times EARTH_RADIUS is about 111.3195 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds the kilometre value to four decimals, so the metre result has 0.1 m steps;
        // 111.3195 km becomes 111319.5 m.
        s = Math.round(s * 10000) / 10000.0;
        return s * 1000;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
