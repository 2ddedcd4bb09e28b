/*
 * Shows a player list through PlayerListAdapter over the players list, and starts ServerTask with
 * code 1 after binding its views. openDialog shows either a name editor or an image-source
 * chooser. A fully granted permission request 1 opens the chooser, and onActivityResult resolves a
 * returned image into imagePath and starts ServerTask with code 2.
 */
package ru.bp.fruits.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import ru.bp.fruits.R;

import app.fruits.adapters.PlayerListAdapter;

import app.fruits.model.Player;

import app.fruits.helpers.ImagePath;
import app.fruits.helpers.NameClickListener;
import app.fruits.helpers.PhotoClickListener;
import app.fruits.helpers.ServerTask;

public class TopActivity extends AppCompatActivity {

    /**
     * final keeps the list reference that the adapter receives from being swapped.
     */
    public final ArrayList<Player> players = new ArrayList<>();
    public PlayerListAdapter playerAdapter;
    public LinearLayout progressBarLayout;
    public LinearLayout playerLayout;
    public ListView listView;
    public RelativeLayout dialogView;
    public Dialog dialog;
    public TextView placeText;
    public TextView nameText;
    public TextView coinsText;
    public final String[] permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
    public ImageView avatarView;
    /**
     * Request 0 reads this URI without setting it, so it must be set before that request is
     * launched; request 1 overwrites it with the picked image.
     */
    public Uri mImageUri;
    /**
     * Starts empty and is replaced by the path resolved from mImageUri before each ServerTask with
     * code 2.
     */
    public String imagePath = "";
    /**
     * Must be non-null before openDialog(2), which reads its name.
     */
    public Player player;
    //--------------------------------------------------------------------------------------------------------------------------
    public void openDialog(int id) {

        // Any open dialog is dismissed first, so ids other than 2 and 3 close it and return.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (id == 0) {
            return;
        } else if (id == 2) {
            dialog = new Dialog(TopActivity.this, R.style.CustomDialogTheme);
            // Unlike the image chooser, this dialog keeps the soft keyboard visible for typing.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_change_name, null);
            final EditText editText = dialogView.findViewById(R.id.editText);
            editText.setText(player.name);
            // Moves the cursor past the prefilled name, for example to index 5 for a five-letter
            // name.
            editText.setSelection(editText.getText().length());
            TextView button = dialogView.findViewById(R.id.textView);
            button.setOnClickListener(new NameClickListener(this, editText));

        } else if (id == 3) {
            dialog = new Dialog(TopActivity.this, R.style.CustomDialogTheme);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_select_image, null);
            TextView button = dialogView.findViewById(R.id.textViewCamera);
            // PhotoClickListener codes 1 and 2 tell the textViewCamera and textViewGallery buttons
            // apart; code 0 is used on the progress bar in onCreate.
            button.setOnClickListener(new PhotoClickListener(this, 1));
            TextView button2 = dialogView.findViewById(R.id.textViewGallery);
            button2.setOnClickListener(new PhotoClickListener(this, 2));
        } else return;

        // requestWindowFeature comes before setContentView because Android rejects feature
        // requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show();
    }
    //------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty grantResults does nothing. Otherwise one denied entry, as in GRANTED, DENIED,
        // GRANTED, stops the loop at index 1 and no dialog opens.
        if (requestCode == 1 && grantResults.length > 0) {
            boolean permissionGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            if (permissionGranted) openDialog(3);
        }
    }
    //-------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Request 0 with RESULT_OK resolves mImageUri to a path and starts ServerTask with
            // code 2; any other result deletes mImageUri through the content resolver.
            if (requestCode == 0) {
                if (resultCode == Activity.RESULT_OK) {
                    Context context = getApplicationContext();
                    imagePath = ImagePath.fromUri(context, mImageUri);
                    new ServerTask(this, 2).execute();
                } else { // Result was a failure
                    ContentResolver contentResolver = getContentResolver();
                    contentResolver.delete(mImageUri, null, null);
                }
            } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                // Request 1 takes the image URI from the returned intent and stores it in
                // mImageUri before resolving it the same way.
                mImageUri = data.getData();
                Context context = getApplicationContext();
                imagePath = ImagePath.fromUri(context, mImageUri);
                new ServerTask(this, 2).execute();
            }
        } catch (Exception e) {
            // Any exception, such as a null data intent in request 1, is printed and the result is
            // dropped.
            e.printStackTrace();
        }
    }
    //--------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);

        progressBarLayout = findViewById(R.id.linearLayoutProgressBar);
        progressBarLayout.setOnClickListener(new PhotoClickListener(this, 0));

        playerLayout = findViewById(R.id.linearLayoutPlayer);
        placeText = findViewById(R.id.textViewPlace);
        nameText = findViewById(R.id.textViewName);
        coinsText = findViewById(R.id.textViewCoins);
        avatarView = findViewById(R.id.imageView);

        listView = findViewById(R.id.listView);
        playerAdapter = new PlayerListAdapter(this, players);
        listView.setAdapter(playerAdapter);

        // Started last, so the adapter and every bound view already exist when the task begins.
        new ServerTask(this, 1).execute();
    }
    //==========================================================================================================================
}
