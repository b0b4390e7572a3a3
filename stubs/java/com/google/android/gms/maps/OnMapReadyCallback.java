// Stand-in for Google Maps' OnMapReadyCallback (Google Play services is not available here); see README.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
