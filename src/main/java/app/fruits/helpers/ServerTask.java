/*
 * Runs one of three leaderboard operations against the server for TopActivity, chosen by mode.
 * Mode 0 renames the player and is made by the String constructor, mode 1 loads the top list, and
 * any other mode uploads activity.imagePath as the avatar. onPreExecute shows the progress layout
 * on the UI thread, and doInBackground calls request() on a worker thread. request() writes its
 * outcome into success, text, activity.player and activity.players, and onPostExecute calls
 * updateView() to read those back on the UI thread and hide the progress layout. The success and
 * text fields are the hand-off between the two threads.
 */
package app.fruits.helpers;

import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import app.fruits.model.Player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.bp.fruits.R;
import ru.bp.fruits.ui.TopActivity;

public final class ServerTask extends AsyncTask<String, Void, String> {

    public final TopActivity activity;
    public final int mode;
    /**
     * Holds -1 until a reply is parsed, then whatever "success" value the server returned;
     * updateView treats only 1 as success.
     */
    public int success;
    /**
     * Holds the requested name in mode 0, the server's "message" in mode 1, and the returned image
     * URL in other modes, where it stays null unless the upload succeeded.
     */
    public String text;

    /**
     * Always produces mode 0 and starts success at -1, so a failed request reads as failure.
     */
    public ServerTask(TopActivity activity, String text){
        mode = 0;
        this.activity = activity;
        success = -1;
        this.text = text;
    }

    /**
     * Leaves text null; onPreExecute sets success to -1 for mode 1 and the upload mode.
     */
    public ServerTask(TopActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {

            case 0:
                super.onPreExecute();
                activity.progressBarLayout.setVisibility(View.VISIBLE);
                break;

            case 1:
                super.onPreExecute();
                // Shows the layout only if it is not already visible.
                if(activity.progressBarLayout.getVisibility() != View.VISIBLE)
                    activity.progressBarLayout.setVisibility(View.VISIBLE);
                success = -1;
                break;

            default:
                super.onPreExecute();
                activity.progressBarLayout.setVisibility(View.VISIBLE);
                success = -1;
                break;
        }
    }

