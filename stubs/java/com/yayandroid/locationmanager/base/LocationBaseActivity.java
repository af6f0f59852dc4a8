// Stand-in for the yayandroid LocationManager library's base activity: after the location
// permission, the newest location that Android's LocationManager knows goes to onLocationChanged;
// a refused permission or no location at all fails with type 2.
package com.yayandroid.locationmanager.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.yayandroid.locationmanager.configuration.LocationConfiguration;

public abstract class LocationBaseActivity extends AppCompatActivity {
    public static final int FAIL_TYPE = 2;
    private static final int REQUEST = 23;
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public abstract LocationConfiguration getLocationConfiguration();

    public abstract void onLocationChanged(Location location);

    public abstract void onLocationFailed(int type);

    protected void getLocation() {
        // The configuration is fetched and then not used in this stub, while the library builds
        // its location requests from it.
        getLocationConfiguration();
        if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED) {
            deliver();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST) {
            return;
        }
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                deliver();
                return;
            }
        }
        onLocationFailed(FAIL_TYPE);
    }

    @SuppressWarnings("MissingPermission")
    private void deliver() {
        // This stub reads only the last known location of each enabled provider and asks for no
        // new fixes, unlike the library, which can request fresh updates as configured.
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            onLocationChanged(best);
        } else {
            onLocationFailed(FAIL_TYPE);
        }
    }
}
