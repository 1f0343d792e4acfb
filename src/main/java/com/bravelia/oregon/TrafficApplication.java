/*
 * Holds app-wide state in one lazily created static instance and offers static helpers that pick
 * per-area values from the bundled settings raw resource. The helpers getAreaName, getAdunitId,
 * getInAppId, IsCameraVideo and IsCameraWeb each load R.raw.settings through
 * RawResourceFileLoader, split each line on commas and look for lines whose first field is "Area".
 * getCameraImageUrl calls IsCameraVideo to choose between building a streaming playlist URL and
 * expanding angle-bracket placeholders into host paths. decryptString turns a hex-encoded
 * JNCryptor payload back into UTF-8 text. The instance fields keep session, socket, connection and
 * flag values that other code sets and reads through the accessors.
 */
package com.bravelia.oregon;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.IOUtils;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;
import org.cryptonode.jncryptor.JNCryptorFactory;

public class TrafficApplication extends Application {
	/**
	 * Created on the first getApplication call through the private constructor; getContext uses it
	 * without a null check, so getApplication must have run before it.
	 */
	private static TrafficApplication app = null;
	
	/**
	 * Unregistered from mSettings in onTerminate; its change callback has an empty body.
	 */
	private final PreferenceListener mPreferenceListener = new PreferenceListener();

	private SharedPreferences mSettings;
	private boolean isPurchased;

	private boolean mIsAccountConfigured;
	private boolean mPepEnabled;
	private boolean mIsConnected;
	
	/**
	 * The session string and socket are only stored and handed back by the accessors below;
	 * nothing here opens or closes the socket.
	 */
	private String m_session;
	private Socket m_sock;
	
	private TrafficApplication() {
		
	}

	public static final String AREA = "area";

	public static TrafficApplication getApplication() {
		if (app == null) {
			app = new TrafficApplication();
		}
		return app;
	}

	public static Context getContext() {
		return app.getApplicationContext();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		mSettings.unregisterOnSharedPreferenceChangeListener(mPreferenceListener);
	}
	
	/**
	 * commit writes synchronously and blocks until the value is stored; getPref pairs with this
	 * and reads the same default preferences file.
	 */
	public static void putPref(String key, String value, Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static String getPref(String key, Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns null when the key has never been stored.
		return preferences.getString(key, null);
	}

	private class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
		public PreferenceListener() {
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		}
	}

	public boolean isConnected() {
		return mIsConnected;
	}

	public void setConnected(boolean isConnected) {
		this.mIsConnected = isConnected;
	}

	public boolean isAccountConfigured() {
		return mIsAccountConfigured;
	}

	public void setPepEnabled(boolean enabled) {
		mPepEnabled = enabled;
	}

	public boolean isPepEnabled() {
		return mPepEnabled;
	}

	public String getSession(){
		return m_session;
	}
	public void setSession(String value){
		m_session = value;
	}	
	
	public Socket getSocket(){
		return m_sock;
	}
	
	public void setSocket(Socket value){
		m_sock = value;
	}
	
	/**
	 * Returns the second field of the first "Area" line, e.g. "Area,Oregon" gives "Oregon". It
	 * returns "" when no such line exists or when reading fails.
	 */
	public static String getAreaName(Resources resources){
		String area = "";
    	try {
    		List<String> lines;
			RawResourceFileLoader loader = new RawResourceFileLoader(resources);
			lines = loader.LoadFile(R.raw.settings);
			for(String str : lines){
				// A line without a comma makes index 1 throw, which ends the whole scan through
				// the catch below.
				String var = str.split(",")[0];
				String val = str.split(",")[1];
				if ( var.equals("Area") ) {
					area = val;
					break;
				}
			}
        	
        } catch (Exception ex) {
			ex.printStackTrace();
			
		}		
		return area;
	}
	
