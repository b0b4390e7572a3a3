/*
 * Fills map marker info windows from one inflated layout, setting its title and snippet from the
 * marker on each request while the map keeps its default window frame.
 */
package com.selrezo.rmclub.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selrezo.rmclub.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    @SuppressLint("InflateParams")
    public CustomInfoWindowAdapter(Activity activity) {
        mContentView = activity.getLayoutInflater().inflate(R.layout.map_custom_infocontents, null);
        mTitleView = mContentView.findViewById(R.id.title);
        mSnippetView = mContentView.findViewById(R.id.snippet);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map draw its default frame and call getInfoContents.
        return null;
    }

    private final View mContentView;
    private final TextView mTitleView;
    private final TextView mSnippetView;

    @Override
    public View getInfoContents(Marker marker) {
        mTitleView.setText(marker.getTitle());
        mSnippetView.setText(marker.getSnippet());

        // The same view instance is returned for every marker.
        return mContentView;
    }
}
