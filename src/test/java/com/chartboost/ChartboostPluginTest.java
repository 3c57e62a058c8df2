/*
 * Drives ChartboostPlugin against the stub SDK and the logging UnityPlayer under Robolectric, and
 * checks results only through ShadowLog. Messages the game would receive land under the "Unity"
 * tag, the stub's analytics and lifecycle lines under "Chartboost", and plugin errors under
 * "Prime31". Each assertion compares the whole ordered list of lines for a tag, so an extra or
 * reordered callback fails the test.
 */
package com.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith( RobolectricTestRunner.class )
public class ChartboostPluginTest
{
	private ChartboostPlugin _plugin;
	
	
	@Before
	public void setUp()
	{
		// The activity is static on the stub UnityPlayer, so each test replaces the one left by
		// the test before.
		UnityPlayer.currentActivity = Robolectric.buildActivity( Activity.class ).setup().get();
		_plugin = new ChartboostPlugin();
	}
	
	
	// What was logged under the tag
	private List<String> logged( String tag )
	{
		List<String> lines = new ArrayList<String>();
		for( ShadowLog.LogItem item : ShadowLog.getLogsForTag( tag ) )
			lines.add( item.msg );
		return lines;
	}
	
	
	/**
	 * Builds the expected Unity lines in the stub's "object.method( message )" form; for example
	 * received("didCacheMoreApps(  )") stands for an empty message, which is why More Apps lines
	 * show two spaces.
	 */
	private List<String> received( String... messages )
	{
		List<String> lines = new ArrayList<String>();
		for( String message : messages )
			lines.add( "ChartBoostAndroidManager." + message );
		return lines;
	}
	
	
	@Test
	public void callsBeforeInitDoNothingAndInitStartsTheSession()
	{
		// Before init, neither call may reach the SDK or Unity: nothing is logged and both checks
		// report false.
		_plugin.cacheInterstitial( "level" );
		_plugin.showMoreApps();
		assertFalse( _plugin.hasCachedInterstitial( "level" ) );
		assertFalse( _plugin.hasCachedMoreApps() );
		assertEquals( received(), logged( "Unity" ) );
		
		_plugin.init( "app1", "sig1", true );
		_plugin.cacheInterstitial( "level" );
		assertEquals( received( "didCacheInterstitial( level )" ), logged( "Unity" ) );
	}
	
	
	@Test
	public void interstitialAtLocationIsCachedShownOnceAndClosed()
	{
		_plugin.init( "app1", "sig1", true );
		_plugin.cacheInterstitial( "level" );
		assertTrue( _plugin.hasCachedInterstitial( "level" ) );
		// A null location stands for Default, which was not cached here, so it does not match
		// "level".
		assertFalse( _plugin.hasCachedInterstitial( null ) );
		_plugin.showInterstitial( "level" );
		assertFalse( _plugin.hasCachedInterstitial( "level" ) );
		// Back closes the interstitial on screen; the stub's close and dismiss callbacks both
		// reach Unity as didFinishInterstitial, with close and then dismiss as the message.
		_plugin.onBackPressed();
		assertEquals( received( "didCacheInterstitial( level )", "didShowInterstitial( level )",
			"didFinishInterstitial( close )", "didFinishInterstitial( dismiss )" ), logged( "Unity" ) );
	}
	
	
	@Test
	public void nullOrEmptyLocationGivesTheDefault()
	{
		_plugin.init( "app1", "sig1", true );
		_plugin.cacheInterstitial( null );
		// Null and "" both map to "Default", so the entry cached for null is found under either
		// spelling.
		assertTrue( _plugin.hasCachedInterstitial( "" ) );
		assertTrue( _plugin.hasCachedInterstitial( "Default" ) );
		_plugin.showInterstitial( "" );
		// The show finds the cached Default entry, so only one didCacheInterstitial is sent before
		// didShowInterstitial.
		assertEquals( received( "didCacheInterstitial( Default )", "didShowInterstitial( Default )" ), logged( "Unity" ) );
	}
	
	
	@Test
	public void moreAppsIsCachedShownAndClosed()
	{
		_plugin.init( "app1", "sig1", true );
		_plugin.cacheMoreApps();
		assertTrue( _plugin.hasCachedMoreApps() );
		_plugin.showMoreApps();
		assertFalse( _plugin.hasCachedMoreApps() );
		_plugin.onBackPressed();
		assertEquals( received( "didCacheMoreApps(  )", "didShowMoreApps(  )", "didCloseMoreApps(  )",
			"didFinishMoreApps( dismiss )" ), logged( "Unity" ) );
	}
	
	
	@Test
	public void loadsFailForAnUnknownAppOrWhenTheFirstSessionMayNotRequest()
	{
		// An empty app id fails the stub's knowsApp, so each show first tries to cache, reports
		// the load failure, and shows nothing.
		_plugin.init( "", "sig1", true );
		_plugin.showInterstitial( "level" );
		_plugin.showMoreApps();
		assertFalse( _plugin.hasCachedInterstitial( "level" ) );
		assertEquals( received( "didFailToLoadInterstitial( level )", "didFailToLoadMoreApps(  )" ), logged( "Unity" ) );
		// Clears the log so that the second init is asserted on its own.
		ShadowLog.clear();
		// With false as the third argument the interstitial is refused, but More Apps still
		// caches, because the stub checks shouldRequestInterstitialsInFirstSession only for
		// interstitials.
		_plugin.init( "app1", "sig1", false );
		_plugin.cacheInterstitial( "level" );
		_plugin.cacheMoreApps();
		assertEquals( received( "didFailToLoadInterstitial( level )", "didCacheMoreApps(  )" ), logged( "Unity" ) );
	}
	
	
	@Test
	public void trackEventHandsParsedMetadataToAnalytics()
	{
		// No init is needed here: the analytics stub logs under Chartboost, and the metadata
		// prints as the map fromJSON built.
		_plugin.trackEvent( "purchase", 1.5, "{\"item\": \"sword\"}" );
		assertEquals( Arrays.asList( "trackEvent purchase 1.5 {item=sword}" ), logged( "Chartboost" ) );
	}
	
	
	@Test
	public void trackEventWithoutUsableMetadataOrIdentifierIsLoggedNotThrown()
	{
		_plugin.trackEvent( "level", 0, "" );
		_plugin.trackEvent( "level", 0, "{not json" );
		// Both unusable metadata strings still track the event, with null metadata.
		assertEquals( Arrays.asList( "trackEvent level 0.0 null", "trackEvent level 0.0 null" ), logged( "Chartboost" ) );
		
		_plugin.trackEvent( "", 0, null );
		List<String> errors = logged( "Prime31" );
		// Across the whole test Prime31 holds exactly two lines, in order: one parse error, then
		// the tracking error from the empty identifier, which the CBAnalytics stub rejects with an
		// exception.
		assertEquals( 2, errors.size() );
		assertTrue( errors.get( 0 ).startsWith( "error parsing JSON" ) );
		assertTrue( errors.get( 1 ).startsWith( "error tracking event" ) );
	}
	
	
	@Test
	public void lifecycleIsPassedOnAndBackWithNothingOnScreenSendsNothing()
	{
		_plugin.init( "app1", "sig1", true );
		_plugin.onStart();
		_plugin.onBackPressed();
		_plugin.onStop();
		_plugin.onDestroy();
		// With nothing on screen, the stub's onBackPressed returns false and calls no delegate
		// method, so Unity receives nothing; the lifecycle calls show up only in the stub's
		// Chartboost lines.
		assertEquals( received(), logged( "Unity" ) );
		assertEquals( Arrays.asList( "onStart", "onStop", "onDestroy" ), logged( "Chartboost" ) );
	}
}
