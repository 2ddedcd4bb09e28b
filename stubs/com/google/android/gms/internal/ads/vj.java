// Stand-in for the ad SDK's loaded interstitial: showing it reports shown, then dismissed, to the registered callback.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import c3.a_2;

import z2.j0_2;

public class vj extends a_2 {

    public final j0_2 c = new j0_2();

    @Override
    public void b(Activity activity) {
        c.callback.callback.x();
        c.callback.callback.v();
    }
}
