// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the plug-in calls.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String adUnitId;

    ResponseInfo(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString()
    {
        return "ResponseInfo{adUnitId=" + adUnitId + ", result=no fill}";
    }
}
