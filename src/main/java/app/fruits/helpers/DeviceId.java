package app.fruits.helpers;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id the game server knows the player by.
 */
public final class DeviceId {

    public static String androidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
