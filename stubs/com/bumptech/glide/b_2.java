// Stand-in for the image loading library's entry point: gives the request manager.
package com.bumptech.glide;

import android.content.Context;

public final class b_2 {

    public static u5.c_2 e(Context context) {
        return new u5.c_2();
    }
}
