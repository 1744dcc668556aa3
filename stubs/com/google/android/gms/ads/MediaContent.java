// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the plug-in calls.
package com.google.android.gms.ads;

/** The main media of a native ad, shared by NativeAd.getMediaContent and MediaView.setMediaContent. */
public final class MediaContent {
}
