/*
 * Manages one native ad slot: its holder view, ad unit id, current NativeAd and the NativeAdView
 * inflated for it. SetAd destroys the previous ad, inflates the layout into the holder, binds the
 * asset views by fixed ids, and fills them with text, colors and images. Views for missing assets
 * are hidden. It then registers the ad with the view and sends a Unity message naming this
 * handler. UpdateDisplayInfo positions the holder in pixels and stores the text colors that later
 * SetAd calls use. ShowAd and HideAd toggle the holder, and HideAd also destroys the ad so that
 * HaveAd turns false.
 */
package com.norbenex.admob;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.unity3d.player.UnityPlayer;

public class NativeAdHandler {
    /**
     * Appended to the Unity message, so id 1 sends "AdmobNative_1".
     */
    private int handlerId;
    private final ViewGroup viewHolder;
    private final Activity activity;
    private final int layoutId;
    /**
     * Cached so SetAd can resolve the button drawable by name.
     */
    private final String packageName;

    private String adUnitId;
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;

    public String name;
    /**
     * Resolved with getIdentifier as a drawable; an unknown name yields 0, which clears the button
     * background.
     */
    public String nativeButtonRes = "native_button";

    public NativeAdHandler(int id, Activity activity, ViewGroup holder, int layoutResId)
    {
        this.handlerId = id;
        this.activity = activity;
        this.viewHolder = holder;
        this.layoutId = layoutResId;
        packageName = this.activity.getPackageName();

        // Hidden until ShowAd makes it visible.
        viewHolder.setVisibility(View.GONE);
    }

