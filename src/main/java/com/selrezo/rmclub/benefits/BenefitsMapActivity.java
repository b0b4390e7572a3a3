/*
 * Shows one benefit on the map. addMarkers reads the benefit passed as a JSON string in the
 * "model" intent extra and rebuilds it. It adds a single marker at the benefit's coordinates, with
 * its name as the title and its built address as the snippet, and returns the marker in a list to
 * the base map activity.
 */
package com.selrezo.rmclub.benefits;

import android.content.Intent;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractMapActivity;
import com.selrezo.rmclub.model.Benefit;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BenefitsMapActivity extends AbstractMapActivity {


    @Override
    public List<Marker> addMarkers() {

        List<Marker> out = new ArrayList<Marker>();

        try {
            Intent intent = getIntent();
            String modelString = intent.getStringExtra("model");
            // If the extra cannot be parsed, a JSONException skips the marker. The stack trace is
            // printed and the list is returned empty.
            Benefit model = new Benefit(new JSONObject(modelString));
            Double lat = model.getLatitude();
            Double lng = model.getLongitude();
            String title = model.getName();
            String snippet = model.buildAddress(this);
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .title(title)
                    .snippet(snippet)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_benefit_large))
                    .anchor(ANCHOR_X, ANCHOR_Y));
            out.add(marker);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return out;
    }
}
