package com.bravelia.oregon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Shows the traffic map of the area given by the "name", "lat" and "lon" extras, with a marker for
 * each camera of the camera store; tapping a camera's info window opens that camera.
 */
public class TrafficMapActivity extends Activity implements GoogleMap.OnInfoWindowClickListener {
	private static final float CITY_ZOOM = 10;

	private GoogleMap map;
	CameraFeedDbAdapter dbAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		setTitle(getIntent().getStringExtra("name"));
		// A missing extra throws NullPointerException and a non-number NumberFormatException, so
		// callers must pass both as decimal text.
		double lat = Double.parseDouble(getIntent().getStringExtra("lat"));
		double lon = Double.parseDouble(getIntent().getStringExtra("lon"));

		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		map.setTrafficEnabled(true);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), CITY_ZOOM));

		dbAdapter = new CameraFeedDbAdapter().open(this);
		// An empty group asks for the cameras of every group.
		List<CameraFeed> cameras = dbAdapter.getCameras("", getResources());
		// The store is empty only before its first fill; it is then filled from res/raw/cameras
		// and read again. If loading fails, the map shows no markers.
		if (cameras.isEmpty()) {
			LoadCameras();
			cameras = dbAdapter.getCameras("", getResources());
		}
		for (CameraFeed camera : cameras) {
			LatLng position = new LatLng(Double.parseDouble(camera.getLat()), Double.parseDouble(camera.getLon()));
			// The title is the camera name, the key onInfoWindowClick looks the camera up by.
			map.addMarker(new MarkerOptions().position(position).title(camera.getName()));
		}
		map.setOnInfoWindowClickListener(this);
	}

	// Fills the camera store from res/raw/cameras, one camera a line in the store's column order.
	private void LoadCameras() {
		try {
			List<String> lines = new RawResourceFileLoader(getResources()).LoadFile(R.raw.cameras);
			for (String line : lines) {
				// Eight fields a line: id,parentid,name,url,group,lat,lon,description. A comma
				// inside a field shifts the columns, and split drops trailing empty fields, so an
				// empty description gives seven parts and throws.
				String[] parts = line.split(",");
				CameraFeed camera = new CameraFeed();
				camera.setId(Integer.parseInt(parts[0]));
				camera.setParentid(Integer.parseInt(parts[1]));
				camera.setName(parts[2]);
				camera.setUrl(parts[3]);
				camera.setGroupName(parts[4]);
				camera.setLat(parts[5]);
				camera.setLon(parts[6]);
				camera.setDescription(parts[7]);
				dbAdapter.addCamera(getResources(), camera);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		CameraFeed camera = dbAdapter.getCamera(marker.getTitle());
		Intent intent;
		if (TrafficApplication.IsCameraVideo(getResources())) {
			intent = new Intent(this, CameraVideoViewActivity.class);
			// The id travels as text; CamerasTest starts the video screen with "1".
			intent.putExtra("id", String.valueOf(camera.getId()));
		} else {
			// Outside the video areas a camera's url is an image, shown in the web page screen.
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", camera.getUrl());
		}
		intent.putExtra("name", camera.getName());
		startActivity(intent);
	}
}
