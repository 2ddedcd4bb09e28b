/*
 * Handles TopActivity's picture dialog. Action 1 launches the camera with request code 0, and
 * every other non-zero action opens an image picker with request code 1. Action 0 does nothing.
 * Both launching branches close the dialog afterwards, and onActivityResult receives the request
 * code that tells the camera result apart from the picker result.
 */
package app.fruits.helpers;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import ru.bp.fruits.ui.TopActivity;

public final class PhotoClickListener implements View.OnClickListener {

    public final TopActivity activity;
    public final int action;

    public PhotoClickListener(TopActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                break;

            case 1:
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "Camera");
                values.put(MediaStore.Images.Media.DESCRIPTION,"camera");
                // The MediaStore row is created first so the camera writes the full image to that
                // URI, kept in mImageUri for the result.
                activity.mImageUri = activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.mImageUri);
                // Because EXTRA_OUTPUT is set, the picture is written to mImageUri rather than
                // carried in the returned intent.
                activity.startActivityForResult(intent, 0);
                // The dialog closes only after the activity has been launched.
                activity.dialog.dismiss();
                break;

            default:
                //Чтение из галереи

                Intent photoPickerIntent = new Intent();
                // Limits the ACTION_PICK chooser to the image/jpeg MIME type.
                photoPickerIntent.setType("image/jpeg");
                photoPickerIntent.setAction(Intent.ACTION_PICK);
                activity.startActivityForResult(photoPickerIntent, 1);
                activity.dialog.dismiss();
                break;
        }
    }
}
