/*
 * Loads nine sound effects into one SoundPool on construction and plays them at a volume read from
 * SharedPreferences. Volume is kept on a 0-100 scale, defaulting to 50, and divided by 100 for
 * SoundPool's 0.0-1.0 range. Each play method uses priority 0, no loop and normal rate, and
 * swallows any exception.
 */
package app.slots;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import ru.bp.fruits.R;

public final class SoundPlayer {

  public final SoundPool soundPool;
  public final int insertCoinSound;
  public final int spinSound;
  public final int fruitSound;
  public final int stopSound;
  public final int coinSound;
  public final int betSound;
  public final int lockSound;
  public final int cashOutSound;
  public final int coinsOutSound;
  public final float volume;

  public SoundPlayer(Context context) {
    // Allows at most 5 streams at once on the music stream.
    soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    // load returns an ID used by play and loads in the background, so playing right after
    // construction may be silent.
    insertCoinSound = soundPool.load(context, R.raw.insert_coin, 1);
    spinSound = soundPool.load(context, R.raw.spin, 1);
    fruitSound = soundPool.load(context, R.raw.fruit, 1);
    stopSound = soundPool.load(context, R.raw.stop, 1);
    coinSound = soundPool.load(context, R.raw.coin, 1);
    betSound = soundPool.load(context, R.raw.bet, 1);
    lockSound = soundPool.load(context, R.raw.lock, 1);
    cashOutSound = soundPool.load(context, R.raw.cash_out, 1);
    coinsOutSound = soundPool.load(context, R.raw.coins_out, 1);
    SharedPreferences prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    // Read once; a later change to the preference is not seen by this instance.
    volume = prefs.getFloat("volume", 50);
  }

  public void playFruit() {
    try {
      soundPool.play(fruitSound, volume / 100, volume / 100, 0, 0, 1f);
    } catch (Exception ex) {
      System.out.println("xxx");
    }
  }

  public void playStop() {
    try {
      soundPool.play(stopSound, volume / 100, volume / 100, 0, 0, 1f);
    } catch (Exception ex) {
      System.out.println("xxx");
    }
  }

  public void playCoin() {
    try {
      soundPool.play(coinSound, volume / 100, volume / 100, 0, 0, 1f);
    } catch (Exception ex) {
      System.out.println("xxx");
    }
  }

  public void playBet() {
    try {
      soundPool.play(betSound, volume / 100, volume / 100, 0, 0, 1f);
    } catch (Exception ex) {
      System.out.println("xxx");
    }
  }
}
