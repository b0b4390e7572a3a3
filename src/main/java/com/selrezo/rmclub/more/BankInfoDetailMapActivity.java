/*
 * Places one marker on the map for a single bank or ATM, passed in as JSON under the intent extra
 * "model", which BankInfoDetailsActivity.onShowMapTapped supplies. addMarkers rebuilds the model
 * from that extra. It then builds the marker from the model's coordinates, name and formatted
 * address, and picks the large bank or ATM icon by the model's runtime type.
 */
package com.selrezo.rmclub.more;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractMapActivity;
import com.selrezo.rmclub.model.Atm;
import com.selrezo.rmclub.model.Bank;
import com.selrezo.rmclub.model.BankInfo;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankInfoDetailMapActivity extends AbstractMapActivity {

    @Override
    public List<Marker> addMarkers() {
        // The returned list only ever receives the one marker added below.
        List<Marker> result = new ArrayList<>();

        BankInfo model = getModelFromIntent();

        Double lat = model.getLatitude();
        Double lng = model.getLongitude();
        String title = model.getName();
        String snippet = model.buildAddress(this);

        // Any model that is not a Bank, which means every Atm, gets the ATM icon.
        int drawableId;
        if (model instanceof Bank) {
            drawableId = R.drawable.ic_marker_bank_large;
        }
        else {
            drawableId = R.drawable.ic_marker_bankomat_large;
        }

        result.add(mMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .title(title)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(drawableId))
                .anchor(ANCHOR_X, ANCHOR_Y)));
        return result;
    }

    /**
     * Parses the extra back into a model. A JSONException is printed and leaves the result null.
     */
    public BankInfo getModelFromIntent() {
        BankInfo result = null;
        try {
            JSONObject json = new JSONObject(getIntent().getStringExtra("model"));
            if (json.has("bankingHours")) { // only banks carry banking hours
                result = new Bank(json);
            }
            else {
                result = new Atm(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
