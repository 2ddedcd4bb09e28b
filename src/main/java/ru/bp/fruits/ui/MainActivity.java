/*
 * Hosts the game screen: onCreate loads a banner ad, binds gameView and the menu click handlers,
 * and builds a GameLoop over gameView. The loop's running flag is cleared in onPause and set in
 * onResume, which also starts a loop and calls gameState.load(). openDialog shows one modal at a
 * time, chosen by a numeric id, and the back key always asks for the quit dialog.
 */
package ru.bp.fruits.ui;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import androidx.appcompat.app.AppCompatActivity;

import h3.d_2;

import ru.bp.fruits.R;
import ru.bp.fruits.game.GameView;

import s2.f_2;

import app.fruits.helpers.MainMenuClickListener;
import app.fruits.helpers.AdsInitListener;

import app.slots.GameLoop;

public class MainActivity extends AppCompatActivity {

    public GameLoop gameThread = null;
    public GameView gameView;
    public LinearLayout progressBarLayout;
    public RelativeLayout dialogView;
    public Dialog dialog;
    public AdView adView;
    /**
     * Read when dialog 4 is built, so it must be set before openDialog(4) for the right place to
     * show.
     */
    public int placeRank;
    public int pendingDialogId;

    //--------------------------------------------------------------------------------------------------------------------------
    public void openDialog(int id) {

        // Any open dialog is closed first, so id 0 or an unknown id just dismisses the current one
        // and returns.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (id == 0) {
            return;
        } else if (id == 1) {
            dialog = new Dialog(MainActivity.this, R.style.CustomDialogTheme);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_quit_game, null);
            TextView button = dialogView.findViewById(R.id.textView);
            button.setOnClickListener(new MainMenuClickListener(this, 2));
            // requestWindowFeature is called before setContentView in each branch, the order
            // Android requires for window features.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);

        } else if (id == 4) {
            dialog = new Dialog(MainActivity.this, R.style.CustomDialogTheme);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_rank, null);
            TextView textView = dialogView.findViewById(R.id.textViewRank);
            // For placeRank 3 the text reads YOU PLACE 3.
            String text = "YOU PLACE " + placeRank;
            textView.setText(text);
            TextView button = dialogView.findViewById(R.id.textView);
            button.setOnClickListener(new MainMenuClickListener(this, 3));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);

        } else if (id == 5) {
            dialog = new Dialog(MainActivity.this, R.style.CustomDialogTheme);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_add_coins, null);
            TextView button = dialogView.findViewById(R.id.textView);
            button.setOnClickListener(new MainMenuClickListener(this, 4));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);

        } else return;

        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show();
    }
    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, new AdsInitListener());
        adView = findViewById(R.id.adView);
        // The banner request starts right after MobileAds.initialize returns, without waiting for
        // AdsInitListener.
        d_2 requestBuilder = new d_2(16);
        f_2 adRequest = new f_2(requestBuilder);
        adView.loadAd(adRequest);

        // Lets the volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        gameView = findViewById(R.id.gameView);
        // onCreate does not call start on this loop; starting is left to onResume.
        gameThread = new GameLoop(gameView);

        progressBarLayout = findViewById(R.id.linearLayoutProgressBar);
        progressBarLayout.setOnClickListener(new MainMenuClickListener(this, 0));
        ImageView imageViewTop = findViewById(R.id.imageViewTop);
        imageViewTop.setOnClickListener(new MainMenuClickListener(this, 1));
    }
    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onPause() {
        gameThread.running = false;
        // Any exception from reaching or pausing the sound pool is caught, so super.onPause still
        // runs.
        try {
            gameView.gameState.sounds.soundPool.autoPause();
        } catch (Exception ex) {
            System.out.println("xxx");
        }
        super.onPause();
    }
    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onResume() {
        // A GameLoop reporting isAlive false is replaced by a fresh one over the same gameView; a
        // live one is kept, and its start call ends in the catch below.
        if (!gameThread.isAlive()) gameThread = new GameLoop(gameView);
        gameThread.running = true;
        try {
            gameThread.start();
        } catch (Exception ex) {
            // the thread is already running
        }
        // gameState.load() runs on every resume, after the loop has been started.
        gameView.gameState.load();
        super.onResume();
    }
    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Back does not finish the activity here; it only opens the quit dialog.
        openDialog(1);
    }
    //==========================================================================================================================
}
