// Stand-in for Google Maps' UiSettings (Google Play services is not available here); see README.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Starts false here; the real default is true.
     */
    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
