/*
 * Holds the slot machine's counters, reel results and current state, protects them with a hash
 * checksum and persists them through SaveData. Each setState call made while the state is
 * STATE_COINS_IN_DISPLAYED copies the fields into saveData, adjusts that copy for the state being
 * entered and saves it. The coin and credit changes for inserting a coin or for a spin's win are
 * made only in that copy. load restores the fields from SharedPreferences and falls back to reset
 * when the data is missing, unreadable or fails the checksum.
 */
package app.slots;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import ru.bp.fruits.game.GameView;

public final class GameState {
  public static final int STATE_GETTING_COINS_IN = 102, STATE_GET_COINS_OUT_START = 101,
      STATE_COINS_IN_DISPLAYED = 100, STATE_SPINNING = 104;
  /**
   * Number of coins added by addCoins from the add_coins button.
   */
  public static final int COINSREWARDED = 100;
  public final SoundPlayer sounds;
  public final GameView view;
  public final SaveData saveData;
  public final Context context;
  public int coins;

  public int credits, state, bet, win, prevReel0, prevReel1, prevReel2, reel0, reel1, reel2, shownReel0, animPhase0, animPhase1, savedCoins,
      savedCredits, savedWin, spinCounter;
  public long lastTickMillis;
  /**
   * Must be recomputed after any change to coins, credits, bet, win or the three reels, or the
   * next button press triggers a reload.
   */
  public int checksum;

  public GameState(Context context, GameView view) {
    this.context = context;
    this.view = view;
    lastTickMillis = System.currentTimeMillis();
    sounds = new SoundPlayer(context);
    saveData = new SaveData();
    reset();
  }

  /**
   * Weighted draw over 0..51: 0 has 17/52 chance, 1 has 13, 2 has 10, 3 has 5, 4 has 4, 5 has 2
   * and 6 has 1, so a higher value is rarer.
   */
  public static int generateRandomFruit() {
    Random rng = new Random();
    int num = rng.nextInt(52);

    if (num < 17) return 0;
    if (num < 30) return 1;
    if (num < 40) return 2;
    if (num < 45) return 3;
    if (num < 49) return 4;
    if (num < 51) return 5;
    if (num == 51) return 6;
    return 0;
  }

  public void reset() {
    coins = 0;
    credits = 0;
    state = STATE_COINS_IN_DISPLAYED;
    bet = 1;
    win = 0;
    prevReel0 = 0;
    prevReel1 = 0;
    prevReel2 = 0;
    reel0 = 0;
    reel1 = 0;
    reel2 = 0;
    shownReel0 = 0;
    animPhase0 = 0;
    animPhase1 = 0;
    savedCoins = 0;
    savedCredits = 0;
    savedWin = 0;
    spinCounter = 0;
    // Without this, the zeroed fields would fail isChecksumValid.
    updateChecksum();
  }

  public void updateChecksum() {
    // "" + makes every + a string concatenation rather than a sum. For example, coins 1, credits
    // 2, bet 1 and the rest 0 give "7"+"12"+"5"+"0"+"0"+"0"+"0" = "71250000", which is then
    // hashed.
    checksum =
        ("" + coins * 7 + credits * 6 + bet * 5 + win * 4 + reel0 * 3 + reel1 * 2 + reel2)
            .hashCode();
  }

  public boolean isChecksumValid() {
    // Must use exactly the same expression as updateChecksum, or every check fails.
    int checksum =
        ("" + coins * 7 + credits * 6 + bet * 5 + win * 4 + reel0 * 3 + reel1 * 2 + reel2)
            .hashCode();
    return (this.checksum == checksum);
  }

