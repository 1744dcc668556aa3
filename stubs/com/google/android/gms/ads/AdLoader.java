// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the plug-in calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Serves each ad unit the ads queued for it, in order; an ad unit with none queued gets a no-fill.
 * While offline every request fails before it reaches a server, so its error carries no response info.
 * Callbacks come on the main thread.
 */
public class AdLoader {
    private static final Map<String, Queue<NativeAd>> queued = new HashMap<>();
    public static boolean offline;

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder)
    {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    /** Queues an ad for the ad unit; the engine's side (the example, the tests) makes its ads here. */
    public static NativeAd queueNativeAd(String adUnitId, String headline, String body, String callToAction
            , String advertiser, String price, String store, Double starRating, Drawable icon)
    {
        NativeAd ad = new NativeAd(headline, body, callToAction, advertiser, price, store, starRating, icon);
        queued.computeIfAbsent(adUnitId, unit -> new ArrayDeque<>()).add(ad);
        return ad;
    }

    private static NativeAd next(String adUnitId)
    {
        Queue<NativeAd> ads = queued.get(adUnitId);
        return ads == null ? null : ads.poll();
    }

    public void loadAd(AdRequest request)
    {
        // The request is ignored here; the real SDK sends it to the ad server instead of reading a
        // queue.
        final NativeAd ad = offline ? null : next(adUnitId);

        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) nativeAdListener.onNativeAdLoaded(ad);
            else adListener.onAdFailedToLoad(new LoadAdError(offline ? null : new ResponseInfo(adUnitId)));
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId)
        {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener)
        {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener)
        {
            adListener = listener;
            return this;
        }

        public AdLoader build()
        {
            return new AdLoader(this);
        }
    }
}
