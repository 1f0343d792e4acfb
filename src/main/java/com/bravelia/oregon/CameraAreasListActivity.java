/*
 * Lists area names read from the raw locations file and, when one is tapped, opens
 * TrafficMapActivity with that area's name and coordinates. The file is read twice. A background
 * thread fills MyAdapter with the second comma-separated field of each line. onItemClick reads it
 * again to find the line matching the tapped row and takes its third and fourth fields.
 * MyListAdapter wraps MyAdapter and relays its change notifications to the ListView, which gets
 * the wrapper on the UI thread once loading ends. A banner ad is appended unless the app reports a
 * purchase, and it follows the activity's pause, resume and destroy calls.
 */
package com.bravelia.oregon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CameraAreasListActivity extends Activity implements AdapterView.OnItemClickListener {

    private Button viewall;
    private Button back;
    private RadioGroup mOptions;
    private String name;
    private String id;
    private ArrayList<String> names = new ArrayList<String>();
    private HashMap<String, String> ids = new HashMap<String, String>();
    private ArrayAdapter<String> adapter;
    ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();
    protected ListView areasList;
    SimpleAdapter simadapter;
    CameraFeedDbAdapter dbAdapter;
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.areas_list_layout);
        // The name extra is optional; without it the field falls back to an empty string, so it is
        // never null.
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }
        else {
            name = "";
        }

        areasList = (ListView)findViewById(R.id.listView1);
        // The raw file is read off the UI thread, and the adapter is attached to the ListView
        // afterwards inside runOnUiThread, because views may only be touched on the UI thread.
        Thread thread = new Thread()
        {
            public void run()
            {
                try {
                    mAdapter = new MyAdapter(CameraAreasListActivity.this);
                    try {
                        // Each line's second field becomes a row. For example, a line
                        // "7,Salem,44.9,-123.0" adds "Salem". A line with no comma throws, and the
                        // catch below stops the loop, so the rows added so far are kept.
                        List<String> items = new RawResourceFileLoader(getResources()).LoadFile(R.raw.locations);
                        for (String input : items) {
                            String[] parts = input.split(",");
                            String id = parts[0];
                            String name = parts[1];
                            mAdapter.add(name);
                        }
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }

                    // Reached even when reading failed, so the list is still attached, possibly
                    // empty or partial.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyListAdapter a = new MyListAdapter(mAdapter);
                            areasList.setAdapter(a);
                        }
                    });
                }
                catch (final Exception ex)
                {
                    // Errors outside the file reading, such as failing to build the adapter, show
                    // as a long toast; ex is final so the Runnable can capture it.
                    runOnUiThread( new Runnable() {
                        public void run() {
                            Toast.makeText(CameraAreasListActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
        // Set right away, before the background thread attaches an adapter; until then the list
        // has no rows to tap.
        areasList.setOnItemClickListener(this);
        AddAdView();
    }

    /**
     * Builds a banner ad in code and appends it to mainLayout only when no purchase is recorded,
     * with the emulator marked as a test device; otherwise mAdView stays null, which the lifecycle
     * methods check.
     */
    private void AddAdView()
    {
        if (!TrafficApplication.getApplication().isPurchased()) {
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Log.d("Android", "Android ID : " + android_id);
            mAdView = new AdView(this);
            mAdView.setAdUnitId(TrafficApplication.getAdunitId(getResources()));
            mAdView.setAdSize(AdSize.BANNER);
            LinearLayout layout= (LinearLayout) findViewById(R.id.mainLayout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layout.addView(mAdView, params);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * The ad is paused before the activity pauses, while onResume resumes it after super, the
     * reverse order.
     */
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Finds the tapped area by the text in the row's text view, not through the adapter. The file
     * is scanned from the top and the first line whose second field equals that text wins, so
     * duplicate names resolve to the earliest line. Its third and fourth fields go out as "lat"
     * and "lon" string extras. With no match nothing starts; a line with fewer than four fields
     * throws, ends the scan, and is only printed.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        TextView tv = (TextView)arg1.findViewById(R.id.text);
        String name = tv.getText().toString();

        try {
            List<String> items = new RawResourceFileLoader(getResources()).LoadFile(R.raw.locations);
            for (String input : items) {
                String[] parts = input.split(",");
                String id = parts[0];
                String areaName = parts[1];
                String lat = parts[2];
                String lon = parts[3];

                if (areaName.equals(name)) {
                    Intent intent = new Intent(this, TrafficMapActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                    startActivity(intent);
                    break;
                }
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    class LoadAdapterTask extends AsyncTask<Void, String, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        protected void onProgressUpdate(String... names) {
        }

        protected void onPostExecute(Void a) {
        }
    }

    /**
     * Wraps another Adapter, forwarding count and row views to it. The observer turns each change
     * or invalidation of the source into the same notification here, so rows added to the source
     * later reach the ListView.
     */
    private class MyListAdapter extends BaseAdapter {
        Adapter mAdapter;

        public MyListAdapter(Adapter source) {
            mAdapter = source;
            DataSetObserver observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    notifyDataSetInvalidated();
                }
            };

            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item object; onItemClick reads the row's text instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Passing null for convertView and parent means the source inflates a fresh row on
            // every call.
            return mAdapter.getView(position, null, null);
        }
    }

    /**
     * Holds area names and inflates its own row layout in getView, which is why the superclass
     * gets resource id 0.
     */
    private class MyAdapter extends ArrayAdapter<String>
    {
        public MyAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Reuses a recycled row when given one, otherwise inflates areas_list_item without a
            // parent.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.areas_list_item, null);
            }

            final String name = getItem(position);
            ImageView iv = (ImageView)convertView.findViewById(R.id.image);
            // Clears any animation left on a reused view; every row gets the same city icon.
            iv.setAnimation(null);
            Drawable drawable = getResources().getDrawable(R.drawable.city);
            iv.setImageDrawable(drawable);

            TextView tv = (TextView)convertView.findViewById(R.id.text);
            tv.setAnimation(null);
            tv.setText(name);

            return convertView;
        }
    }

    /**
     * Written by the loading thread, then read in the runOnUiThread block that wraps it.
     */
    MyAdapter mAdapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item1 = menu.add("Clear Cache");
        item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Invalidating the views makes the ListView redraw visible rows through getView.
                areasList.invalidateViews();
                return true;
            }
        });
        return(super.onCreateOptionsMenu(menu));
    }
}
