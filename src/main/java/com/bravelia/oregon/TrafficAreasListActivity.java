/*
 * Lists traffic areas from the R.raw.locations resource and opens a map for the tapped one.
 * onCreate loads the file on a background thread into MyAdapter, skipping rows whose id is 0. It
 * then wraps that adapter in MyListAdapter on the UI thread and attaches it to the list.
 * onItemClick rereads the same file, finds the row whose second field equals the tapped label and
 * starts TrafficMapActivity with name, lat and lon extras. A banner ad is added when
 * TrafficApplication reports the app as not purchased, and its pause, resume and destroy calls
 * follow the activity lifecycle.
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

public class TrafficAreasListActivity extends Activity implements AdapterView.OnItemClickListener {
	private String name;
	
	private String id;
	private Button back;
	private Button viewall;
	
	private ArrayAdapter<String> adapter;
	protected ListView areasList;
	MyAdapter mAdapter;
    private RadioGroup mOptions;
    
    private ArrayList<String> names = new ArrayList<String>();
    private HashMap<String, String> ids = new HashMap<String, String>();
    private AdView mAdView;
    CameraFeedDbAdapter dbAdapter;
    SimpleAdapter simadapter;
    ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();
    
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.areas_list_layout);
	   
	   // The "name" extra is optional; it falls back to "" when the intent lacks it.
	   if(getIntent().hasExtra("name")) {
		   name = getIntent().getStringExtra("name");
	   } else {
		   name = "";
	   }	   
	   areasList = (ListView)findViewById(R.id.listView1);
	   // The file is read off the UI thread. All rows are added to MyAdapter before it is
	   // attached, and setAdapter runs through runOnUiThread because views may only be touched on
	   // the UI thread.
	   Thread thread = new Thread(){
		   @Override
		   public void run() {
			  try {
				    mAdapter = new MyAdapter(TrafficAreasListActivity.this);
					List<String> lines;
					try {
						RawResourceFileLoader loader = new RawResourceFileLoader(getResources());
		                lines = loader.LoadFile(R.raw.locations);
		                for(int i=0; i<lines.size();i++){
		                	String l = lines.get(i);
		                	String[] parts = l.split(",");
		                	String id = parts[0];
		                	String name = parts[1];
		                	// Rows read as "id,name,lat,lon"; for example, "0,..." is skipped and
		                	// "5,Downtown,..." adds "Downtown". A non-numeric id throws, which
		                	// ends the loop, but the rows added so far are still shown.
		                	if (Integer.parseInt(id) != 0)
		                		mAdapter.add(name);
		                	
		                }
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MyListAdapter listAdapter = new MyListAdapter(mAdapter);
							areasList.setAdapter(listAdapter);
						}					   
				   });
				  
			  } catch (final Exception ex) {
				  // The exception is declared final so the Runnable can capture it, and the toast
				  // is posted to the UI thread.
				  runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(TrafficAreasListActivity.this, ex.toString(), Toast.LENGTH_LONG).show();						
					}
				});
			}
		}
	};
	thread.start();
	// The listener is registered right after the thread starts, before any adapter exists; clicks
	// can only arrive once rows are shown.
	areasList.setOnItemClickListener(this);
	AddAdView();
	
}
    
    private void AddAdView() {
		// mAdView stays null when this branch is skipped, which is why the lifecycle methods below
		// check it.
		if(!TrafficApplication.getApplication().isPurchased())
		{
			// The Android ID is read only for this debug log line.
			String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID); 
			Log.d("Android","Android ID : "+android_id);
			mAdView = new AdView(this);
			
			mAdView.setAdUnitId(TrafficApplication.getAdunitId(getResources()));
			
			mAdView.setAdSize(AdSize.BANNER);
			
			
			LinearLayout ll = (LinearLayout) findViewById(R.id.mainLayout);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
	
			ll.addView(mAdView, params);
			
			// The emulator is registered as a test device for this request.
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			
			
			
			mAdView.loadAd(adRequest);
		}
	}
    
    @Override
    public void onPause() {
    	if (mAdView != null)
	    mAdView.pause();
	    super.onPause();
	}

    @Override
    public void onResume() {
    	super.onResume();
    	if (mAdView != null)	    	
	    mAdView.resume();
	}

    @Override
    public void onDestroy() {
    	if (mAdView != null)
	    mAdView.destroy();  
	    super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The match uses the row's label text rather than its position. The first locations row
		// with that name wins, and a row with fewer than four fields throws and ends the search.
		String name = ((TextView)arg1.findViewById(R.id.text)).getText().toString();
		String area, id, lat, lon;
		try {			
			List<String> lines;
			RawResourceFileLoader loader = new RawResourceFileLoader(getResources());
            lines = loader.LoadFile(R.raw.locations);
            for(int i=0; i<lines.size();i++){
            	String l = lines.get(i);
            	String[] parts = l.split(",");
            	id = parts[0];
            	area = parts[1];
            	lat = parts[2];
            	lon = parts[3];
            	if (area.equals(name))
            	{
            		Intent viewMap = new Intent(TrafficAreasListActivity.this, TrafficMapActivity.class);
            		viewMap.putExtra("name", name);
            		viewMap.putExtra("lat", lat);
            		viewMap.putExtra("lon", lon);
            		startActivity(viewMap);
            		break;
            	}
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // "Clear Cache" only invalidates the list's views so the rows redraw; no stored data is
        // removed.
        MenuItem cache = menu.add("Clear Cache");
        cache.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem arg0) {
				areasList.invalidateViews();
				return true;
			}
		});
        return super.onCreateOptionsMenu(menu);
    }
	
	private class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context context) {
			super(context, 0);
		}

		/**
		 * The inflated row view is reused when one is passed in. Every row gets the same highway
		 * drawable, and any animation is cleared.
		 */
		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.areas_list_item, null);
			}
			
			String str = getItem(position);
			
			ImageView iv = (ImageView) convertView.findViewById(R.id.image);
			iv.setAnimation(null);
			Drawable camera = getResources().getDrawable(R.drawable.highway);
			iv.setImageDrawable(camera);
			
			TextView tv = (TextView) convertView.findViewById(R.id.text);
			tv.setAnimation(null);
			tv.setText(str);
			
			return convertView;
		}

	}

	/**
	 * Forwards the row count and row views to the wrapped adapter and relays its change and
	 * invalidation events to this adapter's own observers. getItem returns null and getItemId
	 * returns the position.
	 */
	private class MyListAdapter extends BaseAdapter {

		Adapter mAdapter;
		
		public MyListAdapter(Adapter list) {
			mAdapter = list;
			mAdapter.registerDataSetObserver(new DataSetObserver() {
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
			});
		}
		
		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null convertView and parent are passed, so MyAdapter inflates a fresh row view on
			// every call instead of recycling one.
			return mAdapter.getView(position, null, null);
		}
		
	}

	class LoadAdapterTask extends AsyncTask<Void, String, Void>  {
		
		@Override
		protected Void doInBackground(Void... arg0) {
			return null;				
		}
		

		@Override
		protected void onProgressUpdate(String... values) {			
		}

		@Override
		protected void onPostExecute(Void result) {

		}
	}
	
}
