/*
 * Static helpers load ads with the com.facebook.ads library. One places a banner into the calling
 * activity's bannerContainer layout, and the other shows a full-screen interstitial as soon as it
 * loads. The interstitial listener resets Constants.INTER_ADS_COUNT to 0 when the ad is dismissed
 * or fails, which restarts the opening count that MyWebView uses to decide when to request the
 * next one.
 */
package com.cyrilix.bideshi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class MyAds {

    /**
     * Needs an activity whose layout contains R.id.bannerContainer. The container is made visible
     * only once an ad loads, and load errors are only logged.
     */
    public static void BannerAds(Activity activity) {
        AdView adView = new AdView(activity, Constants.BANNER_CODE, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = activity.findViewById(R.id.bannerContainer);
        adContainer.addView(adView);
        adView.loadAd();
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("aderror", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("aderror", "ad loaded");
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * The ad is shown from onAdLoaded, so nothing appears if loading fails.
     */
    public static void InterAds(Context context) {
        InterstitialAd interAd = new InterstitialAd(context, Constants.INTEREST_CODE);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // Until dismissal or an error, the counter keeps its value, so every MyWebView opened
            // in the meantime requests another interstitial.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Constants.INTER_ADS_COUNT = 0;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("aderror", "inter ads error");
                Constants.INTER_ADS_COUNT = 0;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interAd.loadAd(interAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }
}
