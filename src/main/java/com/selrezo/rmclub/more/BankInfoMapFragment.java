/*
 * Map tab that draws one marker for each bank or ATM in the shared list adapter and frames them
 * together with the user's last known position. The map arrives asynchronously through initMap,
 * and the adapter calls onBankInfoUpdated after each setData. Both paths end in redrawMarkers,
 * which needs both the map and the adapter to be present. Each marker's id is mapped to its model,
 * so a tap on its info window opens BankInfoDetailsActivity with that model as JSON.
 */
package com.selrezo.rmclub.more;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractMapActivity;
import com.selrezo.rmclub.common.CustomInfoWindowAdapter;
import com.selrezo.rmclub.model.Atm;
import com.selrezo.rmclub.model.Bank;
import com.selrezo.rmclub.model.BankInfo;
import com.selrezo.rmclub.support.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BankInfoMapFragment extends SupportMapFragment implements GoogleMap.OnInfoWindowClickListener, BankInfoRecyclerViewAdapter.BankInfoUpdateListener {
	
	private static final String TAG = "BankInfoMapFragment";
		
	private final static float INITIAL_MAP_ZOOM = 12.0f;
	
	/**
	 * Null until getMapAsync delivers the map; redrawMarkers returns early while it is null.
	 */
	protected GoogleMap mMap;
	
	/**
	 * Markers currently on the map, removed and rebuilt on every redraw.
	 */
	private final List<Marker> mMarkers = new ArrayList<>();

	/**
	 * Maps marker id to model for onInfoWindowClick. Entries are added on each redraw.
	 */
	private final Map<String, BankInfo> mMarkerData = new HashMap<>();
	private BankInfoRecyclerViewAdapter mListAdapter;

	/**
	 * Last bounds built, kept in a field so the deferred camera listener reads the current value.
	 */
	private LatLngBounds mBounds = null;
	
	public static BankInfoMapFragment newInstance(BankInfoRecyclerViewAdapter listAdapter) {
        BankInfoMapFragment instance = new BankInfoMapFragment();
        instance.mListAdapter = listAdapter;
		return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = super.onCreateView(inflater, container, savedInstanceState);
		
		// The update listener is registered here, before the map exists, so an early data update
		// finds mMap null and returns. initMap then draws the markers once the map arrives.
		getMapAsync(this::initMap);
		if (mListAdapter != null) {
			mListAdapter.setBankInfoUpdateListener(this);
		}

		return result;
	}
	
	private void initMap(GoogleMap googleMap) {
		mMap = googleMap;
		FragmentActivity activity = requireActivity();
		mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(activity));
		// The my-location layer and button are turned on only when fine location is already
		// granted; no permission is requested here.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			mMap.setMyLocationEnabled(true);
			mMap.getUiSettings().setMyLocationButtonEnabled(true);
		}

		mMap.setOnInfoWindowClickListener(this);
		// The camera starts centred on the last known position at zoom 12, before redrawMarkers
		// frames the results.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Util.locationToLatLng(Util.getLastKnownPosition(getActivity())), INITIAL_MAP_ZOOM));
		redrawMarkers();
	}
		
	public void redrawMarkers() {
		// A fragment the system recreated has no adapter; the activity replaces it with its own.
		if (mMap == null || mListAdapter == null) {
			Log.d(TAG, "No map or no adapter yet - do not redraw Markers now");
			return;
		}
		
		// Old markers are removed first so that a refresh doesn't stack duplicates.
		for (Marker marker : mMarkers) {
			marker.remove();
		}
		mMarkers.clear();
		
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		for (int i=0; i<mListAdapter.getItemCount(); i++) {
			BankInfo bankInfo = mListAdapter.getItem(i);

            Marker marker = null;
            // Entries that are neither Bank nor Atm get no marker and stay out of the bounds.
            if (bankInfo instanceof Bank) {
                marker = mMap.addMarker(buildBankMarkerOptions((Bank)bankInfo));
            } else if (bankInfo instanceof Atm) {
                marker = mMap.addMarker(buildAtmMarkerOptions((Atm)bankInfo));
            }
			if (marker != null) {
				mMarkers.add(marker);
				mMarkerData.put(marker.getId(), bankInfo);
				builder.include(marker.getPosition());
			}
		}
		
		// With no markers the builder holds no points, and LatLngBounds.Builder.build would throw,
		// so the camera stays where it is.
		if (mMarkers.size() == 0) {
			return;
		}
		
		// The user's position is added so the framed area shows both the results and the user. For
		// example, one ATM across town yields bounds spanning both points.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			builder.include(Util.locationToLatLng(Util.getLastKnownPosition(activity)));
		}
		
		mBounds = builder.build();
		try {
			// Keeps BOUNDS_PADDING px of padding around the bounds. newLatLngBounds without a size throws when
			// the map has not been laid out yet, which the catch handles.
			mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mBounds, AbstractMapActivity.BOUNDS_PADDING));
		} catch (Exception e) {
			// map not laid out yet: move the camera once it has a size
			mMap.setOnCameraChangeListener(cameraPosition -> {
				// Runs on the first camera change after layout, then unregisters itself so later
				// pans aren't snapped back to the bounds.
				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBounds, AbstractMapActivity.BOUNDS_PADDING));
				mMap.setOnCameraChangeListener(null);
			});
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Markers without an entry yield null and are ignored.
		BankInfo bankInfo = mMarkerData.get(marker.getId());
        if (bankInfo != null) {
            Intent intent = new Intent(getActivity(), BankInfoDetailsActivity.class);
            JSONObject json = bankInfo.toJSONObject();
            intent.putExtra(BankInfoDetailsActivity.INTENT_EXTRA_BANKINFO, json.toString());
            startActivity(intent);
        }
	}

	@Override
	public void onBankInfoUpdated() {
		redrawMarkers();
	}

    private MarkerOptions buildBankMarkerOptions(Bank bank){
        return new MarkerOptions()
                .position(new LatLng(bank.getLatitude(), bank.getLongitude()))
                .title(bank.getName())
                .snippet(bank.buildAddress(getActivity()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bank_large))
                .anchor(AbstractMapActivity.ANCHOR_X, AbstractMapActivity.ANCHOR_Y);
    }

    private MarkerOptions buildAtmMarkerOptions(Atm atm) {
        return new MarkerOptions()
                .position(new LatLng(atm.getLatitude(), atm.getLongitude()))
                .title(atm.getName())
                .snippet(atm.buildAddress(getActivity()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bankomat_large))
                .anchor(AbstractMapActivity.ANCHOR_X, AbstractMapActivity.ANCHOR_Y);
    }
}
