/*
 * Serves several MainActivity controls with one listener type, picking the behaviour from the
 * action code given at construction. Code 0 does nothing and 1 opens TopActivity. Code 2 closes
 * the dialog and finishes the activity through FinishTask. Code 3 only closes the dialog, and
 * every other code closes it and credits GameState.COINSREWARDED.
 */
package app.fruits.helpers;

import android.content.Intent;
import android.view.View;

import java.util.Timer;

import ru.bp.fruits.ui.MainActivity;
import ru.bp.fruits.ui.TopActivity;

import app.slots.GameState;

public final class MainMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;
    public MainMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (action){
            case 0:
                break;

            case 1:
                Intent intent = new Intent(activity.getApplicationContext(), TopActivity.class);
                // Suppresses the transition animation when TopActivity opens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
                break;

            case 2:
                // The dialog is dismissed at once; finish follows about 200 ms later from the
                // Timer thread, which the task then ends.
                Timer timer = new Timer();
                timer.schedule(new FinishTask(this, timer), 200);
                activity.dialog.dismiss();
                break;

            case 3:
                activity.dialog.dismiss();
                break;

            // Any code outside 0 to 3, such as 4 or -1, lands here, so each such click adds the
            // reward once.
            default:
                activity.dialog.dismiss();
                activity.gameView.gameState.addCoins(GameState.COINSREWARDED);
                break;
        }
    }

}
