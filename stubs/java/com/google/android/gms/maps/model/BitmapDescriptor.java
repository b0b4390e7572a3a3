// Stand-in for Google Maps' BitmapDescriptor (Google Play services is not available here); see README.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
