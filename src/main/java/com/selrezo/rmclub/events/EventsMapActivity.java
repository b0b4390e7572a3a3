/*
 * Shows a map with a single marker for one event. The event arrives as a JSON string in the
 * "model" intent extra, and the marker is titled with the event name and shows its address as the
 * snippet.
 */
package com.selrezo.rmclub.events;

import android.content.Intent;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractMapActivity;
import com.selrezo.rmclub.model.Event;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsMapActivity extends AbstractMapActivity {

    @Override
    public List<Marker> addMarkers() {
        List<Marker> ret = new ArrayList<>();
        try {
            Intent intent = getIntent();

            String json = intent.getStringExtra("model");
            // If the JSON cannot be parsed, the exception is caught and an empty marker list is
            // returned.
            Event event = new Event(new JSONObject(json));

            Double latitude = event.getLatitude();
            Double longitude = event.getLongitude();
            String eventName = event.getEventName();
            String eventAddress = event.buildAddress(this);

            // The coordinates are unboxed into a LatLng, so both must be non-null. The anchor
            // offsets come from the base map activity.
            Marker m = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latitude, longitude))
                            .title(eventName)
                            .snippet(eventAddress)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_event_large))
                            .anchor(ANCHOR_X, ANCHOR_Y)
            );
            ret.add(m);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
