/*
 * Tests the camera features against a camera store that is emptied before each test. One path goes
 * from the camera list to the map with the shipped cameras and then to a camera page. Other tests
 * cover the video screen with its favourite and back buttons and its error toast, and the store's
 * rules for replacing, skipping, grouping and deleting.
 */
package com.bravelia.oregon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CamerasTest {
	/**
	 * Opened fresh for each test by emptyStore. Tests that add cameras write through it.
	 */
	private CameraFeedDbAdapter store;

	/** The store keeps its database in static fields; each test starts with an empty one. */
	@Before
	public void emptyStore() throws Exception {
		// Each static handle is closed if set and then nulled, so the following open starts from
		// nothing.
		for (String name : new String[] { "mDb", "mDbHelper" }) {
			Field field = CameraFeedDbAdapter.class.getDeclaredField(name);
			field.setAccessible(true);
			if (field.get(null) != null) {
				((AutoCloseable) field.get(null)).close();
			}
			field.set(null, null);
		}
		store = new CameraFeedDbAdapter().open(RuntimeEnvironment.getApplication());
	}

	/**
	 * Every test camera gets longitude -122.6, uses its name as its description and leaves
	 * parentid at 0.
	 */
	private CameraFeed camera(int id, String name, String url, String group, String lat) {
		CameraFeed camera = new CameraFeed();
		camera.setId(id);
		camera.setName(name);
		camera.setUrl(url);
		camera.setGroupName(group);
		camera.setLat(lat);
		camera.setLon("-122.6");
		camera.setDescription(name);
		return camera;
	}

	@Test
	public void mapFromTheCameraListShowsTheShippedCamerasAndOpensOne() throws Exception {
		Intent launcher = new Intent(RuntimeEnvironment.getApplication(), CameraAreasListActivity.class)
				.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ListView list = LaunchApp.awaitRows(LaunchApp.start(launcher));
		// Index 1 of the Cameras list is Portland (the Oregon row is 0), so the map opens on
		// Portland.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity mapScreen = LaunchApp.start(shadowOf((Activity) list.getContext()).getNextStartedActivity());
		GoogleMap map = ((MapFragment) mapScreen.getFragmentManager().findFragmentById(R.id.map)).getMap();
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMarkers()) {
			titles.add(marker.getTitle());
		}
		// The store is empty, so TrafficMapActivity loads res/raw/cameras itself, and all 7
		// shipped cameras become markers.
		assertEquals(7, titles.size());
		Marker hoodRiver = map.getMarkers().get(titles.indexOf("I-84 at Hood River"));
		// A delta of 0 works because the marker holds exactly the double parsed from the stored
		// latitude string.
		assertEquals(45.708, hoodRiver.getPosition().latitude, 0);

		// The shipped settings have camera video off, so the tap opens the web page screen with
		// the camera's URL instead of the video screen.
		map.performInfoWindowClick(hoodRiver);
		Intent page = shadowOf(mapScreen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("I-84 at Hood River", page.getStringExtra("name"));
		assertEquals("http://www.tripcheck.com/roadcams/cams/i84hoodriver.jpg", page.getStringExtra("url"));
	}

	private Activity startVideo() throws Exception {
		// The camera is stored first because the video screen looks it up by the id extra, which
		// is passed as the string "1" just as the map sends it.
		store.addCamera(RuntimeEnvironment.getApplication().getResources(),
				camera(1, "SR 14 at Vancouver", "rtsp://<wsdot>/sr14.jpg", "SR 14", "45.6"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraVideoViewActivity.class)
				.putExtra("id", "1").putExtra("name", "SR 14 at Vancouver");
		return LaunchApp.start(intent);
	}

	@Test
	public void videoPlaysTheStoredCameraAndKeepsItAsFavorite() throws Exception {
		Activity video = startVideo();
		assertEquals("SR 14 at Vancouver", video.getTitle());
		VideoView view = (VideoView) video.findViewById(R.id.videoView1);
		assertEquals("http://images.wsdot.wa.gov/sr14.jpg", shadowOf(view).getVideoURIString());
		LinearLayout main = (LinearLayout) video.findViewById(R.id.mainLayout);
		assertEquals("YOUR_AD_UNIT_ID_OREGON", ((AdView) main.getChildAt(main.getChildCount() - 1)).getAdUnitId());

		video.findViewById(R.id.add_to_favorites).performClick();
		// A second click still leaves a single entry, because favourites are keyed by the camera's
		// name.
		video.findViewById(R.id.add_to_favorites).performClick();
		SharedPreferences favorites = video.getSharedPreferences(CameraVideoViewActivity.PREF_FILE_NAME, 0);
		assertEquals(1, favorites.getAll().size());
		assertEquals("SR 14 at Vancouver", favorites.getString("SR 14 at Vancouver", null));

		video.findViewById(R.id.back).performClick();
		assertTrue(video.isFinishing());
	}

	@Test
	public void videoErrorIsShownAndClosesTheScreen() throws Exception {
		Activity video = startVideo();
		VideoView view = (VideoView) video.findViewById(R.id.videoView1);
		// This plays a player error with what 1 and extra 0 and no player object.
		shadowOf(view).getOnErrorListener().onError(null, 1, 0);
		// Idling lets the posted toast and finish run before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("play video error!", ShadowToast.getTextOfLatestToast());
		assertTrue(video.isFinishing());
	}

	@Test
	public void storeReplacesByNameSkipsNoLocationAndListsByGroup() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		store.addCamera(resources, camera(1, "A", "rtsp://<wsdot>/a.jpg", "I-5", "45.1"));
		// The second camera named "A" replaces the first, which is why the later lookup by name
		// gives the a2 URL.
		store.addCamera(resources, camera(2, "A", "http://host/a2.jpg", "I-5", "45.2"));
		store.addCamera(resources, camera(3, "B", "http://host/b.jpg", "I-84", "45.3"));
		// A latitude of "0" is refused: -1 comes back and the camera is not stored.
		assertEquals(-1L, (long) store.addCamera(resources, camera(4, "C", "http://host/c.jpg", "I-84", "0")));

		assertEquals("http://host/a2.jpg", store.getCamera("A").getUrl());
		assertEquals("[I-5, I-84]", store.getGroups().toString());
		// An empty group lists all groups, here A and B, since C was never stored.
		assertEquals(2, store.getCameras("", resources).size());
		assertEquals("B", store.getCameras("I-84", resources).get(0).getName());
		assertEquals(1, store.getCameras("I-84", resources).size());

		assertTrue(store.deleteCamera(3));
		// A name no longer stored gives a CameraFeed with empty fields, not null.
		assertEquals(null, store.getCamera("B").getName());
		assertEquals(1, store.getCameras("", resources).size());
	}
}
