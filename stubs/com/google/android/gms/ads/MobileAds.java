// Stand-in for the ad SDK's entry point: there is no ad service to set up, so initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

import x2.b_2;

public final class MobileAds {

    public static void initialize(Context context, b_2 listener) {
    }
}
