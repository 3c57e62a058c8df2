package com.chartboost;

import android.util.Log;

import com.chartboost.sdk.Analytics.CBAnalytics;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.HashMap;

/**
 * Forwards Unity calls to Chartboost on the UI thread and relays delegate callbacks to the
 * ChartBoostAndroidManager object.
 */
public class ChartboostPlugin extends ChartboostPluginBase implements ChartboostDelegate
{
	private Chartboost _chartboost;
	/**
	 * Stays true until init replaces it with the caller's value.
	 */
	private boolean _shouldRequestInterstitialsInFirstSession = true;
	

	public void init( final String appId, final String appSignature, boolean shouldRequestInterstitialsInFirstSession )
	{
		_shouldRequestInterstitialsInFirstSession = shouldRequestInterstitialsInFirstSession;
		// _chartboost is assigned only inside this posted runnable, so calls made right after init
		// may still see null and return without doing anything.
		getActivity().runOnUiThread( new Runnable()
		{
			public void run()
			{
				_chartboost = Chartboost.sharedChartboost();
				_chartboost.onCreate( getActivity(), appId, appSignature, ChartboostPlugin.this );
                _chartboost.setImpressionsUseActivities(true);
				_chartboost.startSession();
			}
		});
	}
	
	
	/**
	 * Cache an interstitial at a specific location
	 * @param location String
	 */
	public void cacheInterstitial( final String location )
	{
		if( _chartboost == null )
			return;

		getActivity().runOnUiThread( new Runnable()
		{
			public void run()
			{
				// A null or empty location falls back to the default-location overload.
				if( location != null && location.length() > 0 )
					_chartboost.cacheInterstitial( location );
				else
					_chartboost.cacheInterstitial();
			}
		});
	}
	

	/**
	 * Check if a cached interstitial for a specific location is available
	 * @param location String
	 * @return boolean True if a cached interstitial for the given location is available
	 */
	public boolean hasCachedInterstitial( String location )
	{
		// This check runs on the calling thread rather than the UI thread, and returns false until
		// init has created the instance.
		if( _chartboost == null )
			return false;

		if( location != null && location.length() > 0 )
			return _chartboost.hasCachedInterstitial( location );
		
		return _chartboost.hasCachedInterstitial();
	}
	

	/**
	 * Show an interstitial at a specific location, or the default one if no location is given
	 * @param location String
	 */
	public void showInterstitial( final String location )
	{
		if( _chartboost == null )
			return;
		
		getActivity().runOnUiThread( new Runnable()
		{
			public void run()
			{
				if( location != null && location.length() > 0 )
					_chartboost.showInterstitial( location );
				else
					_chartboost.showInterstitial();
			}
		});
	}
	


	/**
	 * Cache a "More Apps" page.
	 */
	public void cacheMoreApps()
	{
		if( _chartboost == null )
			return;
		
		getActivity().runOnUiThread( new Runnable()
		{
			public void run()
			{
				_chartboost.cacheMoreApps();
			}
		});
	}
	

	
	
	/**
	 * Check if there is a cached "More Apps" page or not
	 * @return boolean True if a "More Apps" page is available
	 */
	public boolean hasCachedMoreApps()
	{
		if( _chartboost == null )
			return false;

		return _chartboost.hasCachedMoreApps();
	}
	
	

	/**
	 * Show the "More Apps" page.
	 */
	public void showMoreApps()
	{
		if( _chartboost == null )
			return;
		
		getActivity().runOnUiThread( new Runnable()
		{
			public void run()
			{
				_chartboost.showMoreApps();
			}
		});
	}
	
	
	/**
	 * Track an in-app purchase, a level achieved, or any other event.
	 * @param eventIdentifier String the event's identifier
	 * @param revenue double the amount of revenue accrued, or 0 if unknown
	 * @param jsonMetaData data about the event in flat JSON formatting
	 */
	public void trackEvent( final String eventIdentifier, final double revenue, String jsonMetaData )
	{
		// Metadata is parsed on the calling thread before posting; a null or empty string gives
		// null metadata.
		final HashMap<String,Object> meta = ( jsonMetaData != null && jsonMetaData.length() > 0 ) ? fromJSON( jsonMetaData ) : null;
		
		getActivity().runOnUiThread( new Runnable()
		{
			public void run()
			{
				// Any exception from tracking is logged and dropped, so the caller is never told
				// the event was lost.
				try
				{
					CBAnalytics.sharedAnalytics().trackEvent( eventIdentifier, revenue, meta );
				}
				catch( Exception e )
				{
					Log.e( "Prime31", "error tracking event: " + e.getMessage() );
				}
			}
		});
	}
	

