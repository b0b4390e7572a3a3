package com.selrezo.rmclub.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.support.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

public abstract class AbstractMapActivity extends MyBaseActivity {

    /**
     * Intent extra key for the model shown on the map.
     */
    public static final String EXTRA_MODEL = "model";

    // Constants for the info markers
    public static final float ANCHOR_X = 0.41f;
    /**
     * Anchor as fractions of the marker image width and height; Y = 1.0 is the bottom edge.
     */
    public static final float ANCHOR_Y = 1.0f;

    /**
     * The space we reserve around all our markers when we auto zoom to the club locations
     */
    public static final int BOUNDS_PADDING = 64;

    /**
     * The fragment that contains the map
     */
    protected SupportMapFragment mMapFragment;

    protected GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_default);

        // Set custom font for some views
        Util.applyCustomFont(this);

        FragmentManager manager = getSupportFragmentManager();
        mMapFragment = (SupportMapFragment) manager.findFragmentById(R.id.map);
        // Lifecycle calls are forwarded to the map fragment, together with onResume and onPause
        // below.
        mMapFragment.onCreate(savedInstanceState);
        mMapFragment.getMapAsync(this::initMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapFragment.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapFragment.onPause();
    }

    @SuppressLint("MissingPermission")
    private void initMap(GoogleMap map) {
        mMap = map;
        // Use the custom layout for the info contents of the markers
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));

        // Activate normal google maps functions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The my-location layer needs the fine location permission; the button setting below
            // is applied regardless.
            mMap.setMyLocationEnabled(true);
        }
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        List<Marker> markers = addMarkers();
        LatLng currentPosition = Util.locationToLatLng(Util.getLastKnownPosition(this));

        // newLatLngBounds needs the map's laid-out size, so the camera moves only after the map
        // has loaded. Markers and position are captured when initMap runs.
        mMap.setOnMapLoadedCallback(() -> mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(calculateBounds(currentPosition, markers), BOUNDS_PADDING)));
    }

    /**
     * Find all markers for the clubs and add them to the map
     */
    public abstract List<Marker> addMarkers();

    /**
     * This function calculates the bounds of the current UI maximizing the zoom level
     *
     * @return The bounds of the marker and the current user's position
     */
    private LatLngBounds calculateBounds(LatLng currentPosition, List<Marker> markers) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The user's position is always included, so the bounds contain at least one point even
        // with no markers.
        builder.include(currentPosition);
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }
        return builder.build();
    }
}
