/*
 * Creates banner ad views that start loading at once, can append one to a layout, and destroys
 * them; the class holds no state.
 */
package com.dallenor.ad;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdProvider {

	public static AdView produceAdView(Activity activity) {
		AdView adView = new AdView(activity, AdSize.BANNER, getPublisherId());
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		return adView;
	}

	public static AdView addBottomAdView(Activity activity, LinearLayout layout) {
		AdView adView = produceAdView(activity);
		// Appended after the existing children, so it ends up at the bottom of the layout.
		layout.addView(adView);
		return adView;
	}

	public static void removeAdView(AdView adView) {
		adView.destroy();
	}

	private static String getPublisherId() {
		return "YOUR_ADMOB_PUBLISHER_ID";
	}
}