	/**
	 * Maps the first "Area" value to an ad unit id with exact, case-sensitive matches. For
	 * example, "oregon" in lower case, a missing Area line or a read failure all give the default
	 * id.
	 */
	public static String getAdunitId(Resources resources){
		
		String area = "";
		String resultId = "YOUR_AD_UNIT_ID_DEFAULT";

		
    	try {
    		List<String> lines;
			RawResourceFileLoader loader = new RawResourceFileLoader(resources);
			lines = loader.LoadFile(R.raw.settings);
			for(String str : lines){
				String var = str.split(",")[0];
				String val = str.split(",")[1];
				if ( var.equals("Area") ) {
					area = val;
					break;
				}
			}
			if(area.equals("Colorado"))
				resultId = "YOUR_AD_UNIT_ID_COLORADO";
			else if (area.equals("Maryland"))
				resultId = "YOUR_AD_UNIT_ID_MARYLAND";
			else if (area.equals("Virginia"))
				resultId = "YOUR_AD_UNIT_ID_VIRGINIA";
			else if (area.equals("NYC"))
				resultId = "YOUR_AD_UNIT_ID_NYC";
			else if (area.equals("Massachusetts"))
				resultId = "YOUR_AD_UNIT_ID_MASSACHUSETTS";
			else if (area.equals("Dallas"))
				resultId = "YOUR_AD_UNIT_ID_DALLAS";
			else if (area.equals("Ohio"))
				resultId = "YOUR_AD_UNIT_ID_OHIO";
			else if (area.equals("Oregon"))
				resultId = "YOUR_AD_UNIT_ID_OREGON";
			else if (area.equals("California"))
				resultId = "YOUR_AD_UNIT_ID_CALIFORNIA";
			else if (area.equals("Pennsylvania"))
				resultId = "YOUR_AD_UNIT_ID_PENNSYLVANIA";
			else if (area.equals("Washington"))
				resultId = "YOUR_AD_UNIT_ID_WASHINGTON";
			else if (area.equals("Tennessee"))
				resultId = "YOUR_AD_UNIT_ID_TENNESSEE";
			else if (area.equals("Indiana"))
				resultId = "YOUR_AD_UNIT_ID_INDIANA";
			else if (area.equals("Wyoming"))
				resultId = "YOUR_AD_UNIT_ID_WYOMING";
			else if (area.equals("Louisiana"))
				resultId = "YOUR_AD_UNIT_ID_LOUISIANA";
			else if (area.equals("Wisconsin"))
				resultId = "YOUR_AD_UNIT_ID_WISCONSIN";
			else if (area.equals("Iowa"))
				resultId = "YOUR_AD_UNIT_ID_IOWA";
			else if (area.equals("Minnesota"))
				resultId = "YOUR_AD_UNIT_ID_MINNESOTA";
			else if (area.equals("Kansas"))
				resultId = "YOUR_AD_UNIT_ID_KANSAS";
			else if (area.equals("Kentucky"))
				resultId = "YOUR_AD_UNIT_ID_KENTUCKY";
			else if (area.equals("Illinois"))
				resultId = "YOUR_AD_UNIT_ID_ILLINOIS";
			else
				resultId = "YOUR_AD_UNIT_ID_DEFAULT";
        } catch (Exception ex) {
			ex.printStackTrace();
			
		}
		return resultId;
	}

	
	/**
	 * Returns "inapp.pa" only for an Area of Pennsylvania. Colorado, any other area, a missing
	 * Area line and any exception all end at the "inapp.co" fallback.
	 */
	public static String getInAppId(Resources resources){
		
		String var, val;

        try {           
                List<String> lines;
                RawResourceFileLoader loader = new RawResourceFileLoader(resources);
                lines = loader.LoadFile(R.raw.settings);
                for(int i=0; i<lines.size();i++){
                        String l = lines.get(i);
                        String[] parts = l.split(",");
                        var = parts[0];
                        val = parts[1];
                        // A non-matching Area line does not stop the loop, so later Area lines are
                        // still checked.
                        if(var.equals("Area")){
                                if (val.equals("Colorado"))
                                        return "inapp.co";
                                else if(val.equals("Pennsylvania"))
                                        return "inapp.pa";
                        }
                }
        } catch (Exception e) {
                e.printStackTrace();
        }
		return "inapp.co";
	}
	
	
	/**
	 * Unlike getAreaName, this does not stop at the first Area line. It is true if any Area line
	 * names Maryland or Virginia, and false otherwise or on any exception.
	 */
	public static boolean IsCameraVideo(Resources resources){
		try {
			List<String> lines;
			RawResourceFileLoader loader = new RawResourceFileLoader(resources);
			lines = loader.LoadFile(R.raw.settings);
			for(String str : lines){
				String var = str.split(",")[0];
				String val = str.split(",")[1];
				if ( var.equals("Area") ) {
					if (val.equals("Maryland") || val.equals("Virginia"))
						return true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}	
	
	
	/**
	 * Same scan as IsCameraVideo: true if any Area line names Dallas, Wyoming or Pennsylvania.
	 */
	public static boolean IsCameraWeb(Resources resources){
		try {
			List<String> lines;
			RawResourceFileLoader loader = new RawResourceFileLoader(resources);
			lines = loader.LoadFile(R.raw.settings);
			for(String str : lines){
				String var = str.split(",")[0];
				String val = str.split(",")[1];
				if ( var.equals("Area") ) {
					if ( val.equals("Dallas") || val.equals("Wyoming") || val.equals("Pennsylvania"))
						return true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}	
	
	// Decrypts a hex-encoded JNCryptor payload; whitespace and angle brackets are stripped first
	public static String decryptString (String encryptedString){
		String retString = "";
		
		// replaceAll takes a regular expression, and "\\s+" drops every whitespace run. With the
		// bracket removal after it, an input such as "<0a1b 2c3d>" becomes "0a1b2c3d" before hex
		// decoding.
		encryptedString = encryptedString.replaceAll("\\s+","");
		encryptedString = encryptedString.replaceAll("<","");
		encryptedString = encryptedString.replaceAll(">","");
		
		String passText = "YOUR_PASSWORD";
		try {
			// Get the Cryptor instance
			JNCryptor cryptor = JNCryptorFactory.getCryptor();
			
			// Decrypt
			byte[] encryptedBytes = Hex.decodeHex(encryptedString.toCharArray());
			// A DecoderException from odd-length or non-hex input, a failed decryption or a
			// charset failure is each caught, so the method then returns "".
			byte[] decryptedtext = cryptor.decryptData(encryptedBytes, passText.toCharArray());
			retString = new String(decryptedtext, "UTF-8");
		} catch (DecoderException e) {
			e.printStackTrace();
		} catch (CryptorException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return retString;
	}
	
	/**
	 * Rereads the settings file on every call through IsCameraVideo, which decides between the two
	 * rewrite paths.
	 */
	public static String getCameraImageUrl(Resources resources, String imgUrl){
		String res="";
		if(IsCameraVideo(resources))
		{
			String args = imgUrl.replaceAll("rtsp:", "http:");
			args = args.replaceAll(":8080", ":1935");
			res = args + "/playlist.m3u8";
		}
		else
		{
			String args = imgUrl.replaceAll("rtsp:", "http:");
			// These patterns are regular expressions, so each dot in them matches any character,
			// not only a literal dot.
			args = args.replaceAll("nyctmc.org", "207.251.86.238");
			args = args.replaceAll("co.traffic-mirror.example", "www.cotrip.org");
			
			// Each angle-bracket token is replaced by a host-and-path prefix. Input that holds
			// none of the tokens passes through unchanged apart from the scheme rewrite.
			args = args.replaceAll("<Idaho>", "birice.vaisala.com");
			args = args.replaceAll("<ca>", "www.dot.ca.gov/cwwp2/data");
			args = args.replaceAll("<dallas>", "dfwtraffic.dot.state.tx.us/DalTrans");
			args = args.replaceAll("<dealware>", "webvideoserv.deldot.gov/video.jpg");
			args = args.replaceAll("<kansas>", "511.ksdot.org/KanRoadPublic/RWIS");
			args = args.replaceAll("<wsdot>", "images.wsdot.wa.gov");
			args = args.replaceAll("<massdot>", "www1.eot.state.ma.us/cam_updated_images");
			args = args.replaceAll("<wyoming>", "www.wyoroad.info/highway/webcameras");
			args = args.replaceAll("<tennessee>", "www.tdot.state.tn.us/cctv/cctvchatt/live");
			args = args.replaceAll("<minnestoa>", "video.dot.state.mn.us/video/image");
			args = args.replaceAll("<louisiana>", "video.dot.state.mn.us/video/image");
			args = args.replaceAll("<kentucky>", "rwis.kytc.ky.gov/itscams");
			args = args.replaceAll("<illinois>", "www.travelmidwest.com/lmiga/camera");
			args = args.replaceAll("<pa>", "pa511cams.ilchost.com/cameras");
			res = args;
		}
		
		return res;
	}

	// Reads the first line of the response at urlString, which holds the actual image URL
	public static String getPACameraImageUrl(String urlString){
		
		String output = ""; 
		
		URL url;
		try {
			if(urlString.indexOf("http://pub2") < 0)
			{
				url = new URL(urlString);
				// Build connection
				URLConnection ucon = url.openConnection();
				// The 3000 ms read timeout raises an IOException when it expires, which the catch
				// below turns into an empty result.
				ucon.setReadTimeout(3000);
				ucon.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
				 ucon.connect();
				InputStream is = ucon.getInputStream();
				// Only the first response line is used, and it is taken as the image URL. An empty
				// body throws and is caught below, which gives an empty string. The stream is
				// closed either way.
				try {
					output = IOUtils.readLines(is).get(0);
				} finally {
					is.close();
				}
				Log.i("URL:", output);
			}
			
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
		return output;
	}

	public boolean isPurchased() {
		return false;
	}

	public void setPurchased(boolean purchase) {
		this.isPurchased = purchase;
	}
}