  public void load() {
    try {
      SharedPreferences myPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
      String slotMachineStateStr = myPrefs.getString("slotMachine", "");
      // An absent key yields "", which skips parsing and falls through to reset.
      if (!"".equals(slotMachineStateStr)) {
        byte[] data = Base64.decode(slotMachineStateStr, Base64.DEFAULT);
        String slotMachineStateJsonStr = new String(data);
        JSONObject obj = new JSONObject(slotMachineStateJsonStr);
        coins = obj.getInt("coins");
        credits = obj.getInt("credits");
        bet = obj.getInt("bet");
        win = obj.getInt("win");
        reel0 = obj.getInt("fruitNext_0");
        reel1 = obj.getInt("fruitNext_1");
        reel2 = obj.getInt("fruitNext_2");

        // Loading always returns to the idle state, with the previous and shown reels matching the
        // loaded reels.
        state = STATE_COINS_IN_DISPLAYED;

        prevReel0 = reel0;
        prevReel1 = reel1;
        prevReel2 = reel2;

        shownReel0 = reel0;
        animPhase0 = reel1;
        animPhase1 = reel2;

        savedCoins = coins;
        savedCredits = credits;
        savedWin = win;
        spinCounter = 0;

        // The stored checksum is compared with one recomputed from the loaded fields; on a
        // mismatch, everything is reset.
        checksum = obj.getInt("checkSum");
        if (isChecksumValid()) {
          return;
        }
      }

      reset();
    } catch (Exception ex) {
      ex.printStackTrace();
      reset();
    }
  }

  public void addCoins(int coinsToAdd) {
    coins += coinsToAdd;
    // Setting the same state saves the new coin count while idle and refreshes the checksum.
    setState(state);
  }

  public void advancePhase0() {
    // Cycles through 0..13, wrapping back to 0 after 13.
    if (animPhase0 == 13) {
      animPhase0 = 0;
    } else {
      animPhase0++;
    }
  }

  public void advancePhase1() {
    if (animPhase1 == 13) {
      animPhase1 = 0;
    } else {
      animPhase1++;
    }
  }

