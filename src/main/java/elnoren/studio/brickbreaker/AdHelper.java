/*
 * Wraps the Google Mobile Ads calls for a full-screen interstitial and a banner, catching every
 * exception so ad failures never reach the caller. loadInterstitial has to run before
 * showInterstitial, since until then the shared static field is null and showing quietly does
 * nothing.
 */
package elnoren.studio.brickbreaker;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {

	/**
	 * Shared by load and show; each loadInterstitial call replaces it with a new, unloaded
	 * instance.
	 */
	static InterstitialAd interstitialAd = null;

	/**
	 * Shows interstitial ad, if loaded.
	 */
	static public void showInterstitial() {
		try{
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		}catch (Exception e) {
			
		}
	}
	
	/**
	 * Load/prepare the interstitial ad.
	 * 
	 * @param context
	 * Application/activity context
	 */
	static public void loadInterstitial(Context context) {
		try{
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getString(R.string.full));
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
		}catch (Exception e){
			
		}
	}
	
	static public void loadBanner(AdView adView) {
		try {
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		}catch (Exception e) {
			
		}
	}
	

}
