/*
 * Gives every screen of the app its own web service client and two shared behaviours.
 * checkGpsPermission starts an asynchronous permission request, and the answer comes back through
 * onRequestPermissionsResult under REQUEST_LOCATION_PERMISSION. Location updates in App start only
 * when that answer is a grant. The back key is checked against the navigation bar fragment in
 * R.id.navbar first, so an open more menu closes before the screen itself goes back.
 */
package com.selrezo.rmclub.common;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.selrezo.rmclub.App;
import com.selrezo.rmclub.R;
import com.selrezo.rmclub.support.WebServiceClient;

/**
 * Base of the app's screens: the client for the club services, the location permission request and
 * the back key that first closes an open more menu of the navigation bar.
 */
public class MyBaseActivity extends AppCompatActivity {

    /**
     * Marks the location request, so its answer can be told apart from other permission answers in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 100;

    /**
     * Each activity instance creates its own client when the activity object is constructed, and
     * subclasses share it through this field.
     */
    protected final WebServiceClient mWebServiceClient = new WebServiceClient();

    /**
     * Asks for the location permission; location updates start once it is granted.
     */
    protected void checkGpsPermission() {
        // Fine and coarse location are asked for in one request, and the answer arrives later in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is the fine location permission since it is
        // first in the request array. An empty result array counts as not granted.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            App.requestLocationUpdates(true);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment navBar = getSupportFragmentManager().findFragmentById(R.id.navbar);
        // The instanceof test also covers a null lookup when the layout has no navbar fragment.
        if (navBar instanceof NavBarFragment && ((NavBarFragment) navBar).isMoreMenuVisible()) {
            ((NavBarFragment) navBar).cancelMoreMenu();
        } else {
            super.onBackPressed();
        }
    }
}
