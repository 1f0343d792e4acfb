/*
 * Plays the camera named in the intent, looked up in the camera database, in a VideoView while a
 * cancelable progress dialog covers loading. The dialog closes when the player is prepared.
 * Cancelling it, by the user or by the error listener, stops playback and finishes the activity.
 * One button saves the name as a favourite in PrefFile, another closes the screen, and a banner ad
 * is added unless a purchase is recorded.
 */
package com.bravelia.oregon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class CameraVideoViewActivity extends Activity
{
    VideoView view;
    ProgressDialog dialog;
    CameraFeedDbAdapter dbAdapter;
    SharedPreferences.Editor editor;
    public static final String PREF_FILE_NAME = "PrefFile";
    SharedPreferences preferences;
    private Button back;
    private Button add_to_favorites;
    private String id;
    private String name;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_window_view);
        dialog = new ProgressDialog(this);
        dialog.setTitle("loading...");
        dialog.setMessage("please wait for a while!");
        dialog.setCancelable(true);
        dialog.show();

        // id is read but the lookup uses only name, which stays null without a name extra.
        id = getIntent().getStringExtra("id");
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }

        add_to_favorites = (Button)findViewById(R.id.add_to_favorites);
        add_to_favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddToFavorites();
            }
        });

        back = (Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        editor = preferences.edit();
        // open must come before getCamera because the shared database handle is created there on
        // first use.
        dbAdapter = new CameraFeedDbAdapter().open(this);
        CameraFeed feed = dbAdapter.getCamera(name);

        String url = feed.getUrl();
        String title = feed.getName();
        setTitle(title);

        AddAdView();

        view = (VideoView)findViewById(R.id.videoView1);
        view.setMediaController(new MediaController(CameraVideoViewActivity.this));
        view.setVideoURI(Uri.parse(url));

        // Reached by back press, since the dialog is cancelable, or from onError; either way
        // playback stops and the activity closes.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface arg0)
            {
                view.stopPlayback();
                view.destroyDrawingCache();
                finish();
            }
        });

        view.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            public void onPrepared(MediaPlayer arg0)
            {
                dialog.dismiss();
            }
        });

        view.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            public boolean onError(MediaPlayer arg0, int arg1, int arg2)
            {
                Toast.makeText(CameraVideoViewActivity.this, "play video error!", Toast.LENGTH_SHORT).show();
                dialog.cancel();
                // Returning false leaves the error unhandled here, so VideoView still applies its
                // default error handling.
                return false;
            }
        });
        // Called before preparation finishes; playback begins once the player is prepared, the
        // same moment the dialog is dismissed.
        view.start();
    }

    /**
     * Same banner setup as the areas list: created only when no purchase is recorded, otherwise
     * mAdView stays null.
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
     * Stores the name as both key and value; an existing key is left alone, so repeat taps write
     * nothing, and commit writes synchronously.
     */
    private void AddToFavorites() {
        if (!preferences.contains(name)) {
            editor.putString(name, name);
            editor.commit();
        }
    }
}
