package com.bravelia.oregon;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Shows the traffic map of the area given by the "name", "lat" and "lon" extras.
 */
public class TrafficMapActivity extends Activity {
	private static final float CITY_ZOOM = 10;

	private GoogleMap map;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		setTitle(getIntent().getStringExtra("name"));
		double lat = Double.parseDouble(getIntent().getStringExtra("lat"));
		double lon = Double.parseDouble(getIntent().getStringExtra("lon"));

		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		map.setTrafficEnabled(true);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), CITY_ZOOM));
	}
}
