/*
 * Drives two native ad slots from static state: type 0 selects the small slot and any other value
 * the medium slot, both placed inside one shared container view. Init must run first to store the
 * activity and bind each handler to its holder view. InitAds then sets the ad unit ids,
 * initializes the Mobile Ads SDK and loads the small ad, then the medium ad from the small ad's
 * success callback. ShowAds, HideAds and LoadAds move their work onto the UI thread. The container
 * is shown when a slot is displayed and hidden again once neither slot is showing.
 */
package com.norbenex.admob;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdmobNativeAds {
    private static final String TAG = "AdmobNativeAds";
    /**
     * Set by InitAds before SDK initialization finishes; ShowAds and HideAds return early until
     * then, while LoadAds and IsAdsReady do not check it.
     */
    static boolean initialized = false;

    /**
     * Read by every static method, so Init must run before any other call or runOnUiThread throws
     * NullPointerException on the null field.
     */
    static Activity mainActivity;

    static ViewGroup nativeAdContainer;
    static NativeAdHandler mediumAdHandler;
    static NativeAdHandler smallAdHandler;

    public static void Init(final Activity activity)
    {
        mainActivity = activity;

        nativeAdContainer = activity.findViewById(R.id.native_ad_container);
        // The container stays hidden until ShowAds displays a loaded ad.
        nativeAdContainer.setVisibility(View.GONE);

        //Medium Ad Handler
        mediumAdHandler = new NativeAdHandler(1, activity
                , nativeAdContainer.findViewById(R.id.ad_medium_holder)
                , R.layout.native_ad_medium);
        mediumAdHandler.name = "Medium Ads";
        // Drawable name looked up at render time; the small slot uses its own button drawable.
        mediumAdHandler.nativeButtonRes = "native_button";

        //Small Ad Handler
        smallAdHandler = new NativeAdHandler(0, activity
                , nativeAdContainer.findViewById(R.id.ad_small_holder)
                , R.layout.native_ad_small);
        smallAdHandler.name = "Small Ads";
        smallAdHandler.nativeButtonRes = "native_button_small";
    }

    /**
     * adPlacement goes to the small slot (type 0) and adPlacementBig to the medium slot.
     */
    public static void InitAds(final String adPlacement, final String adPlacementBig)
    {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smallAdHandler.SetAdUnit(adPlacement);
                mediumAdHandler.SetAdUnit(adPlacementBig);

                initialized = true;

                MobileAds.initialize(mainActivity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        // The medium load is requested only after the small ad arrives, because
                        // the callback runs on success alone; if the small load fails, the medium
                        // slot is never loaded here.
                        LoadAds_Internal(0, new LoadSequenceAdsCallback() {
                            @Override
                            public void onLoadCompleted() {
                                LoadAds_Internal(1);
                            }
                        });
                    }
                });
            }
        });

    }
    public static void LoadAds(final int type)
    {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadAds_Internal(type);
            }
        });
    }
    /**
     * Reads handler state on the calling thread without moving to the UI thread.
     */
    public static boolean IsAdsReady(int type)
    {
        NativeAdHandler adHandler = type == 0 ? smallAdHandler : mediumAdHandler;

        return adHandler.HaveAd();
    }
    public static void ShowAds(final int type, final int top, final int left, final int width, final int height, final String textColor
            , final String callActionTextColor)
    {
        if(!initialized) return;

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeAdHandler adHandler = type == 0 ? smallAdHandler : mediumAdHandler;
                // With no ad loaded, this call only starts a load; the caller must call ShowAds
                // again once the OnAdLoaded message reports the slot ready.
                if(adHandler.HaveAd())
                {
                    adHandler.UpdateDisplayInfo(top, left, width, height, textColor, callActionTextColor);
                    adHandler.ShowAd();

                    nativeAdContainer.setVisibility(View.VISIBLE);
                }
                else{
                    LoadAds_Internal(type);
                }
            }
        });
    }
    public static void HideAds(final int type)
    {
        if(!initialized) return;

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeAdHandler adHandler = type == 0 ? smallAdHandler : mediumAdHandler;

                // HideAd also destroys the ad, so showing this slot again needs a fresh load.
                if(adHandler.IsShowing())
                {
                    adHandler.HideAd();
                }

                // Checks both slots, so hiding the small ad keeps the container visible while the
                // medium ad is still shown.
                if(!smallAdHandler.IsShowing() && !mediumAdHandler.IsShowing())
                {
                    nativeAdContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    static void LoadAds_Internal(int type)
    {
        LoadAds_Internal(type, null);
    }
    /**
     * Builds a new AdLoader for every call; the callback runs only after a successful load, once
     * SetAd has stored the ad.
     */
    static void LoadAds_Internal(int type, final LoadSequenceAdsCallback callback)
    {
        final NativeAdHandler adHandler = type == 0 ? smallAdHandler : mediumAdHandler;
        
        AdLoader adLoader = new AdLoader.Builder(mainActivity, adHandler.GetAdUnit())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // isDestroyed exists only from API 17, so older devices skip the check and
                        // always keep the ad.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            try {
                                if (mainActivity.isDestroyed()) {
                                    nativeAd.destroy();
                                    return;
                                }
                            } catch (NoSuchMethodError e) {
                                // isDestroyed unavailable: fall back to finishing/config-change checks
                                if (mainActivity.isFinishing()
                                        || mainActivity.isChangingConfigurations()) {
                                    nativeAd.destroy();
                                    return;
                                }
                            }
                        }

                        // SetAd destroys any previous ad in this slot before it renders the new
                        // one.
                        adHandler.SetAd(nativeAd);
                        if(callback != null)
                            callback.onLoadCompleted();
                    }
                })
                .withAdListener(new ImplementAdListener()).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    //listener
    static class ImplementAdListener extends AdListener
    {
        /**
         * Only logs the failed response; nothing retries and no sequence callback fires.
         */
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);

            ResponseInfo response = loadAdError.getResponseInfo();
            Log.d(TAG, String.valueOf(response));
        }
    }

    /**
     * Lets InitAds chain the medium load after the small load succeeds.
     */
    interface LoadSequenceAdsCallback
    {
        void onLoadCompleted();
    }
}