    public void SetAdUnit(String unit)
    {
        adUnitId = unit;
    }
    public String GetAdUnit()
    {
        return adUnitId;
    }
    /**
     * Only one live ad is kept per handler, so the old one is destroyed before the reference is
     * replaced.
     */
    public void SetAd(NativeAd nativeAd)
    {
        //Old NativeAd
        if(this.nativeAd != null)
            this.nativeAd.destroy();

        this.nativeAd = nativeAd;

        //show views
        try
        {
            // Each load inflates a new view, so the holder only ever contains the latest ad's
            // view.
            viewHolder.removeAllViews();
            nativeAdView =  (NativeAdView) activity.getLayoutInflater().inflate(layoutId, null);
            viewHolder.addView(nativeAdView);

            // Both layouts must use these ids. Media, price and store are null-checked. Headline,
            // body, call to action, icon, stars and advertiser are used directly, so if one is
            // missing an exception ends rendering in the catch below.
            nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));

            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
            nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
            nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
            nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));


            //set data
            int textColorInt = Color.parseColor(textColor);

            ((TextView) nativeAdView.getHeadlineView()).setText(StringHelper.truncateText(this.nativeAd.getHeadline(), 25));
            ((TextView) nativeAdView.getHeadlineView()).setTextColor(textColorInt);

            if(nativeAdView.getMediaView() != null)
                nativeAdView.getMediaView().setMediaContent(this.nativeAd.getMediaContent());

            // A missing body is made INVISIBLE, so it keeps its space; a missing icon below uses
            // GONE and collapses.
            if (this.nativeAd.getBody() == null)
            {
                nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
            }else{
                nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getBodyView()).setText(StringHelper.truncateText(this.nativeAd.getBody(), 130));
                ((TextView) nativeAdView.getBodyView()).setTextColor(textColorInt);//text color
            }

            if (this.nativeAd.getCallToAction() == null)
            {
                nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
            }else{
                nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                // The button background comes from the drawable named by nativeButtonRes, which
                // lets each slot use a different button image.
                int nativeButtonIdentifier = activity.getResources().getIdentifier(this.nativeButtonRes, "drawable", this.packageName);
                nativeAdView.getCallToActionView().setBackgroundResource(nativeButtonIdentifier);
                ((Button) nativeAdView.getCallToActionView()).setText( StringHelper.truncateText(this.nativeAd.getCallToAction(), 15));
                ((Button) nativeAdView.getCallToActionView()).setTextColor(Color.parseColor(callToActionTextColor));//text color
            }

            if (this.nativeAd.getIcon() == null)
            {
                nativeAdView.getIconView().setVisibility(View.GONE);
            }else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(this.nativeAd.getIcon().getDrawable());
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            }

            if (this.nativeAd.getStarRating() == null)
            {
                nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
            }else {
                ((RatingBar) nativeAdView.getStarRatingView()).setRating(this.nativeAd.getStarRating().floatValue());
                nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (this.nativeAd.getAdvertiser() == null)
            {
                nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
            }else {
                ((TextView) nativeAdView.getAdvertiserView()).setText(StringHelper.truncateText(this.nativeAd.getAdvertiser(), 25));
                ((TextView) nativeAdView.getAdvertiserView()).setTextColor(textColorInt);
                nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            if (nativeAdView.getPriceView() != null)
            {
                if (this.nativeAd.getPrice() == null) {

                    nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getPriceView()).setText(StringHelper.truncateText(this.nativeAd.getPrice(), 15));
                    ((TextView) nativeAdView.getPriceView()).setTextColor(textColorInt);
                }
            }

            if(nativeAdView.getStoreView() != null)
            {
                if (this.nativeAd.getStore() == null) {

                    nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getStoreView()).setText(StringHelper.truncateText(this.nativeAd.getStore(), 15));
                    ((TextView) nativeAdView.getStoreView()).setTextColor(textColorInt);
                }
            }

            // Registers the ad only after every asset view is bound and filled.
            this.nativeAdView.setNativeAd(this.nativeAd);

            // Sent from the UI thread callback so the game can react by calling ShowAds for this
            // slot.
            UnityPlayer.UnitySendMessage("VGame_AdsLoadListener", "OnAdLoaded", "AdmobNative_" + handlerId);

        }catch (Exception ex) {
            // A bad color string passed to Color.parseColor or a missing view is only printed.
            // nativeAd stays set, so HaveAd still reports true for a partly filled view.
            ex.printStackTrace();
        }
    }

    /**
     * The only readiness test the static façade uses; true from SetAd until HideAd.
     */
    public boolean HaveAd()
    {
        return nativeAd != null;
    }

    /**
     * Default black colors until UpdateDisplayInfo replaces them. Stored values also apply to ads
     * rendered later by SetAd.
     */
    private String textColor = "#000000";
    private String callToActionTextColor = "#000000";

    /**
     * Values are raw pixels applied as FrameLayout margins, so the holder must sit in a
     * FrameLayout or the cast throws. For example, top 100, left 20, width 600 and height 300
     * place a 600×300 px box 100 px down and 20 px in.
     */
    public void UpdateDisplayInfo(int top, int left, int width, int height, String _textColor, String _callToActionTextColor)
    {
        DisplayMetrics outMetrics = new DisplayMetrics ();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewHolder.getLayoutParams();

        lp.height = height;
        lp.width = width;
        lp.topMargin =  top;
        lp.leftMargin = left;

        viewHolder.setLayoutParams(lp);

        textColor = _textColor;
        callToActionTextColor = _callToActionTextColor;

        // Recolors an already rendered ad right away; before the first SetAd there is nothing to
        // recolor.
        if(nativeAdView != null)
        {
            int textColorInt = Color.parseColor(_textColor);

            ((TextView) nativeAdView.getHeadlineView()).setTextColor(textColorInt);
            ((TextView) nativeAdView.getBodyView()).setTextColor(textColorInt);
            ((TextView) nativeAdView.getAdvertiserView()).setTextColor(textColorInt);
            ((Button) nativeAdView.getCallToActionView()).setTextColor(Color.parseColor(callToActionTextColor));//text color

            if (nativeAdView.getPriceView() != null) ((TextView) nativeAdView.getPriceView()).setTextColor(textColorInt);
            if (nativeAdView.getStoreView() != null) ((TextView) nativeAdView.getStoreView()).setTextColor(textColorInt);

        }
    }

    /**
     * Reports holder visibility, not whether an ad is loaded.
     */
    public boolean IsShowing()
    {
        return viewHolder.getVisibility() == View.VISIBLE;
    }

    public void ShowAd()
    {
        viewHolder.setVisibility(View.VISIBLE);
    }

    /**
     * The inflated view stays in the holder until the next SetAd, but with nativeAd null the next
     * ShowAds starts a new load instead of redisplaying it.
     */
    public void HideAd()
    {
        if(this.nativeAd != null)
            this.nativeAd.destroy();

        this.nativeAd = null;

        viewHolder.setVisibility(View.GONE);
    }
}
