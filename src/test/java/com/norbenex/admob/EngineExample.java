/*
 * Plays one whole session as the engine would and prints what the views and the engine end up
 * with, instead of asserting. Two ads per unit are queued up front. The plug-in is set up on the
 * game's activity and loads both slots, then it loads both again, shows them at given positions
 * and hides them. Each step that posts work is followed by idle(), so its callbacks have run
 * before the state is printed.
 */
package com.norbenex.admob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's part, under Robolectric: the game's activity holds the ad container, and the engine
 * calls the plug-in's static bridge. Run it with: mvn -B test -Dtest=EngineExample
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {
    @Test
    public void run()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.native_ad_container);

        // Two ads per unit: InitAds takes the first of each and the LoadAds calls take the second,
        // which replace the first ones.
        for (int i = 1; i <= 2; i++) {
            AdLoader.queueNativeAd("small-unit", "Small ad " + i, "A short one", "Install", "Norbenex", null, null
                    , 4.0, new ColorDrawable(Color.BLUE));
            AdLoader.queueNativeAd("medium-unit", "Medium ad " + i, "A longer text for the medium slot", "Play now"
                    , "Norbenex", "Free", "Google Play", 4.5, new ColorDrawable(Color.GREEN));
        }

        AdmobNativeAds.Init(activity);
        AdmobNativeAds.InitAds("small-unit", "medium-unit");
        idle();
        for (int type = 0; type <= 1; type++) AdmobNativeAds.LoadAds(type);
        idle();
        for (int type = 0; type <= 1; type++) System.out.println("slot " + type + " ready: " + AdmobNativeAds.IsAdsReady(type));

        // The medium slot's top of 160 puts it below the small slot, which ends at 20 + 120 = 140.
        AdmobNativeAds.ShowAds(0, 20, 10, 600, 120, "#FFFFFF", "#FFFF00");
        AdmobNativeAds.ShowAds(1, 160, 10, 600, 500, "#000000", "#FFFFFF");
        idle();
        print(activity, "shown");

        AdmobNativeAds.HideAds(0);
        AdmobNativeAds.HideAds(1);
        idle();
        print(activity, "hidden");

        // Shows each message the plug-in sent, in order, across the InitAds and LoadAds loads.
        System.out.println("engine received: " + UnityPlayer.messages);
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity, String step)
    {
        System.out.println(step + ": container " + visibility(activity.findViewById(R.id.native_ad_container)));
        System.out.println("  small slot: " + slot(activity.findViewById(R.id.ad_small_holder)));
        System.out.println("  medium slot: " + slot(activity.findViewById(R.id.ad_medium_holder)));
    }

    private static String slot(View holder)
    {
        // The cast holds because the holders sit in a FrameLayout, whose margins ShowAds sets.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.getLayoutParams();
        TextView headline = holder.findViewById(R.id.ad_headline);
        TextView callToAction = holder.findViewById(R.id.ad_call_to_action);
        return visibility(holder) + ", headline \"" + headline.getText() + "\", call to action \"" + callToAction.getText()
                + "\", top " + lp.topMargin + " left " + lp.leftMargin + ", " + lp.width + "x" + lp.height;
    }

    private static String visibility(View view)
    {
        // GONE and INVISIBLE both print as hidden.
        return view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }
}
