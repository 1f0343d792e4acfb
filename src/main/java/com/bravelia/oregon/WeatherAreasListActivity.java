/*
 * Shows a list of location names read from the raw locations resource and opens a forecast page
 * for the tapped one. onCreate parses the resource on a background thread into a MyAdapter, then
 * on the UI thread wraps it in a MyListAdapter and attaches that to the list. onItemClick takes
 * the tapped row's text, parses the same resource again to find the matching line, and passes that
 * line's name and a URL built from its coordinates to WebViewActivity. A banner ad is added unless
 * the application reports a purchase, and the ad's pause, resume and destroy calls follow the
 * activity lifecycle.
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
import java.util.Iterator;
import java.util.List;

public class WeatherAreasListActivity extends Activity implements AdapterView.OnItemClickListener
{ 
	SimpleAdapter simadapter;
	private String name;
	private Button	back;
	private RadioGroup mOptions;
	private String id;
	private ArrayAdapter<String> adapter;
	private ArrayList<String> names = new ArrayList<String>();
	private HashMap<String, String> ids = new HashMap<String, String>();
	private Button viewall;
	protected ListView areasList;
	ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();
	CameraFeedDbAdapter dbAdapter;
	private AdView mAdView;
	MyAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areas_list_layout);
		// With no "name" extra the field falls back to an empty string, so it is never null.
		if(getIntent().hasExtra("name"))
			name = getIntent().getStringExtra("name");
		else
			name = "";
		areasList = (ListView)findViewById(R.id.listView1);		
		// The resource is parsed off the UI thread, and the list is empty until the posted
		// Runnable sets the adapter.
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					mAdapter = new MyAdapter(WeatherAreasListActivity.this);
					try
				    {
				    	List<String> lines = new RawResourceFileLoader(getResources()).LoadFile(R.raw.locations);
				    	for(String line: lines)
				    	{
				    		// Each line is split on commas into id, description, latitude and
				    		// longitude. For example, "12,Coast,45.0,-124.0" adds "Coast", while a
				    		// line whose id parses to 0 is skipped. A line with fewer than two
				    		// fields or a non-numeric id throws, and the catch below ends the loop
				    		// but keeps the rows already added.
				    		String [] parts = line.split(",");
				    		String locationId = parts[0];
				    		String description = parts[1];
				    		if(Integer.parseInt(locationId) != 0) 
				    		{
				    			mAdapter.add(description);
				    		}
				    	}
				    }
				    catch(Exception ex)
				    {
				    	ex.printStackTrace();
				    }
					// This runs even after a parse failure, so a partial or empty list is still
					// shown.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							MyListAdapter wrapper = new MyListAdapter(mAdapter);
							areasList.setAdapter(wrapper);
						}
					});
				}
				catch(final Exception ex)
				{
					// Errors are shown as a toast through runOnUiThread because views may only be
					// touched on the UI thread; ex is final so the Runnable can capture it.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							Toast.makeText(WeatherAreasListActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		};
		t.start();
		areasList.setOnItemClickListener(this);
		AddAdView();
	}
	
	private void AddAdView()
	{
		// The ad is built only when the application reports no purchase, so mAdView stays null
		// otherwise and the lifecycle methods check for that.
		if(!TrafficApplication.getApplication().isPurchased())
		{
			String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			Log.d("Android", "Android ID : " + deviceId);
			mAdView = new AdView(this);
			mAdView.setAdUnitId(TrafficApplication.getAdunitId(getResources()));
			mAdView.setAdSize(AdSize.BANNER);
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
			LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mainLayout.addView(mAdView, params);
			// The emulator is registered as a test device, so ads there are test ads.
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			mAdView.loadAd(adRequest);	
		}		
	}
	
	@Override
	public void onPause()
	{
		// The ad is paused before super.onPause, and on resume it is resumed after super.onResume.
		if(mAdView != null)
			mAdView.pause();
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if(mAdView != null)
			mAdView.resume();
	}
	
	@Override
	public void onDestroy()
	{
		if(mAdView != null)
			mAdView.destroy();
		super.onDestroy();
	}
		
	class LoadAdapterTask extends AsyncTask<Void, String, Void>
	{
        @Override
        protected Void doInBackground(Void... result)
        {
			return null;
        }
        
        @Override
        protected void onProgressUpdate(String... result)
        {
        }
        
        @Override
        protected void onPostExecute(Void result)
        {
        }
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	{
		// The row is identified by the text in its R.id.text view, which MyAdapter fills with the
		// description. The lookup therefore matches on description text, and the first line with
		// an equal description wins. If no line matches, nothing is started. A line with fewer
		// than four fields throws, and the catch stops the search.
		String description = ((TextView)arg1.findViewById(R.id.text)).getText().toString();
		try
	    {
	    	List<String> lines = new RawResourceFileLoader(getResources()).LoadFile(R.raw.locations);
	    	for(String line: lines)
	    	{
	    		String [] parts = line.split(",");
	    		String locationId = parts[0];
	    		String foundDescription = parts[1];
	    		String latitude = parts[2];
	    		String longitude = parts[3];
	    		if(foundDescription.equals(description))
	    		{
	    			Intent mapViewIntent = new Intent(WeatherAreasListActivity.this, WebViewActivity.class);
	    			mapViewIntent.putExtra("name", description);
	    			// Latitude and longitude are inserted as the raw text from the file, with no
	    			// parsing.
	    			String url = String.format("http://mobile.weather.gov/index.php?lat=%s&lon=%s", latitude, longitude);
        			mapViewIntent.putExtra("url", url);
        			startActivity(mapViewIntent);
        			break;	    			
	    		}
	    	}
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The "Clear Cache" item only calls invalidateViews, which redraws the visible rows. It
		// returns true to mark the click as handled.
		MenuItem clearCache = menu.add("Clear Cache");
		clearCache.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item) 
			{
				areasList.invalidateViews();
				return true;
			}			
		});
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Forwards the row count and row views to the wrapped adapter and re-sends its change and
	 * invalidation events, so rows added to the wrapped adapter later still refresh the list.
	 * getItem returns null, and each item id is just the row position.
	 */
	private class MyListAdapter extends BaseAdapter
	{
		Adapter mAdapter;
		public MyListAdapter(Adapter adapter)
		{
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(new DataSetObserver(){
                @Override
                public void onChanged() {
                    super.onChanged();
                    MyListAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    MyListAdapter.this.notifyDataSetInvalidated();
                }
            });
		}
		@Override
		public int getCount() 
		{
			return mAdapter.getCount();		
		}
		@Override
		public Object getItem(int position) 
		{
			return null;
		}
		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// The convertView and parent are not passed on, so every row is inflated fresh rather
			// than recycled.
			return mAdapter.getView(position, null, null);
		}
	};	
	
	/**
	 * The layout resource id passed to the superclass is 0 because getView inflates
	 * areas_list_item itself. When convertView is supplied it is reused, and only the icon and
	 * text are reset on it.
	 */
	private class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context context) {
			super(context, 0);

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.areas_list_item, null);
			}
			String name = getItem(position);
			
			ImageView iv = ((ImageView) convertView.findViewById(R.id.image));
			iv.setAnimation(null);
			Drawable drawable = getResources().getDrawable(R.drawable.weather);
			iv.setImageDrawable(drawable);
			
			TextView tv = ((TextView) convertView.findViewById(R.id.text));
			tv.setAnimation(null);
			tv.setText(name);
			return convertView;
		}
	}
}
