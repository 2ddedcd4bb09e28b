package app.fruits.helpers;

/**
 * Handed to the ad SDK's initialisation; it keeps no state and does nothing once the SDK is ready.
 */
public final class AdsInitListener implements x2.b_2 {
}