	/// Event handlers
	
	
	// Call this when your app starts
	public void onStart()
	{
		getActivity().runOnUiThread( new Runnable() 
		{			
			@Override
			public void run() 
			{
				_chartboost.onStart( getActivity() );
			}
		});
	}
	
	
	// Call this when your app is ready to close
	public void onDestroy()
	{
		getActivity().runOnUiThread( new Runnable() 
		{			
			@Override
			public void run() 
			{
				_chartboost.onDestroy( getActivity() );
			}
		});
	}
	
	
	// Call this when the user pressed the Home button
	public void onStop()
	{
		getActivity().runOnUiThread( new Runnable() 
		{			
			@Override
			public void run() 
			{
				_chartboost.onStop( getActivity() );
			}
		});
	}
	

	// Call this when the user hit the Back button
	public void onBackPressed()
	{
		getActivity().runOnUiThread( new Runnable() 
		{			
			@Override
			public void run() 
			{
				_chartboost.onBackPressed();
			}
		});
	}
	

    

	@Override
	public boolean shouldRequestInterstitialsInFirstSession()
	{
		return _shouldRequestInterstitialsInFirstSession;
	}

	
	/*
	 * Cache calls
	 */
	
	
	@Override
	public boolean shouldRequestInterstitial( String location )
	{
		// Requests are always allowed for every location.
		return true;
	}
	

	@Override
	public boolean shouldRequestMoreApps()
	{
		return true;
	}
	

	@Override
	public void didCacheInterstitial( final String location )
	{
		UnitySendMessage( "ChartBoostAndroidManager", "didCacheInterstitial", location );
	}

	
	@Override
	public void didFailToLoadInterstitial( final String location )
	{
		UnitySendMessage( "ChartBoostAndroidManager", "didFailToLoadInterstitial", location );
	}
	

	@Override
	public void didCacheMoreApps()
	{
		// The More Apps callbacks have no location, so an empty string is sent as the message
		// argument.
		UnitySendMessage( "ChartBoostAndroidManager", "didCacheMoreApps", "" );
	}

	
	@Override
	public void didFailToLoadMoreApps()
	{
		UnitySendMessage( "ChartBoostAndroidManager", "didFailToLoadMoreApps", "" );
	}
	
	
	/*
	 *  Interstitial Delegate methods
	 */
	
	// Whether to display the loading view while the "More Apps" page is loading
	@Override
	public boolean shouldDisplayLoadingViewForMoreApps()
	{
		return true;
	}

	
	// Should return whether we should display the interstitial
	@Override
	public boolean shouldDisplayInterstitial( final String location )
	{
		return true;
	}
	

	// Called after the interstitial has been displayed on the screen
	@Override
	public void didShowInterstitial( final String location )
	{
		UnitySendMessage( "ChartBoostAndroidManager", "didShowInterstitial", location );
	}
	
	
	// Called after the interstitial has been closed
	@Override
	public void didCloseInterstitial( final String location )
	{
		// Close, click and dismiss all report didFinishInterstitial, with the reason as the
		// argument; the location is not passed on.
		UnitySendMessage( "ChartBoostAndroidManager", "didFinishInterstitial", "close" );
	}

   
	// Called after an interstitial has been clicked
	@Override
	public void didClickInterstitial( final String location )
	{
		UnitySendMessage( "ChartBoostAndroidManager", "didFinishInterstitial", "click" );
	}
	

	// Called after an interstitial has been dequeued
	@Override
	public void didDismissInterstitial( final String location )
	{
		UnitySendMessage( "ChartBoostAndroidManager", "didFinishInterstitial", "dismiss" );
	}
	
	

	/*
	 *  More Apps
	 */
	
	// Return false if you don't want MoreApps to display
	@Override
	public boolean shouldDisplayMoreApps()
	{
		return true;
	}

	
	// Called after the MoreApps page has been displayed on the screen
	@Override
	public void didShowMoreApps()
	{
		UnitySendMessage( "ChartBoostAndroidManager", "didShowMoreApps", "" );
	}
	
	
	// Called after the MoreApps page has been closed
	@Override
	public void didCloseMoreApps()
	{
		UnitySendMessage( "ChartBoostAndroidManager", "didCloseMoreApps", "" );
	}
	
	
	// Called after the MoreApps page has been clicked
	@Override
	public void didClickMoreApps()
	{
		// Click and dismiss both report didFinishMoreApps with the reason; close reports its own
		// didCloseMoreApps message.
		UnitySendMessage( "ChartBoostAndroidManager", "didFinishMoreApps", "click" );
	}
	
	
	// Called after the MoreApps page has been dequeued
	@Override
	public void didDismissMoreApps()
	{
		UnitySendMessage( "ChartBoostAndroidManager", "didFinishMoreApps", "dismiss" );
	}
	

}
