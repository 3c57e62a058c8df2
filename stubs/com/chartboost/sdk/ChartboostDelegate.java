// Stand-in for the ad SDK's delegate: the callbacks that the SDK makes to the app.
package com.chartboost.sdk;

public interface ChartboostDelegate
{
	boolean shouldRequestInterstitialsInFirstSession();
	boolean shouldRequestInterstitial( String location );
	boolean shouldRequestMoreApps();
	void didCacheInterstitial( String location );
	void didFailToLoadInterstitial( String location );
	void didCacheMoreApps();
	void didFailToLoadMoreApps();
	boolean shouldDisplayLoadingViewForMoreApps();
	boolean shouldDisplayInterstitial( String location );
	void didShowInterstitial( String location );
	void didCloseInterstitial( String location );
	void didClickInterstitial( String location );
	void didDismissInterstitial( String location );
	boolean shouldDisplayMoreApps();
	void didShowMoreApps();
	void didCloseMoreApps();
	void didClickMoreApps();
	void didDismissMoreApps();
}
