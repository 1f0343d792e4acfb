package com.bravelia.oregon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: runs each launcher entry of the manifest as a user would, prints its title and
 * rows, follows its first row to the next screen (on a map: lists its cameras and opens the
 * first), and saves a screenshot of each screen under target/screenshots.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		for (ResolveInfo entry : entries) {
			Intent intent = new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
			Activity list = start(intent);
			ListView listView = awaitRows(list);
			for (String row : rows(listView)) {
				System.out.println("  " + row);
			}
			screenshot(list);
			// Needs the rows laid out; with no rows getChildAt gives null.
			listView.performItemClick(listView.getChildAt(0), 0, 0);
			// Gives null if the click started nothing, and start then fails on it.
			Activity next = start(shadowOf(list).getNextStartedActivity());
			screenshot(next);
			if (next instanceof TrafficMapActivity) {
				GoogleMap map = ((MapFragment) next.getFragmentManager().findFragmentById(R.id.map)).getMap();
				for (Marker marker : map.getMarkers()) {
					System.out.println("  camera: " + marker.getTitle());
				}
				// Needs at least one marker; an empty map throws here.
				map.performInfoWindowClick(map.getMarkers().get(0));
				screenshot(start(shadowOf(next).getNextStartedActivity()));
			}
		}
	}

	static Activity start(Intent intent) throws Exception {
		// The intent must name its component; an implicit intent gives null here.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and becoming visible.
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs the main-thread work the activity posted while starting.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(cls.getSimpleName() + ": " + activity.getTitle());
		return activity;
	}

	/** Waits for the list's worker thread to hand its rows to the list. */
	static ListView awaitRows(Activity activity) throws InterruptedException {
		ListView listView = (ListView) activity.findViewById(R.id.listView1);
		// At most 500 waits of 10 ms, about 5 seconds; on timeout the list comes back with no
		// adapter and callers fail on it.
		for (int i = 0; i < 500 && listView.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return listView;
	}

	/** The text of each row of the list, as its adapter draws it. */
	static List<String> rows(ListView listView) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// A fresh row each time, as convertView is null; the row layout must have R.id.text.
			View row = listView.getAdapter().getView(i, null, listView);
			rows.add(((TextView) row.findViewById(R.id.text)).getText().toString());
		}
		return rows;
	}

	static void screenshot(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The decor must be laid out: a width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Spaces become underscores, e.g. WebViewActivity-I-84_at_Hood_River.png; screens with the
		// same class and title overwrite each other.
		File file = new File("target/screenshots/" + (activity.getClass().getSimpleName() + "-" + activity.getTitle()).replace(' ', '_') + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screenshot: " + file);
	}
}