  public void setState(int newState) {
    // Saving happens only when the current state is idle. Other transitions just change state and
    // checksum.
    if (state == STATE_COINS_IN_DISPLAYED) {
      Context context = this.context;
      int coins = this.coins;
      int credits = this.credits;
      int bet = this.bet;
      int win = this.win;
      int reel0 = this.reel0;
      int reel1 = this.reel1;
      int reel2 = this.reel2;
      SaveData sd = this.saveData;
      sd.coins = coins;
      sd.credits = credits;
      sd.bet = bet;
      sd.win = win;
      sd.reel0 = reel0;
      sd.reel1 = reel1;
      sd.reel2 = reel2;

      // Entering coin-in: the saved copy has one coin moved to credits.
      if (newState == STATE_GETTING_COINS_IN) {
        coins--;
        sd.coins = coins;
        credits++;
        sd.credits = credits;
      } else if (newState == STATE_SPINNING) {
        // Reel values 0..6 map to 1..7, so the rarest value, 6, becomes 7.
        int mappedFruit0 = reel0 + 1;
        int mappedFruit1 = reel1 + 1;
        int mappedFruit2 = reel2 + 1;

        if (mappedFruit0 == 7 & mappedFruit1 == 7 & mappedFruit2 == 7) {
          // Payouts add up in sd.win, which starts from win. The "two" and "one" rules need
          // exactly that many matches, so three 7s pay bet times 500 only. For example, bet 2 with
          // mapped reels 7, 7, 1 pays 2 times 50 = 100.
          sd.win = win + bet * 500;
        }

        // 6 6 6
        if (mappedFruit0 == 6 & mappedFruit1 == 6 & mappedFruit2 == 6) {
          sd.win = sd.win + bet * 100;
        }

        // 5 5 5
        if (mappedFruit0 == 5 & mappedFruit1 == 5 & mappedFruit2 == 5) {
          sd.win = sd.win + bet * 20;
        }

        // 4 4 4
        if (mappedFruit0 == 4 & mappedFruit1 == 4 & mappedFruit2 == 4) {
          sd.win = sd.win + bet * 10;
        }

        // 3 3 3
        if (mappedFruit0 == 3 & mappedFruit1 == 3 & mappedFruit2 == 3) {
          sd.win = sd.win + bet * 7;
        }

        // 2 2 2
        if ((mappedFruit0 == 2) & (mappedFruit1 == 2) & (mappedFruit2 == 2)) {
          sd.win = sd.win + bet * 5;
        }

        // 1 1 1
        if (mappedFruit0 == 1 & mappedFruit1 == 1 & mappedFruit2 == 1) {
          sd.win = sd.win + bet * 3;
        }

        // two 7
        if ((mappedFruit0 == 7 & mappedFruit1 == 7 & mappedFruit2 != 7)
            || (mappedFruit0 == 7 & mappedFruit1 != 7 & mappedFruit2 == 7)
            || (mappedFruit0 != 7 & mappedFruit1 == 7 & mappedFruit2 == 7)) {
          sd.win = sd.win + bet * 50;
        }

        // two 6
        if ((mappedFruit0 == 6 & mappedFruit1 == 6 & mappedFruit2 != 6)
            || (mappedFruit0 == 6 & mappedFruit1 != 6 & mappedFruit2 == 6)
            || (mappedFruit0 != 6 & mappedFruit1 == 6 & mappedFruit2 == 6)) {
          sd.win = sd.win + bet * 9;
        }

        // two 5
        if ((mappedFruit0 == 5 & mappedFruit1 == 5 & mappedFruit2 != 5)
            || (mappedFruit0 == 5 & mappedFruit1 != 5 & mappedFruit2 == 5)
            || (mappedFruit0 != 5 & mappedFruit1 == 5 & mappedFruit2 == 5)) {
          sd.win = sd.win + bet * 8;
        }

        // two 4
        if ((mappedFruit0 == 4 & mappedFruit1 == 4 & mappedFruit2 != 4)
            || (mappedFruit0 == 4 & mappedFruit1 != 4 & mappedFruit2 == 4)
            || (mappedFruit0 != 4 & mappedFruit1 == 4 & mappedFruit2 == 4)) {
          sd.win = sd.win + bet * 6;
        }

        // two 3
        if ((mappedFruit0 == 3 & mappedFruit1 == 3 & mappedFruit2 != 3)
            || (mappedFruit0 == 3 & mappedFruit1 != 3 & mappedFruit2 == 3)
            || (mappedFruit0 != 3 & mappedFruit1 == 3 & mappedFruit2 == 3)) {
          sd.win = sd.win + bet * 2;
        }

        // one 7
        if ((mappedFruit0 == 7 & mappedFruit1 != 7 & mappedFruit2 != 7)
            || (mappedFruit0 != 7 & mappedFruit1 == 7 & mappedFruit2 != 7)
            || (mappedFruit0 != 7 & mappedFruit1 != 7 & mappedFruit2 == 7)) {
          sd.win = sd.win + bet * 4;
        }

        // one 6
        if ((mappedFruit0 == 6 & mappedFruit1 != 6 & mappedFruit2 != 6)
            || (mappedFruit0 != 6 & mappedFruit1 == 6 & mappedFruit2 != 6)
            || (mappedFruit0 != 6 & mappedFruit1 != 6 & mappedFruit2 == 6)) {
          sd.win = sd.win + bet * 1;
        }

        // Only a positive win raises the saved credits; the live credits are not changed here.
        if (sd.win > 0) {
          sd.credits = credits + sd.win;
        }
      }
      try {
        sd.save(context);
      } catch (JSONException ex) {
        ex.printStackTrace();
      }
    }
    // Runs for every call, saved or not, so the checksum always reflects the new state.
    state = newState;
    updateChecksum();
  }

  public void resetTimer() {
    lastTickMillis = System.currentTimeMillis();
  }
}
