// Stand-in for the mobile ads SDK's start-up call; the stand-in ads need no set-up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
