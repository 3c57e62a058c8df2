// Stand-in for the ad SDK's analytics: it logs each event instead of sending it to the ad server.
package com.chartboost.sdk.Analytics;

import android.util.Log;

import java.util.Map;

public class CBAnalytics
{
	private static final CBAnalytics _shared = new CBAnalytics();
	
	
	public static CBAnalytics sharedAnalytics()
	{
		return _shared;
	}
	
	
	public void trackEvent( String identifier, double revenue, Map<String,Object> metaData )
	{
		if( identifier == null || identifier.length() == 0 )
			throw new IllegalArgumentException( "no event identifier" );
		Log.i( "Chartboost", "trackEvent " + identifier + " " + revenue + " " + metaData );
	}
}
