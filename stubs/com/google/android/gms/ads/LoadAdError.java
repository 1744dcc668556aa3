// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the plug-in calls.
package com.google.android.gms.ads;

public class LoadAdError {
    private final ResponseInfo responseInfo;

    LoadAdError(ResponseInfo responseInfo)
    {
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo()
    {
        return responseInfo;
    }
}
