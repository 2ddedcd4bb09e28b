/*
 * Hit-tests touch events against registered buttons and applies the pressed button's action to the
 * game state. A press marks the first button whose rectangle strictly contains the point. It acts
 * only while the state is STATE_COINS_IN_DISPLAYED and the checksum matches; a mismatch reloads
 * saved state instead. Each action changes credits, coins or bet and then calls
 * GameState.setState, which saves a snapshot while in that state. A release clears the pressed
 * flag of the first pressed button.
 */
package app.slots;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;

import app.tasks.DialogTask;
import app.widgets.Renderable;
import ru.bp.fruits.game.GameView;

public final class ButtonTouchHandler {

  public final GameView view;

  /**
   * Insertion order is hit-test priority: where buttons overlap, the earlier one wins.
   */
  public final ArrayList<Renderable> buttons = new ArrayList<>();

  /**
   * A second button with the same name replaces the first one here, but both stay in the list.
   */
  public final HashMap<String, Renderable> buttonsByName = new HashMap<>();

  public ButtonTouchHandler(GameView view) {
    this.view = view;
  }

  public void addButton(Renderable button) {
    buttons.add(button);
    buttonsByName.put(button.name, button);
  }

  public void onButtonPressed(MotionEvent event) {
    int index = 0;
    while (index < buttons.size()) {
      Renderable button = buttons.get(index);
      // All comparisons are strict, so a touch exactly on an edge misses. The non-short-circuit &
      // evaluates all four tests.
      if (event.getX() > button.x & event.getY() > button.y
          & event.getX() < button.x + button.width & event.getY() < button.y + button.height) {
        button.pressed = true;
        break;
      }
      index++;
    }
    if (index >= buttons.size()) {
      return;
    }
    String name = buttons.get(index).name;

    GameState gameState = view.gameState;

    // The pressed flag above stays set even when the action is refused here.
    if (gameState.state != GameState.STATE_COINS_IN_DISPLAYED) {
      return;
    }
    // On a mismatch, load replaces the fields from preferences and the press does nothing else.
    if (!gameState.isChecksumValid()) {
      gameState.load();
      return;
    }

    GameView gameView = gameState.view;
    SoundPlayer sounds = gameState.sounds;
    // Moves every credit to coins, and spinCounter keeps the amount moved.
    if (name.equals("cash_out")) {
      if (gameState.credits > 0) {
        gameState.spinCounter = gameState.credits;
        gameState.coins += gameState.credits;
        gameState.credits = 0;
        try {
          float volume = sounds.volume / 100;
          sounds.soundPool.play(sounds.cashOutSound, volume, volume, 0, 0, 1f);
        } catch (Exception ex) {
          System.out.println("xxx");
        }
        gameState.resetTimer();
        gameState.setState(GameState.STATE_GET_COINS_OUT_START);
        new Thread(new DialogTask(gameView.activity, gameState.coins)).start();
        return;
      }
    } else if (name.equals("bet_one")) {
      if (gameState.credits > 0) {
        sounds.playBet();
        // Bet cycles upward while it is below both 100 and the credits, then wraps. With 3
        // credits: 1, 2, 3, 1.
        if (gameState.bet < 100 && gameState.bet < gameState.credits) {
          gameState.bet++;
        } else {
          gameState.bet = 1;
        }
        // Setting the same state only saves a snapshot and refreshes the checksum.
        gameState.setState(gameState.state);
        return;
      }
    } else if (name.equals("bet_max")) {
      if (gameState.credits > 0) {
        sounds.playBet();
        // Bet becomes the smaller of credits and 100.
        if (gameState.credits > 100) {
          gameState.bet = 100;
        } else {
          gameState.bet = gameState.credits;
        }
        gameState.setState(gameState.state);
        return;
      }
    } else if (name.equals("spin")) {
      if (gameState.credits > 0) {
        // The bet is clamped to the credits before it is deducted. For example, 5 credits with a
        // bet of 10 become a bet of 5 and 0 credits.
        if (gameState.bet > gameState.credits) {
          gameState.bet = gameState.credits;
        }
        gameState.win = 0;
        int newCredits = gameState.credits - gameState.bet;
        gameState.credits = newCredits;
        gameState.savedWin = 0;
        gameState.savedCredits = newCredits;
        gameState.reel0 = GameState.generateRandomFruit();
        gameState.reel1 = GameState.generateRandomFruit();
        gameState.reel2 = GameState.generateRandomFruit();
        gameState.resetTimer();
        // The spin sound loops until it is stopped.
        try {
          float volume = sounds.volume / 100;
          // A loop count of -1 repeats the sound until it is stopped.
          sounds.soundPool.play(sounds.spinSound, volume, volume, 0, -1, 1f);
        } catch (Exception ex) {
          System.out.println("xxx");
        }
        // setState computes the payout from the three reels just rolled, because the state is
        // still idle when it runs.
        gameState.setState(GameState.STATE_SPINNING);
        return;
      }
    } else if (name.equals("insert_coins")) {
      if (gameState.coins > 0) {
        gameView.scrollOffset = gameView.reelLineY;
        gameView.scrollStep = 1;
        try {
          float volume = sounds.volume / 100;
          sounds.soundPool.play(sounds.insertCoinSound, volume, volume, 0, 0, 1f);
        } catch (Exception ex) {
          System.out.println("xxx");
        }
        // The snapshot saved here moves one coin to credits; the live fields are not changed by
        // this call.
        gameState.setState(GameState.STATE_GETTING_COINS_IN);
      }
      return;
    } else if (name.equals("add_coins")) {
      if (gameState.coins == 0) {
        // Adds COINSREWARDED coins, and only when the player has none.
        gameView.activity.gameView.gameState.addCoins(GameState.COINSREWARDED);
      }
      return;
    } else {
      return;
    }
    // Reached only when cash_out, bet_one, bet_max or spin was pressed with 0 credits; a lock
    // sound plays instead of an action.
    try {
      float volume = sounds.volume / 100;
      sounds.soundPool.play(sounds.lockSound, volume, volume, 0, 0, 1f);
    } catch (Exception ex) {
      System.out.println("xxx");
    }
  }

  /**
   * Clears the pressed state set in onButtonPressed, whatever the release position.
   */
  public void onButtonReleased(MotionEvent event) {
    int pressedButtonIndex = -1;
    int index = 0;
    while (index < buttons.size()) {
      Renderable b = buttons.get(index);
      if (b.pressed) {
        pressedButtonIndex = index;
        break;
      }
      index++;
    }
    if (pressedButtonIndex < 0) {
      return;
    }

    Renderable button = buttons.get(pressedButtonIndex);
    button.pressed = false;

    if (event.getX() > button.x & event.getY() > button.y
        & event.getX() < button.x + button.width & event.getY() < button.y + button.height) {
      // Releasing over the pressed button triggers no further action.
      String name = button.name;
    }
  }
}
