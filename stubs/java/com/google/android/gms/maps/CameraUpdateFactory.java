// Stand-in for Google Maps' CameraUpdateFactory (Google Play services is not available here); see README.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }

    /** Centres on the bounds; without a renderer the zoom is not computed. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // The padding is ignored here; real Maps fits the bounds inside the view, inset by that
        // many pixels.
        return new CameraUpdate(new CameraPosition(bounds.getCenter(), 0f));
    }
}
