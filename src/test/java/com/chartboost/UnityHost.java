/*
 * Runs ChartboostPlugin outside Unity. Each line of the calls file is split into a method name and
 * its arguments, matched by name against the plugin's public methods, and invoked by reflection on
 * a single plugin, so state carries from one line to the next. Each call is echoed with any return
 * value, and ShadowLog is routed to standard output, so the Unity and SDK log lines it causes
 * appear in the same output.
 */
package com.chartboost;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The Unity host's part, on Robolectric's Android: calls the plugin by name, one call a line of the
 * file named by the system property "calls", as a Unity script does. Run it with
 * mvn -q test -Dtest=UnityHost -Dcalls=example/calls.txt
 */
@RunWith( RobolectricTestRunner.class )
public class UnityHost
{
	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		UnityPlayer.currentActivity = Robolectric.buildActivity( Activity.class ).setup().get();
		ChartboostPlugin plugin = new ChartboostPlugin();
		
		for( String line : Files.readAllLines( Paths.get( System.getProperty( "calls" ) ) ) )
		{
			// A blank line gives one empty word; no method matches it, so it is reported as an
			// error and skipped.
			String[] words = line.trim().split( "\\s+", 2 );
			Method method = null;
			// If several public methods share a name, the last one in getMethods order is kept, so
			// an overload cannot be chosen by its arguments.
			for( Method candidate : ChartboostPlugin.class.getMethods() )
				if( candidate.getName().equals( words[0] ) )
					method = candidate;
			
			if( method == null )
			{
				System.out.println( "error: no method " + words[0] );
				continue;
			}
			
			Class<?>[] types = method.getParameterTypes();
			// The limit keeps the last parameter whole: for trackEvent, "purchase 1.5 {"item":
			// "sword"}" splits into three pieces, and the JSON keeps its spaces. Math.max keeps
			// the limit positive for methods with no parameters, since a limit of 0 would split
			// fully instead.
			String[] given = words.length > 1 ? words[1].split( "\\s+", Math.max( types.length, 1 ) ) : new String[0];
			Object[] args = new Object[types.length];
			try
			{
				for( int i = 0; i < types.length; i++ )
				{
					// A missing argument becomes "", which parses as false for a boolean and
					// throws NumberFormatException for a double, caught below.
					String arg = i < given.length ? given[i] : "";
					if( types[i] == boolean.class )
						args[i] = Boolean.parseBoolean( arg );
					else if( types[i] == double.class )
						args[i] = Double.parseDouble( arg );
					else
						args[i] = arg;
				}
				
				Object result = method.invoke( plugin, args );
				System.out.println( "> " + line + ( method.getReturnType() == void.class ? "" : " = " + result ) );
			}
			catch( Exception e )
			{
				// Exceptions thrown inside the plugin arrive wrapped in InvocationTargetException,
				// so the cause is printed instead; the run then continues with the next line.
				System.out.println( "error: " + line + ": " + ( e instanceof InvocationTargetException ? e.getCause() : e ) );
			}
		}
	}
}