    /**
     * Runs on the worker thread. Every failure is only printed, so success keeps its earlier
     * value. For example, a network error in mode 0 leaves -1, and updateView then opens dialog 2.
     */
    public final void request() {
        switch (mode) {
            case 0:
                try {
                    RequestFields fields = new RequestFields();
                    fields.add("androidId", DeviceId.androidId(activity.getApplicationContext()));
                    fields.add("name", text);
                    JSONObject json = ServerClient.post(
                            "https://server.example/fruitsslots/api/ver2/changeName.php", fields.values);

                    success = json.getInt("success");
                    if (success == 1) {
                        // Stores the name the server echoes back rather than the typed text, so
                        // the displayed name matches the server.
                        activity.player.name = json.getString("namePlayer");
                    }

                } catch (IOException | JSONException | TimeoutException | RuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    RequestFields fields = new RequestFields();
                    fields.add("androidId", DeviceId.androidId(activity.getApplicationContext()));

                    JSONObject json = ServerClient.post("https://server.example/fruitsslots/api/ver2/top.php", fields.values);
                    success = json.getInt("success");
                    // A reply without "message" throws here, which skips building the player and
                    // the list.
                    text = json.getString("message");

                    if (success == 1) {
                        int place = json.getInt("rank");
                        String namePlayer = json.getString("namePlayer");
                        int coins = json.getInt("coins");
                        String urlImage = json.getString("urlImage");
                        // Replaces activity.player with the server's own entry; its rank may be
                        // overwritten by the loop below.
                        activity.player = new Player(place, coins, namePlayer, urlImage);

                        JSONArray players = json.getJSONArray("players");

                        // Appends each entry to activity.players with a 1-based rank taken from
                        // its position. If the third entry has isViewer true, player.rank becomes
                        // 3.
                        for(int j=0; j < players.length(); j++) {
                            JSONObject jsonChildNode = players.getJSONObject(j);
                            activity.players.add(new Player(j + 1, jsonChildNode.getInt("coins"),
                                    jsonChildNode.getString("namePlayer"), jsonChildNode.getString("urlImage")));
                            if(jsonChildNode.getBoolean("isViewer")){
                                activity.player.rank = j + 1;
                            }
                        }
                    }
                } catch (IOException | JSONException | TimeoutException | RuntimeException e) {
                    e.printStackTrace();
                }
                break;
            default:
                try{
                    JSONObject json = ServerClient.uploadImage(DeviceId.androidId(activity.getApplicationContext()), activity.imagePath);
                    success = json.getInt("success");
                    if (success == 1) {
                        // text becomes non-null only on success, which is the signal updateView
                        // checks.
                        text = json.getString("urlImage");
                    }
                }catch(IOException | JSONException | RuntimeException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final String doInBackground(String... params) {

        // Every mode calls request(), which does its own switch on mode.
        switch (mode) {
            case 0:
                request();
                break;
            case 1:
                request();
                break;
            default:
                request();
                break;
        }
        return null;
    }


    public final void updateView() {

        switch (mode) {
            case 0:
                activity.progressBarLayout.setVisibility(View.GONE);
                if (success == 1) {
                    activity.nameText.setText(activity.player.name);
                    // Rank is 1-based, so this bound keeps get(rank - 1) in range. A rank of 3
                    // with only 2 rows skips the row update.
                    if (activity.player.rank > 0 & activity.player.rank <= activity.players.size()) {
                        activity.players.get(activity.player.rank - 1).name = activity.player.name;
                        activity.playerAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any non-1 result, including -1 after an exception, opens dialog 2, the same
                    // dialog a name click opens.
                    activity.openDialog(2);
                }
                break;
            case 1:
                if(activity.progressBarLayout.getVisibility() != View.GONE)
                    activity.progressBarLayout.setVisibility(View.GONE);

                // The player panel is filled only on success with at least one row; an empty list
                // leaves playerLayout untouched.
                if (success == 1 && activity.players.size() > 0) {
                    if (activity.player.rank > 0) {
                        activity.placeText.setText(String.valueOf(activity.player.rank));
                        // An empty URL selects the bundled ic_player drawable; any other value
                        // goes through the com.bumptech.glide call chain with avatarView.
                        if("".equals(activity.player.imageUrl)){
                            activity.avatarView.setImageResource(R.drawable.ic_player);
                        }else {
                            com.bumptech.glide.b_2.e(activity.getApplicationContext())
                                    .r().E(activity.player.imageUrl).a(m2.e_2.y())
                                    .g().C(activity.avatarView);
                        }
                        activity.nameText.setText(activity.player.name);
                        activity.coinsText.setText(String.valueOf(activity.player.coins));
                        activity.playerLayout.setVisibility(View.VISIBLE);
                        // The name and avatar become clickable only after a successful load with a
                        // positive rank, and each listener keeps this task to reach TopActivity.
                        activity.nameText.setOnClickListener(new TaskClickListener(this, 0));
                        activity.avatarView.setOnClickListener(new TaskClickListener(this, 1));
                    }

                    activity.playerAdapter.notifyDataSetChanged();
                }
                break;
            default:
                activity.progressBarLayout.setVisibility(View.GONE);
                // Non-null text means the upload returned success 1. The local player is then
                // updated, along with their row when the rank is in range.
                if(text != null) {
                    activity.player.imageUrl = text;
                    if("".equals(activity.player.imageUrl)){
                        activity.avatarView.setImageResource(R.drawable.ic_player);
                    }else {
                        com.bumptech.glide.b_2.e(activity.getApplicationContext())
                                .r().E(activity.player.imageUrl).a(m2.e_2.y())
                                .g().C(activity.avatarView);
                    }

                    if (activity.player.rank > 0 & activity.player.rank <= activity.players.size()) {
                        activity.players.get(activity.player.rank - 1).imageUrl = activity.player.imageUrl;
                        activity.playerAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }


    }

    @Override
    public final void onPostExecute(String result) {

        // As in doInBackground, every mode runs the same method.
        switch (mode){
            case 0:
                updateView();
                break;
            case 1:
                updateView();
                break;
            default:
                updateView();
                break;
        }

    }

}
