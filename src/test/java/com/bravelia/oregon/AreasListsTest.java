/*
 * Runs each launcher screen as the launcher would, finding it by its label and checking its ad
 * banner. It then compares the screen's row texts with the shipped list. Tapping a row is checked
 * against the intent it starts, and the options panel action is checked to make the list ask for a
 * new layout. Every check goes through LaunchApp, so these tests share its way of starting an
 * activity, waiting for rows and reading row text.
 */
package com.bravelia.oregon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AreasListsTest {

	/** Starts the launcher entry labelled label, as the launcher does, and waits for its rows. */
	private ListView startFromLauncher(String label) throws Exception {
		// Setting the package limits the query to this app's own launcher entries.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
			if (label.equals(entry.loadLabel(RuntimeEnvironment.getApplication().getPackageManager()).toString())) {
				// The matched entry's intent is copied with an explicit class, because
				// LaunchApp.start loads the activity class named by the component.
				Activity activity = LaunchApp.start(new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name));
				LinearLayout main = (LinearLayout) activity.findViewById(R.id.mainLayout);
				// The banner is taken to be the last child of mainLayout, so adding a view after
				// it breaks this cast or this assertion.
				AdView banner = (AdView) main.getChildAt(main.getChildCount() - 1);
				assertEquals("YOUR_AD_UNIT_ID_OREGON", banner.getAdUnitId());
				// The rows come from a worker thread. awaitRows polls up to 500 times at 10 ms
				// (about 5 s) until an adapter is set, and returns the list even if none arrives.
				return LaunchApp.awaitRows(activity);
			}
		}
		// Reached only when no entry's label matches, so a renamed launcher label fails with that
		// label in the message.
		throw new AssertionError("no launcher entry " + label);
	}

	/** Taps the row showing name and returns the intent that the tap starts. */
	private Intent tap(ListView list, String name) {
		// The row view is built at the index where name appears among the drawn row texts. For
		// "Salem" in the Traffic list that index is 1.
		View row = list.getAdapter().getView(LaunchApp.rows(list).indexOf(name), null, list);
		// Position and id are passed as 0 for every row, so only the row view itself carries which
		// area was tapped.
		list.performItemClick(row, 0, 0);
		// The shadow records the intent without starting the screen. It gives null when the tap
		// started nothing, which then fails in the caller's getComponent.
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	@Test
	public void trafficListLeavesOutTheStateAndOpensTheMap() throws Exception {
		ListView list = startFromLauncher("Traffic");
		// The Traffic list has the five cities without the state row that the Cameras list starts
		// with.
		assertEquals("[Portland, Salem, Eugene, Bend, Medford]", LaunchApp.rows(list).toString());
		Intent map = tap(list, "Salem");
		assertEquals(TrafficMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Salem", map.getStringExtra("name"));
		// Coordinates travel as strings because TrafficMapActivity reads its "lat" and "lon"
		// extras with getStringExtra and parses them.
		assertEquals("44.9429", map.getStringExtra("lat"));
		assertEquals("-123.0351", map.getStringExtra("lon"));
	}

	@Test
	public void cameraListKeepsTheStateAndOpensTheMap() throws Exception {
		ListView list = startFromLauncher("Cameras");
		assertEquals("[Oregon, Portland, Salem, Eugene, Bend, Medford]", LaunchApp.rows(list).toString());
		Intent map = tap(list, "Oregon");
		assertEquals(TrafficMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Oregon", map.getStringExtra("name"));
		assertEquals("43.8041", map.getStringExtra("lat"));
		assertEquals("-120.5542", map.getStringExtra("lon"));
	}

	@Test
	public void weatherListOpensTheWeatherPage() throws Exception {
		ListView list = startFromLauncher("Weather");
		assertEquals("[Portland, Salem, Eugene, Bend, Medford]", LaunchApp.rows(list).toString());
		Intent page = tap(list, "Bend");
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("Bend", page.getStringExtra("name"));
		// The weather page URL carries the tapped area's latitude and longitude as query
		// parameters.
		assertEquals("http://mobile.weather.gov/index.php?lat=44.0582&lon=-121.3153", page.getStringExtra("url"));
	}

	@Test
	public void clearCacheRedrawsTheRowsOfEachList() throws Exception {
		for (String label : new String[] { "Traffic", "Cameras", "Weather" }) {
			ListView list = startFromLauncher(label);
			// Idling first runs any pending layout, so the assertion below starts from a list that
			// has no layout request.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(list.isLayoutRequested());
			Window window = ((Activity) list.getContext()).getWindow();
			// This fires the options menu item with id 0 as if it were chosen. It returns true
			// only when the screen handles that item.
			assertTrue(window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 0, 0));
			// The label is the message, so a failure names which of the three lists did not
			// redraw.
			assertTrue(label, list.isLayoutRequested());
		}
	}
}
