// Stand-in for the ad SDK's banner view: no network; loading shows a labelled placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import s2.f_2;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(f_2 request) {
        setText("AD");
    }
}
