// Stand-in for the ad SDK and its ad server: impressions are cached and shown in memory, on the
// calling thread, and every run is the user's first session. Clicks are the device user's part.
package com.chartboost.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost
{
	private static final String DEFAULT_LOCATION = "Default";
	private static final Chartboost _shared = new Chartboost();
	
	private ChartboostDelegate _delegate;
	private String _appId;
	private String _appSignature;
	private final Set<String> _cachedInterstitials = new HashSet<String>();
	private boolean _cachedMoreApps;
	private String _interstitialOnScreen;
	private boolean _moreAppsOnScreen;
	
	
	public static Chartboost sharedChartboost()
	{
		return _shared;
	}
	
	
	public void onCreate( Activity activity, String appId, String appSignature, ChartboostDelegate delegate )
	{
		_appId = appId;
		_appSignature = appSignature;
		_delegate = delegate;
		_cachedInterstitials.clear();
		_cachedMoreApps = false;
		_interstitialOnScreen = null;
		_moreAppsOnScreen = false;
	}
	
	
	/**
	 * The body is empty in this stub, while the SDK uses this setting to choose whether
	 * impressions open in their own activity or are shown as views on the app's activity.
	 */
	public void setImpressionsUseActivities( boolean useActivities )
	{
	}
	
	
	/**
	 * The body is empty here, while the SDK starts a session with its ad server.
	 */
	public void startSession()
	{
	}
	
	
	// The ad server refuses an app it does not know
	private boolean knowsApp()
	{
		return !TextUtils.isEmpty( _appId ) && !TextUtils.isEmpty( _appSignature );
	}
	
	
	public void cacheInterstitial()
	{
		cacheInterstitial( DEFAULT_LOCATION );
	}
	
	
	public void cacheInterstitial( String location )
	{
		if( _delegate.shouldRequestInterstitial( location ) && _delegate.shouldRequestInterstitialsInFirstSession() && knowsApp() )
		{
			_cachedInterstitials.add( location );
			_delegate.didCacheInterstitial( location );
		}
		else
		{
			_delegate.didFailToLoadInterstitial( location );
		}
	}
	
	
	public boolean hasCachedInterstitial()
	{
		return hasCachedInterstitial( DEFAULT_LOCATION );
	}
	
	
	public boolean hasCachedInterstitial( String location )
	{
		return _cachedInterstitials.contains( location );
	}
	
	
	public void showInterstitial()
	{
		showInterstitial( DEFAULT_LOCATION );
	}
	
	
	public void showInterstitial( String location )
	{
		if( !hasCachedInterstitial( location ) )
			cacheInterstitial( location );
		
		if( hasCachedInterstitial( location ) && _delegate.shouldDisplayInterstitial( location ) )
		{
			_cachedInterstitials.remove( location );
			_interstitialOnScreen = location;
			_delegate.didShowInterstitial( location );
		}
	}
	
	
	public void cacheMoreApps()
	{
		_cachedMoreApps = _delegate.shouldRequestMoreApps() && knowsApp();
		if( _cachedMoreApps )
			_delegate.didCacheMoreApps();
		else
			_delegate.didFailToLoadMoreApps();
	}
	
	
	public boolean hasCachedMoreApps()
	{
		return _cachedMoreApps;
	}
	
	
	public void showMoreApps()
	{
		if( !_cachedMoreApps )
			cacheMoreApps();
		
		if( _cachedMoreApps && _delegate.shouldDisplayMoreApps() )
		{
			_cachedMoreApps = false;
			_moreAppsOnScreen = true;
			_delegate.didShowMoreApps();
		}
	}
	
	
	// Closes the impression on screen, if any
	public boolean onBackPressed()
	{
		if( _interstitialOnScreen != null )
		{
			String location = _interstitialOnScreen;
			_interstitialOnScreen = null;
			_delegate.didCloseInterstitial( location );
			_delegate.didDismissInterstitial( location );
			return true;
		}
		
		if( _moreAppsOnScreen )
		{
			_moreAppsOnScreen = false;
			_delegate.didCloseMoreApps();
			_delegate.didDismissMoreApps();
			return true;
		}
		
		return false;
	}
	
	
	public void onStart( Activity activity )
	{
		Log.i( "Chartboost", "onStart" );
	}
	
	
	public void onStop( Activity activity )
	{
		Log.i( "Chartboost", "onStop" );
	}
	
	
	public void onDestroy( Activity activity )
	{
		Log.i( "Chartboost", "onDestroy" );
	}
}
