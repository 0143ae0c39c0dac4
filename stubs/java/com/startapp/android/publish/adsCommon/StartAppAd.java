// Stand-in for StartApp's ad SDK (an ad service, not rebuilt here): no ad is ever shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }
}
