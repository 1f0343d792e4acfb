/*
 * Starts the map and web page screens directly with the extras that the list screens send. It
 * checks each screen's title, the map's traffic flag and centre, and the URL the web view loaded.
 */
package com.bravelia.oregon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void mapCentresOnTheAreaWithTrafficShown() throws Exception {
		// Latitude and longitude are strings, since TrafficMapActivity parses them from string
		// extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrafficMapActivity.class)
				.putExtra("name", "Eugene").putExtra("lat", "44.0521").putExtra("lon", "-123.0868");
		Activity activity = LaunchApp.start(intent);
		assertEquals("Eugene", activity.getTitle());
		GoogleMap map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
		assertTrue(map.isTrafficEnabled());
		// An exact comparison holds because the map keeps the LatLng built from the parsed
		// doubles, and a delta of 0 allows no rounding.
		assertEquals(44.0521, map.getCameraPosition().target.latitude, 0);
		assertEquals(-123.0868, map.getCameraPosition().target.longitude, 0);
	}

	@Test
	public void webPageLoadsTheGivenUrl() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("name", "Bend").putExtra("url", "http://mobile.weather.gov/index.php?lat=44.0582&lon=-121.3153");
		Activity activity = LaunchApp.start(intent);
		assertEquals("Bend", activity.getTitle());
		// WebViewActivity uses the WebView itself as its content view, so it is the only child of
		// the content frame.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertEquals("http://mobile.weather.gov/index.php?lat=44.0582&lon=-121.3153",
				shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
	}
}
