/*
 * Checks the values read from the shipped settings resource and a put-then-get round trip through
 * the app's preferences.
 */
package com.bravelia.oregon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficApplicationSettingsTest {

	@Test
	public void shippedSettingsGiveOregonsValues() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		assertEquals("Oregon", TrafficApplication.getAreaName(resources));
		assertEquals("YOUR_AD_UNIT_ID_OREGON", TrafficApplication.getAdunitId(resources));
		assertEquals("inapp.co", TrafficApplication.getInAppId(resources));
		// Both camera flags are off, which is why a tap on a map camera opens the web page screen
		// rather than video.
		assertFalse(TrafficApplication.IsCameraVideo(resources));
		assertFalse(TrafficApplication.IsCameraWeb(resources));
		assertFalse(TrafficApplication.getApplication().isPurchased());
	}

	@Test
	public void preferencesKeepWhatIsPut() {
		Context context = RuntimeEnvironment.getApplication();
		// A key that was never put gives null, not an empty string.
		assertNull(TrafficApplication.getPref("area", context));
		TrafficApplication.putPref("area", "Bend", context);
		assertEquals("Bend", TrafficApplication.getPref("area", context));
	}
}
