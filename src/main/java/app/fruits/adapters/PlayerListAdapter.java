/*
 * Supplies leaderboard rows from the players list it is given. The count and items come straight
 * from that list, and each item's id is its position. getView fills the player_item layout with
 * one player's place, name, coins and avatar. The list is held by reference, so changes made to it
 * show up on the next getView.
 */
package app.fruits.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.fruits.model.Player;

import ru.bp.fruits.R;
import ru.bp.fruits.ui.TopActivity;

/**
 * The leaderboard rows: place, name, coins and avatar of each player.
 */
public final class PlayerListAdapter extends BaseAdapter {

    public final TopActivity activity;
    public final ArrayList<Player> players;

    public PlayerListAdapter(TopActivity activity, ArrayList<Player> players) {
        this.activity = activity;
        this.players = players;
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field below is set again each time, so nothing
        // from its previous player stays visible.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.player_item, parent, false);
        Player player = players.get(position);
        ((TextView) view.findViewById(R.id.textViewPlace)).setText(String.valueOf(player.rank));
        ((TextView) view.findViewById(R.id.textViewName)).setText(player.name);
        ((TextView) view.findViewById(R.id.textViewCoins)).setText(String.valueOf(player.coins));
        ImageView imageView = view.findViewById(R.id.imageView);
        // An empty imageUrl means no avatar, and the bundled ic_player image is shown; any other
        // value is passed, together with imageView, to the chain below.
        if ("".equals(player.imageUrl)) {
            imageView.setImageResource(R.drawable.ic_player);
        } else {
            com.bumptech.glide.b_2.e(activity.getApplicationContext())
                    .r().E(player.imageUrl).a(m2.e_2.y()).g().C(imageView);
        }
        return view;
    }
}
