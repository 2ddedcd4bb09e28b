package com.bumptech.glide;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id the game server knows the player by.
 */
public final class c_2 {

    public static String j(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
