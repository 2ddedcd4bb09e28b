/*
 * Writes the slot machine's values to private shared preferences as Base64-encoded JSON under
 * slotMachine, with a checksum stored beside them.
 */
package app.slots;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/** The snapshot GameState.setState saves; GameState.load() reads it back. */
public final class SaveData {

  public int coins, credits, bet, win, reel0, reel1, reel2;

  public void save(Context context) throws JSONException {
    // The checksum string concatenates the products as text rather than summing them. For example,
    // coins 99, credits 1, bet 1 and the rest 0 give "693"+"6"+"5"+"0000" = "693650000", and that
    // string's hashCode is what gets stored.
    JSONObject obj = new JSONObject();
    obj.put("coins", coins);
    obj.put("credits", credits);
    obj.put("bet", bet);
    obj.put("win", win);
    obj.put("fruitNext_0", reel0);
    obj.put("fruitNext_1", reel1);
    obj.put("fruitNext_2", reel2);
    // The same hash as GameState.updateChecksum, over the saved values.
    obj.put("checkSum",
        ("" + coins * 7 + credits * 6 + bet * 5 + win * 4 + reel0 * 3 + reel1 * 2 + reel2)
            .hashCode());
    String data = Base64.encodeToString(obj.toString().getBytes(), Base64.NO_WRAP);
    context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
        .edit().putString("slotMachine", data).apply();
  }
}
