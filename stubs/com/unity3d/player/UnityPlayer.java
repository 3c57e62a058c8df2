// Stand-in for the Unity engine's player class, which the game provides: it logs what the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	// Set by the host
	public static Activity currentActivity;
	
	
	public static void UnitySendMessage( String gameObject, String methodName, String message )
	{
		Log.i( "Unity", gameObject + "." + methodName + "( " + message + " )" );
	}
}
