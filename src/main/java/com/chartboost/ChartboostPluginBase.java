/*
 * Supplies the Unity side of the plugin: the host's current activity, message delivery to named
 * game objects through UnityPlayer, and conversion of a flat JSON string into a map. The helpers
 * are protected, so they are reached only from this package or a subclass.
 */
package com.chartboost;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * What the plugin needs of the Unity host: its activity, messages to game objects and flat JSON.
 */
public class ChartboostPluginBase
{
	protected Activity getActivity()
	{
		// The static field is read on every call, so an activity set after construction is still
		// seen, as the tests do in setUp.
		return UnityPlayer.currentActivity;
	}
	
	
	protected void UnitySendMessage( String gameObject, String method, String message )
	{
		UnityPlayer.UnitySendMessage( gameObject, method, message );
	}
	
	
	// Turns a flat JSON object into a map, or null when the JSON is malformed
	protected HashMap<String,Object> fromJSON( String json )
	{
		try
		{
			JSONObject object = new JSONObject( json );
			HashMap<String,Object> map = new HashMap<String,Object>();
			// Only top-level keys are copied, and each value is whatever JSONObject.get returns;
			// for example {"item": "sword"} gives {item=sword}, and a nested object stays a
			// JSONObject rather than a map.
			for( Iterator<String> keys = object.keys(); keys.hasNext(); )
			{
				String key = keys.next();
				map.put( key, object.get( key ) );
			}
			return map;
		}
		catch( JSONException e )
		{
			// The failure is logged under the Prime31 tag, which the tests read back to check that
			// bad metadata was reported rather than thrown.
			Log.e( "Prime31", "error parsing JSON: " + e.getMessage() );
			return null;
		}
	}
}
