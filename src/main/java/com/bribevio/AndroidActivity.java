/*
 * Hosts a native game engine, loaded from the SlickEngine library, in a full-screen Android
 * activity, and gives that engine access to ads, in-app billing, music, assets, networking and
 * device info. Each activity lifecycle callback runs the platform step first and then notifies
 * native code. Most public entry points post their work to the UI thread through runOnUiThread,
 * using small Runnable classes to carry the argument; HttpRequest is the exception and runs on the
 * caller's thread. Billing runs as a chain of steps: setup, then an inventory query, then per-SKU
 * updates and optional consumption. Buying runs the purchase flow, then consumption, and reports
 * back through IAPPurchase. The UI-thread steps share mHelper, m_currentIAPName, m_adView and
 * m_musicPlayer.
 */
package com.bribevio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.bribevio.util.IabHelper;
import com.bribevio.util.IabResult;
import com.bribevio.util.Inventory;
import com.bribevio.util.Purchase;
import com.bribevio.util.SkuDetails;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class AndroidActivity extends Activity 
{
	/**
	 * These are implemented in the library loaded by the static block. The lifecycle methods are
	 * called after the matching super call. The IAP methods report billing results to native code,
	 * and native code answers which SKUs exist and whether they can be consumed.
	 */
	private native String GetAdMobPublisherID();
	private native void OnCreate();
	private native void OnDestroy();
	private native void OnStart();
	private native void OnRestart();
	private native void OnStop();
	private native void OnPause();
	private native void OnResume();		
	private native void IAPEnabled(boolean enabled);
	private native void IAPUpdate(String sku, String price, boolean purchased);
	private native void IAPPurchase(String sku, boolean purchased);
	private native void IAPRestoreComplete();
	private native void OnHttpRequestComplete(byte[] bytes);
	private native void OnHttpRequestError();
	private native boolean IAPIsSkuConsumable(String sku);
	private native boolean IAPCanConsume();
	private native String[] IAPGetSkus();
	
	 /**
	  * Stays null until the UI-thread step of InitializeInAppPurchases creates it. Querying,
	  * buying and onActivityResult all depend on it existing.
	  */
	 private IabHelper mHelper;
	 
	 // Listener that's called when we finish querying the items and subscriptions we own
	    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	            // Is it a failure?
	            if (result.isFailure()) {
	                Log.d(TAG, "Query inventory FAILED.");
	            	IAPEnabled(false);
	                return;
	            }

	            IAPEnabled(true);
	            
	            // The loop only covers SKUs the store returned details for, so an owned SKU that
	            // has no details never reaches IAPUpdate or the restore logic.
	            List<SkuDetails> skus = inventory.getAllSkuDetails();
	            Log.d(TAG, "Query inventory was successful. Nr Items:" + skus.size());
	            
	            for(SkuDetails skudetail : skus)
	            {
	            	boolean hasPurchase = false;
		            // A null purchase means the SKU is not owned, so hasPurchase stays false. A
		            // non-zero purchase state also counts as not owned.
		            Purchase purchase = inventory.getPurchase(skudetail.getSku());
	            	if(purchase != null)
	            	{
	            		// We have a purchase,
		            	if(inventory.getPurchase(skudetail.getSku()).getPurchaseState() == 0)
		            		hasPurchase = true;
		            	else
		            		hasPurchase = false; // canceled/refunded/charged back
		            	
	            	}
	            	
	            	// Every listed SKU reports its price and owned flag before any consumption
	            	// starts for it.
	            	IAPUpdate(skudetail.getSku(), skudetail.getPrice(), hasPurchase);	
	            	
	            	// if we need to restore..
	            	if(hasPurchase == true)
	            	{
	            		// Check to see if it's a consumable purchase..
	            		if(IAPIsSkuConsumable(skudetail.getSku()))
	            		{
	            			// If dual-aspect purchase, like a we only want to consume if the app is
	            			// fully loaded. In such cases, CanConsume() will return false (because not done loading)
	            			// When app is fully loaded, we'll detect the Purchase again, and flow consumption
	            			// if app's state is good enough
	            			if(IAPCanConsume())
	            			{
	            				Log.d(TAG, "Purchase is a consumable. Starting consumption.");
	            				// This call does not report the purchase. The result comes later
	            				// through mConsumeFinishedListener, which then calls IAPPurchase.
	            				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            			}
	            			else
	            			{
	            				Log.d(TAG, "Purchase is a consumable, but the app is not ready for consumption!");
	            			}
	            		}
	            		else
	            		{
	            			Log.d(TAG, "Purchase is a non-consumable.");
            			
	            			// Owned non-consumables are reported again on every inventory query,
	            			// so each query also acts as a restore.
	            			IAPPurchase(skudetail.getSku(), true);
	            		}
	            	}
	            	
	            }
	        }
	    };
	    
	    /**
	     * Holds the SKU of the purchase in flight. BuyIAPAsync sets it before launching the flow,
	     * the purchase listener compares it with the returned SKU, and each failure path resets it
	     * to null.
	     */
	    private String m_currentIAPName;
	    
	 // Callback for when a purchase is finished
	    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

	            if (result.isSuccess() && purchase != null) {

	        		Log.d(TAG, "Purchase successful.");
	        		
	        		// A successful purchase whose SKU differs from m_currentIAPName produces no
	        		// callback at all, and the field keeps its value.
	        		if(m_currentIAPName.equals(purchase.getSku()))
	            	{
	            		if(IAPIsSkuConsumable(purchase.getSku()))
	            		{
	            			// If dual-aspect purchase, like a we only want to consume if the app is
	            			// fully loaded. In such cases, CanConsume() will return false (because not done loading)
	            			// When app is fully loaded, we'll detect the Purchase again, and flow consumption
	            			// if app's state is good enough
	            			if(IAPCanConsume())
	            			{
	            				Log.d(TAG, "Purchase is a consumable. Starting consumption.");
	            				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            			}
	            			else
	            			{
	            				Log.d(TAG, "Purchase currently not ready for consumption!");
	            				Log.d(TAG, "Purchase failed.");
	            				// The purchase stays owned and unconsumed, so a later inventory
	            				// query made once IAPCanConsume returns true will consume it and
	            				// report it then.
	            				IAPPurchase(m_currentIAPName, false);
	            				m_currentIAPName = null;
	            			}
	            		}
	            		else
	            		{
	            			Log.d(TAG, "Purchase is a non-consumable.");
	            			
	            			IAPPurchase(purchase.getSku(), true);
	            		}
	            	}
	            }
	            else {
	                Log.d(TAG, "Purchase failed.");
        			// The SKU comes from m_currentIAPName here because purchase may be null on
        			// this path.
        			IAPPurchase(m_currentIAPName, false);
    				m_currentIAPName = null;
	            }
	        }
	    };

	    // Called when consumption is complete
	    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	        public void onConsumeFinished(Purchase purchase, IabResult result) {
	            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

	            // Success reports true and failure reports false, both keyed by the consumed
	            // purchase's SKU. Native code learns the outcome of each consumption either way.
	            if (result.isSuccess()) {
	            	
	            	Log.d(TAG, "Consumption successful. Provisioning.");
	            	IAPPurchase(purchase.getSku(), true);
	               
	            }
	            else {
	            	IAPPurchase(purchase.getSku(), false);
	            
	            }
	            
	            Log.d(TAG, "End consumption flow.");
	        }
	    };
	    
	private AndroidView m_view;
	/**
	 * Stays null while no music is loaded. It is created and released only on the UI thread.
	 */
	private MediaPlayer m_musicPlayer = null;
	private AdView m_adView;
	private LinearLayout m_layout;
	
    static {
        System.loadLibrary("SlickEngine");
    }
   
    static final String TAG = "Slick";
    /**
     * Passed to launchPurchaseFlow. onActivityResult hands every result to mHelper before falling
     * back to the default handling.
     */
    static final int RC_REQUEST = 12387912;          // request code for the purchase flow

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        
    	mHelper = null;
    	
    	Window window = getWindow();
    	// Window features must be requested before setContentView, which this method calls later.
    	window.requestFeature(Window.FEATURE_NO_TITLE);
    	window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	// Determine screen size
        DisplayMetrics metrics = new DisplayMetrics();       
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        // Pixels divided by dots per inch gives inches. For example, 1080 x 1920 pixels at 420 dpi
        // gives 4.57 inches high and 2.57 inches wide, and the smaller value, 2.57, is kept.
        float screenHeightInInches = metrics.heightPixels / metrics.ydpi;
        float screenWidthInInches = metrics.widthPixels / metrics.xdpi;
        Log.d(TAG, "Screen Height: " + metrics.heightPixels);
        Log.d(TAG, "Screen Width: " + metrics.widthPixels);
        Log.d(TAG, "Screen dpi X: " + metrics.xdpi);
        Log.d(TAG, "Screen dpi Y: " + metrics.ydpi);
        
        // Screen might be turned, so always take the smallest one...
        screenHeightInInches = java.lang.Math.min(screenHeightInInches, screenWidthInInches);
        Log.d(TAG, "Screen Height In Inches: " + screenHeightInInches);
        
        m_currentIAPName = null;
        
        m_layout = new LinearLayout(this);
        m_layout.setOrientation(LinearLayout.VERTICAL );
        
        // Create ad view, hidden until ads are enabled
    	m_adView = new AdView(this, AdSize.SMART_BANNER, GetAdMobPublisherID());
    	m_adView.setEnabled(false);
    	m_adView.setVisibility(View.GONE);
    	
    	// The banner is added before the game view, so in this vertical layout it sits above the
    	// game.
    	m_layout.addView(m_adView);
    	
	    // The view receives the shorter screen dimension in inches, whatever the orientation.
	    m_view = new AndroidView(this, screenHeightInInches);  
	    
	    m_layout.addView(m_view);
	    
	    setContentView(m_layout);
	    
	    // Native start-up runs only after the layout and game view are in place.
	    OnCreate();
    }
    
    /**
     * Called only from EnableAds, on the UI thread, after the banner has been made visible.
     */
    private void RequestAd()
    {
    	// Create an ad request.
    	AdRequest adRequest = new AdRequest();

    	// Start loading the ad in the background.
    	m_adView.loadAd(adRequest);
    }
    
    /**
     * Shows the banner and loads an ad on the UI thread, since views may only be changed there.
     */
    public void EnableAds()
    {
    	runOnUiThread(new Runnable()
		{
		    public void run()
		    {
		    	// A second EnableAds call finds the banner already visible, so it does not request
		    	// another ad.
		    	if(m_adView != null && m_adView.getVisibility() != View.VISIBLE)
		    	{
		    		Log.d(TAG, "Enabling Ads");
		    		m_adView.setEnabled(true);
		    		m_adView.setVisibility(View.VISIBLE);
		    		m_adView.invalidate();
		    		
		    		RequestAd();
		    	}
		    		
	    		if(m_layout != null)
	    		{
	    			m_layout.invalidate();
	    		}
		    }
		});
    }
    
    /**
     * Hides the banner with GONE rather than INVISIBLE, so it takes no space and the game view
     * fills the layout.
     */
    public void DisableAds()
    {
    	runOnUiThread(new Runnable()
		{
		    public void run()
		    {
		    	if(m_adView != null && m_adView.getVisibility() != View.GONE)
		    	{
		    		Log.d(TAG, "Disabling Ads");
		    		m_adView.setEnabled(false);
		    		m_adView.setVisibility(View.GONE);
		    		m_adView.invalidate();
		    	}
		    	
		    	if(m_layout != null)
		    	{
		    		m_layout.invalidate();
		    	}
		    }
		});
    }
    
    
    /**
     * Returns true only when an active network exists and is connected-or-connecting, available
     * and connected. With no active network (null), it returns false.
     */
    public boolean isOnline() {
    	ConnectivityManager cm =
                (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
     }
    
    /**
     * Carries the public key into the UI-thread step, because an anonymous Runnable could only
     * capture a final variable.
     */
    private class InitializeInAppPurchasesRunnable implements Runnable
    {
    	private String m_base64EncodedPublicKey;

    	public InitializeInAppPurchasesRunnable(String base64EncodedPublicKey)
    	{
    		m_base64EncodedPublicKey = base64EncodedPublicKey;
    	}
    	
    	@Override
    	public void run()
    	{
    		InitializeInAppPurchasesAsync(m_base64EncodedPublicKey);
    	}
    }
    
    /**
     * This is where billing starts. Querying inventory or buying requires this to have run first,
     * so that mHelper exists.
     */
    public void InitializeInAppPurchases(String base64EncodedPublicKey)
    {
    	runOnUiThread(new InitializeInAppPurchasesRunnable(base64EncodedPublicKey));
    }
    
    
	private void InitializeInAppPurchasesAsync(String base64EncodedPublicKey)
    {
    	
    	Log.d(TAG, "Setting up In App Purchases ");
          
    	mHelper = new IabHelper(AndroidActivity.this,base64EncodedPublicKey );
          mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                  public void onIabSetupFinished(IabResult result) {
                     if (!result.isSuccess()) {
                              // Oh noes, there was a problem.
                    	 	  Log.d(TAG, "Problem setting up In-App Billing: " + result);
                    	 	  IAPEnabled(false);
                              return;
                      }
                     else
                     {
                    	 Log.d(TAG, "In-App Billing set up successfully. Querying inventory");
                    	 // Success leads straight into the inventory query. Failure tells native
                    	 // code that billing is off, and nothing else happens.
                    	 QueryInventoryAsync();
                     }
                    	 
                  }
          });
        									
    }
	
	 /**
	  * Posts a fresh inventory query to the UI thread. This lets a consumable that was skipped
	  * earlier be consumed once IAPCanConsume returns true.
	  */
	 public void QueryInventory()
	 {
		 runOnUiThread(new Runnable()
			{
			    public void run()
			    {
			    	QueryInventoryAsync();
			    }
			});
	    	
	 }
	 
	 private void QueryInventoryAsync()
	 {	 
		 Log.d(TAG, "In-App Billing: Querying inventory");
		 
		 try
		 {
			 String[] appskus = IAPGetSkus();
			 // The true argument asks for details of the SKUs native code lists, which is where
			 // the prices sent to IAPUpdate come from. Any exception here ends the query with no
			 // callback to native code.
			 mHelper.queryInventoryAsync(true, Arrays.asList(appskus), mGotInventoryListener);
		 }
		 catch(Exception ex)
		 {
			 
		 }
	 }
	 
	 private class BuyIAPRunnable implements Runnable
	    {
	    	private String m_IAPName;

	    	public BuyIAPRunnable(String IAPName)
	    	{
	    		m_IAPName = IAPName;
	    	}
	    	
	    	@Override
	    	public void run()
	    	{
	    		BuyIAPAsync(m_IAPName);
	    	}
	    }
	 
	 /**
	  * Posts the purchase to the UI thread. The outcome arrives later through
	  * mPurchaseFinishedListener.
	  */
	 public void BuyIAP(String IAPName)
	    {
	    	runOnUiThread(new BuyIAPRunnable(IAPName));
	    }
	 	 
	 private void BuyIAPAsync(String IAPName)
	 {
		 try
		 {
			// The name is recorded before the flow starts so the purchase listener can match the
			// SKU that comes back.
			m_currentIAPName = IAPName; 
			// Inside this private method, this refers to the activity rather than a Runnable, so
			// the flow is launched from the activity.
			mHelper.launchPurchaseFlow(this, IAPName, RC_REQUEST,
	       	mPurchaseFinishedListener);
		 }
		 catch(Exception ex)
		 {
			 
		 }
	 }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	// Pass on the activity result to the helper for handling
    	 Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
         // Every result goes to the billing helper first. Only results it does not claim reach the
         // default handling.
         if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
             // not handled, so handle it ourselves (here's where you'd
             // perform any handling of activity results not related to in-app
             // billing...
        	 super.onActivityResult(requestCode, resultCode, data);
         }
         else {
             Log.d(TAG, "onActivityResult handled by IABUtil.");
         }
    }
    
    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
    	Log.d(TAG, "onConfigurationChanged(), orientation = " + newConfig.orientation);
    	
    	super.onConfigurationChanged( newConfig );
    }
    
    @Override
    protected void onDestroy()
    {
    	// The ad view and billing helper are released before super.onDestroy. Native code is told
    	// last.
    	Log.d(TAG, "Removing the AdView");
    	 if (m_adView != null) {
         	m_adView.destroy();
         	m_adView = null;
         }
    	 
    	 Log.d(TAG, "Removing mHelper");
    	 if (mHelper != null) {
             mHelper.dispose();
             mHelper = null;
         }
    	super.onDestroy();
    	   	
    	OnDestroy();
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        OnStart();
    }
    
    @Override
    protected void onRestart()
    {
    	super.onRestart();
        OnRestart();        
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();        
        OnStop();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // The game view is paused and resumed together with the activity, before native code hears
        // of it.
        m_view.onPause();
        OnPause();
    }

    @Override
    protected void onResume()
    {
    	super.onResume();
        m_view.onResume();
        OnResume();
    }
    
    /**
     * Returns null when the asset cannot be opened as a descriptor, so callers must check for null
     * before PlayMusic.
     */
    public AssetFileDescriptor OpenAssetFile(String filename)
    {
    	AssetFileDescriptor afd = null;
    	
    	try
    	{
    		afd = this.getAssets().openFd(filename);
    	}
    	catch(IOException e)
    	{
    		return null;
    	}
        
        return afd;
    }
    
    /**
     * Returns an IPv4 address packed into an int with the first octet in the lowest byte. It tries
     * Wi-Fi first and then any non-loopback interface. The result is 0 when none is found.
     */
    public int GetWifiIP()
	{
		int ipAddress = 0;
		
		try
		{
			WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			ipAddress = wifiInfo.getIpAddress();
		}
		catch(Exception e)
		{	
		}
		
		// Values 0 and -1 are treated as "no address" and cause the fallback to the network
		// interfaces.
		if(ipAddress != 0 && ipAddress != -1)
		{
			return ipAddress;
		}
		
		// Doesn't have Wifi..so try Ethernet.
		try
		{
		        // The first non-loopback IPv4 address found is used, in the order the system lists
		        // interfaces.
		        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) 
		        {
		            NetworkInterface intf = en.nextElement();
		            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) 
		            {
		                InetAddress inetAddress = enumIpAddr.nextElement();
		                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
		                {
		                	
		                	byte[] addr = inetAddress.getAddress();
		        			int address = (addr[3] < 0 ? (256+addr[3]) : addr[3]) << 24;
		        			address |= (addr[2] < 0 ? (256+addr[2]) : addr[2]) << 16;
		        			address |= (addr[1] < 0 ? (256+addr[1]) : addr[1]) << 8;
		        			address |= (addr[0] < 0 ? (256+addr[0]) : addr[0]);
		        			if(address != 0 && address != -1)
		        			{
		        				return address;
		        			}
		                }
		            }
		        }
		    
		} catch (SocketException ex) 
		{
			return 0;			
		}
		
		return 0;
	}
	
	/**
	 * Returns only the language code of the default locale, such as "en", with no country.
	 */
	String GetCurrentLocale()
	{
		Locale currentLocale = Locale.getDefault();
		return currentLocale.getLanguage();
	}
	
	/**
	 * Returns the device's ANDROID_ID setting as a string.
	 */
	String GetUniqueID()
	{
		return Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Stops and releases the current track on the UI thread. With no track loaded, it does
	 * nothing.
	 */
	public void StopMusic() 
	{
		runOnUiThread(new Runnable()
		{
		    public void run()
		    {
				if(m_musicPlayer != null) 
				{
					m_musicPlayer.stop();
					m_musicPlayer.release();
					m_musicPlayer = null;
				}
		    }
		});
	}
	
	
	
	private class PlayMusicRunnable implements Runnable
    {
    	private AssetFileDescriptor m_afd;

    	public PlayMusicRunnable(AssetFileDescriptor afd)
    	{
    		m_afd = afd;
    	}
    	
    	@Override
    	public void run()
    	{
    		PlayMusicAsync(m_afd);
    	}
    }
	
	 public void PlayMusic(AssetFileDescriptor afd)
	 {
		 runOnUiThread(new PlayMusicRunnable(afd));
	 }
    
	 private void PlayMusicAsync(AssetFileDescriptor afd) 
	 {
		// A track that is already playing is stopped and released first.
		StopMusic();
		// PlayMusicAsync already runs on the UI thread, where runOnUiThread executes at once. So
		// the StopMusic call above has already released any old player before this one is
		// assigned.
		try {
			m_musicPlayer = new MediaPlayer();
			// An asset descriptor covers a region inside a larger file, so the offset and length
			// are needed to play only that asset.
			m_musicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// MediaPlayer allows the descriptor to be closed once setDataSource returns. This
			// PlayMusic call owns and closes it.
			afd.close();
			m_musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Tracks loop until StopMusic or the next PlayMusic call.
			m_musicPlayer.setLooping(true);
			m_musicPlayer.prepare();
			m_musicPlayer.start();
		} 
		catch (IOException e) 
		{
			// On failure the partly set-up player is released and the field cleared, so later
			// volume or stop calls find no player.
			Log.w(TAG, "JAVA: PlayMusic() - IOException, music won't play");
			
			if(m_musicPlayer != null) 
			{
				m_musicPlayer.release();
				m_musicPlayer = null;
			}
		}
	}
	
	private class SetMusicVolumeRunnable implements Runnable
    {
    	private float m_volume;

    	public SetMusicVolumeRunnable(float volume)
    	{
    		m_volume = volume;
    	}
    	
    	@Override
    	public void run()
    	{
    		SetMusicVolumeAsync(m_volume);
    	}
    }
	
	 /**
	  * Applies the same level to both channels on the UI thread. MediaPlayer takes 0.0 to 1.0.
	  * With no track loaded, the call is ignored.
	  */
	 public void SetMusicVolume(float volume)
	 {
		 runOnUiThread(new SetMusicVolumeRunnable(volume));
	 }
	 
	 private void SetMusicVolumeAsync(float volume)
	 {
		 if(m_musicPlayer != null)
		 {
			 m_musicPlayer.setVolume(volume, volume);
		 }
	 }
	
	 public void StartWebBrowser(String url)
	 {
		Log.d(TAG, "JAVA: StartWebBrowser() = " + url);

		// Opens the URL with whatever app handles a VIEW intent for it.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(i);
	 }
	 
	private String convertStreamToString(java.io.InputStream is) 
	{
		// The \A delimiter matches only at the start of input, so the whole stream becomes one
		// token. An empty stream returns "".
		java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}
	
	
	/**
	 * Unlike the other entry points, this runs synchronously on the calling thread and blocks
	 * until the response is read or fails.
	 */
	public void HttpRequest(String request)
	{
		HttpRequestAsync(request);
	}
	
	private void HttpRequestAsync(String request)
	{
		Log.d(TAG, "JAVA: HttpRequest() = " + request);

		URL url = null;
		HttpURLConnection urlConnection = null;
		
		try {
			url = new URL(request);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			// No body is sent: with output on, Android would send the GET as a POST.
			urlConnection.setDoOutput(false);
			// Each read may wait up to 10000 ms, that is 10 seconds, before throwing.
			urlConnection.setReadTimeout(10000);
			urlConnection.connect();
		
			// For an HTTP error status, getInputStream throws, so those responses take the error
			// path.
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());

			ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
			  
			int b;
			// The body is copied one byte at a time until end of stream; -1 marks the end.
			while ((b = in.read()) != -1)
			{
				bytesOut.write(b);
			}
			
			// The full body goes to native code in a single array, once the stream has ended.
			OnHttpRequestComplete(bytesOut.toByteArray());
			
			Log.d(TAG, "JAVA: HttpRequest(): Complete");
			
		} catch (Exception e) 
		{
			// Any exception from building the URL up to delivering the bytes ends in
			// OnHttpRequestError.
			if(e.getMessage() != null)
				Log.d(TAG, "JAVA: HttpRequest(): Error: " + e.getMessage());
			else
				Log.d(TAG, "JAVA: HttpRequest(): Error");
			 OnHttpRequestError();
		}
	    finally 
	    {
	    	Log.d(TAG, "JAVA: HttpRequest() Disconnecting");
	    	// The connection is closed on both the success and the error path.
	    	if (urlConnection != null)
	    		urlConnection.disconnect();
	    }
	    
	    Log.d(TAG, "JAVA: HttpRequest() End function");
	}
	
	public void ExitGame()
	{
		// finish leads the system through onPause, onStop and onDestroy, each of which also
		// notifies native code.
		finish();
	}
    
}
