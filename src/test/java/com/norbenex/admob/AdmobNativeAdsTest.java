/*
 * Drives AdmobNativeAds through the static calls the engine makes, against a fresh activity that
 * holds the native ad container layout. The stub AdLoader serves each ad unit the ads a test
 * queued for it. The stub loader and MobileAds post their callbacks to the main looper, so each
 * call that loads or shows is followed by idle() before asserting. What the engine would receive
 * is read from UnityPlayer.messages, and what the plug-in logs is read from ShadowLog.
 */
package com.norbenex.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** The plug-in's jobs, through AdmobNativeAds as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class AdmobNativeAdsTest {
    /**
     * The stub UnityPlayer records each send as "gameObject.method(message)", so these are the
     * messages expected when slot 0 or slot 1 gets an ad.
     */
    private static final String LOADED_0 = "VGame_AdsLoadListener.OnAdLoaded(AdmobNative_0)";
    private static final String LOADED_1 = "VGame_AdsLoadListener.OnAdLoaded(AdmobNative_1)";
    /**
     * JUnit makes a new instance for each test, so the counter is static to keep rising from one
     * test to the next.
     */
    private static int run;

    private Activity activity;
    private String small, medium;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflates the layout that holds the container and both slot holders, which the plug-in
        // looks up by id.
        activity.setContentView(R.layout.native_ad_container);
        // Ad units of their own, so that no test is served another's queued ads.
        small = "small-" + ++run;
        medium = "medium-" + run;
        // The message list, the offline flag and the plug-in's initialized flag are all static, so
        // each test resets what earlier tests left before Init runs again on this test's activity.
        UnityPlayer.messages.clear();
        AdLoader.offline = false;
        AdmobNativeAds.initialized = false;
        AdmobNativeAds.Init(activity);
    }

    /**
     * Fills every asset but the icon; the returned ad lets a test see later whether the plug-in
     * destroyed it, because the stub's getters answer null after destroy().
     */
    private NativeAd queue(String adUnit, String headline)
    {
        return AdLoader.queueNativeAd(adUnit, headline, "Body", "Install", "Norbenex", "Free", "Store", 4.0, null);
    }

    private void initAds()
    {
        AdmobNativeAds.InitAds(small, medium);
        idle();
    }

    private static void idle()
    {
        // Runs every task posted so far, including any that those tasks post in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id)
    {
        return activity.findViewById(id);
    }

    private String headline(int holderId)
    {
        return ((TextView) view(holderId).findViewById(R.id.ad_headline)).getText().toString();
    }

    @Test
    public void initHidesTheContainerAndBothSlots()
    {
        assertEquals(View.GONE, view(R.id.native_ad_container).getVisibility());
        assertEquals(View.GONE, view(R.id.ad_small_holder).getVisibility());
        assertEquals(View.GONE, view(R.id.ad_medium_holder).getVisibility());
        assertFalse(AdmobNativeAds.IsAdsReady(0));
        assertFalse(AdmobNativeAds.IsAdsReady(1));
    }

    @Test
    public void initAdsLoadsTheSmallSlotThenTheMedium()
    {
        // Both units have a fill, so the headlines and the order of the two messages show that the
        // small slot loads first and the medium slot second.
        queue(small, "Small");
        queue(medium, "Medium");
        initAds();

        assertEquals("Small", headline(R.id.ad_small_holder));
        assertEquals("Medium", headline(R.id.ad_medium_holder));
        assertEquals(Arrays.asList(LOADED_0, LOADED_1), UnityPlayer.messages);
    }

    @Test
    public void initAdsWithNoSmallFillLogsItAndLeavesTheMediumSlotUnloaded()
    {
        // Only the medium unit has an ad, yet slot 1 is expected to stay unready and no message is
        // expected, so the medium load must not go ahead after a small no-fill.
        queue(medium, "Medium");
        initAds();

        assertFalse(AdmobNativeAds.IsAdsReady(1));
        assertTrue(UnityPlayer.messages.isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdmobNativeAds");
        assertEquals(1, logs.size());
        // The stub's ResponseInfo.toString carries the ad unit id, so the logged error names the
        // small unit.
        assertTrue(logs.get(0).msg.contains(small));

        // Offline, the error carries no response info: it is still only logged.
        AdLoader.offline = true;
        AdmobNativeAds.LoadAds(1);
        idle();
        // Going from 1 to 2 log lines shows that an error with null response info adds exactly one
        // line.
        assertEquals(2, ShadowLog.getLogsForTag("AdmobNativeAds").size());
    }

    @Test
    public void loadAdsLoadsOnDemandAndANewAdReplacesAndDestroysTheOld()
    {
        // Nothing is queued yet, so InitAds ends in a no-fill and both slots start empty.
        initAds();
        NativeAd first = queue(small, "First");
        queue(small, "Second");

        AdmobNativeAds.LoadAds(0);
        idle();
        assertEquals("First", headline(R.id.ad_small_holder));
        assertEquals(Arrays.asList(LOADED_0), UnityPlayer.messages);

        AdmobNativeAds.LoadAds(0);
        idle();
        assertEquals("Second", headline(R.id.ad_small_holder));
        // The null headline proves the plug-in called destroy() on the ad that "Second" replaced.
        assertNull(first.getHeadline());
        assertEquals(Arrays.asList(LOADED_0, LOADED_0), UnityPlayer.messages);
    }

    @Test
    public void isAdsReadyOnlyForASlotHoldingAnAd()
    {
        queue(small, "Small");
        initAds();

        assertTrue(AdmobNativeAds.IsAdsReady(0));
        assertFalse(AdmobNativeAds.IsAdsReady(1));
        // Type 2 matches neither slot and answers false.
        assertFalse(AdmobNativeAds.IsAdsReady(2));
    }

    @Test
    public void showAdsPlacesTheSlotAndShowsTheAdsTexts()
    {
        initAds();
        // Body, store and star rating are null here, which should leave their views invisible; the
        // headline is 38 characters long.
        AdLoader.queueNativeAd(medium, "A headline over twenty-five characters", null, "Install", "Norbenex", "Free"
                , null, null, null);
        AdmobNativeAds.LoadAds(1);
        idle();

        // The arguments are type, top, left, width, height, headline colour and call-to-action
        // colour, as the margins asserted below show.
        AdmobNativeAds.ShowAds(1, 20, 10, 300, 100, "#FF0000", "#00FF00");
        idle();

        View holder = view(R.id.ad_medium_holder);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.getLayoutParams();
        assertEquals(Arrays.asList(20, 10, 300, 100), Arrays.asList(lp.topMargin, lp.leftMargin, lp.width, lp.height));
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.native_ad_container).getVisibility());

        TextView headline = holder.findViewById(R.id.ad_headline);
        // The headline is cut to its first 25 characters, "A headline over twenty-fi", and then
        // "..." is added.
        assertEquals("A headline over twenty-fi...", headline.getText().toString());
        assertEquals(Color.RED, headline.getCurrentTextColor());
        TextView callToAction = holder.findViewById(R.id.ad_call_to_action);
        assertEquals("Install", callToAction.getText().toString());
        assertEquals(Color.GREEN, callToAction.getCurrentTextColor());
        assertNotNull(callToAction.getBackground());
        assertEquals(View.INVISIBLE, holder.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.INVISIBLE, holder.findViewById(R.id.ad_stars).getVisibility());
        assertEquals(View.INVISIBLE, holder.findViewById(R.id.ad_store).getVisibility());
    }

    @Test
    public void showAdsBeforeInitAdsDoesNothing()
    {
        AdmobNativeAds.ShowAds(0, 0, 0, 100, 100, "#000000", "#000000");
        idle();

        assertEquals(View.GONE, view(R.id.native_ad_container).getVisibility());
        // No log line is expected either, so a call before InitAds neither shows nor fails.
        assertTrue(ShadowLog.getLogsForTag("AdmobNativeAds").isEmpty());
    }

    @Test
    public void showAdsWithNoAdOnlyRequestsOne()
    {
        initAds();
        queue(small, "Small");

        // The slot is empty when ShowAds runs, so the call only starts a load. The ad that then
        // arrives marks the slot ready but is not shown.
        AdmobNativeAds.ShowAds(0, 0, 0, 100, 100, "#000000", "#000000");
        idle();

        assertTrue(AdmobNativeAds.IsAdsReady(0));
        assertEquals(Arrays.asList(LOADED_0), UnityPlayer.messages);
        assertEquals(View.GONE, view(R.id.ad_small_holder).getVisibility());
        assertEquals(View.GONE, view(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void hideAdsHidesAndDestroysTheSlotAndTheContainerWhenNeitherShows()
    {
        NativeAd smallAd = queue(small, "Small");
        queue(medium, "Medium");
        initAds();
        AdmobNativeAds.ShowAds(0, 0, 0, 100, 100, "#000000", "#000000");
        // Both shows are queued without idling in between; the idle after HideAds runs them first,
        // in order.
        AdmobNativeAds.ShowAds(1, 0, 0, 100, 100, "#000000", "#000000");

        AdmobNativeAds.HideAds(0);
        idle();
        assertEquals(View.GONE, view(R.id.ad_small_holder).getVisibility());
        assertFalse(AdmobNativeAds.IsAdsReady(0));
        assertNull(smallAd.getHeadline());
        // The container stays visible while the medium slot still shows.
        assertEquals(View.VISIBLE, view(R.id.native_ad_container).getVisibility());

        AdmobNativeAds.HideAds(1);
        idle();
        assertEquals(View.GONE, view(R.id.native_ad_container).getVisibility());
    }
}
