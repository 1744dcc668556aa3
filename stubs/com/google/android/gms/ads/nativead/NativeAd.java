// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the plug-in calls.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/** A served native ad. destroy() releases its assets, so every getter answers null after it. */
public class NativeAd {
    private String headline;
    private String body;
    private String callToAction;
    private String advertiser;
    private String price;
    private String store;
    private Double starRating;
    private Image icon;
    private MediaContent mediaContent = new MediaContent();

    /**
     * A public constructor lets the tests build ads directly; in the SDK, NativeAd is abstract and
     * ads come from an AdLoader.
     */
    public NativeAd(String headline, String body, String callToAction, String advertiser, String price
            , String store, Double starRating, Drawable icon)
    {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.price = price;
        this.store = store;
        this.starRating = starRating;
        this.icon = icon == null ? null : new Image(icon);
    }

    public String getHeadline() { return headline; }
    public String getBody() { return body; }
    public String getCallToAction() { return callToAction; }
    public String getAdvertiser() { return advertiser; }
    public String getPrice() { return price; }
    public String getStore() { return store; }
    public Double getStarRating() { return starRating; }
    public Image getIcon() { return icon; }
    public MediaContent getMediaContent() { return mediaContent; }

    public void destroy()
    {
        headline = body = callToAction = advertiser = price = store = null;
        starRating = null;
        icon = null;
        mediaContent = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable)
        {
            this.drawable = drawable;
        }

        public Drawable getDrawable()
        {
            return drawable;
        }
    }
}
