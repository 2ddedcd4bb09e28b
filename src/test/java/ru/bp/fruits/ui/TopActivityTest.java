/*
 * Exercises TopActivity, the leaderboard screen, against an in-process GameServer holding three
 * players, with ANDROID_ID set to "me" so the middle player is the viewer. setUp launches the
 * activity and waits for the first server round trip, judged by the progress bar becoming GONE.
 * Helpers click through the rename dialog and the avatar picker and check the started intents.
 * MediaProvider stands in for MediaStore so the camera path can find the captured file. Tests
 * cover ordering and the viewer's own row, renaming including an empty name, gallery and camera
 * uploads, and the permission gate before the picker.
 */
package ru.bp.fruits.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ru.bp.fruits.R;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    /** The device's MediaStore: the camera's row, whose DATA column is the captured file. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, leaving the test no
         * reference to set it on.
         */
        static String data;
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {data});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The set the avatar click asks for; tests grant or deny all three at once.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private GameServer server;
    private TopActivity activity;

    @Before
    public void setUp() {
        server = GameServer.start();
        // Coins 900, 500 and 100 fix the ranking as Ann, Me, Bob, putting the viewer at place 2.
        server.addPlayer("ann", "Ann", 900);
        server.addPlayer("me", "Me", 500);
        server.addPlayer("bob", "Bob", 100);
        System.setProperty("fruits.server", server.origin());
        // "me" is the key the server looks the viewer up by, so its top.php reply carries Me's own
        // rank, name and coins.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "me");
        activity = Robolectric.setupActivity(TopActivity.class);
        awaitTask();
    }

    @After
    public void tearDown() {
        System.clearProperty("fruits.server");
        server.stop();
    }

    /** Idles the main looper until the running ServerTask has hidden the progress bar. */
    private void awaitTask() {
        // Up to 250 rounds of 20 ms, about 5 s, idling the main looper so results posted there
        // run; the assertion after fails if the bar is still showing.
        for (int i = 0; i < 250 && activity.progressBarLayout.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertEquals(View.GONE, activity.progressBarLayout.getVisibility());
    }

    private String rowText(int position, int id) {
        // A null convertView makes the adapter build a fresh row, so the text read reflects
        // current data.
        View row = activity.playerAdapter.getView(position, null, activity.listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Dialog rename(String name) {
        activity.nameText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        // The dialog's textView acts as the send button; awaitTask then waits for the resulting
        // server call to finish.
        dialog.findViewById(R.id.textView).performClick();
        awaitTask();
        return dialog;
    }

    private Intent pick(int buttonId, int requestCode) {
        activity.avatarView.performClick();
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        // Gallery is expected under request code 1 and camera under 0, the codes the tests later
        // feed to onActivityResult.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private void assertAvatar(String previous) {
        // The server builds image urls from its origin plus the images path, so the prefix shows
        // it came from this upload.
        String url = server.player("me").urlImage;
        assertTrue(url.startsWith(server.origin()));
        // The server names files by id and upload count, me-0.jpg then me-1.jpg, so each upload
        // must yield a new url.
        assertNotEquals(previous, url);
        assertEquals(url, activity.player.imageUrl);
        // Index 1 because Me ranks second; the list entry must match the own-row player.
        assertEquals(url, activity.players.get(1).imageUrl);
    }

    @Test
    public void opening_listsPlayersBestFirst_andFillsOwnRow() {
        assertEquals(3, activity.listView.getAdapter().getCount());
        assertEquals("1", rowText(0, R.id.textViewPlace));
        assertEquals("Ann", rowText(0, R.id.textViewName));
        assertEquals("900", rowText(0, R.id.textViewCoins));
        assertEquals("Me", rowText(1, R.id.textViewName));
        assertEquals("Bob", rowText(2, R.id.textViewName));
        // The own row shows rank 2, taken from the server's rank rather than a list position.
        assertEquals("2", activity.placeText.getText().toString());
        assertEquals("Me", activity.nameText.getText().toString());
        assertEquals("500", activity.coinsText.getText().toString());
        assertEquals(View.VISIBLE, activity.playerLayout.getVisibility());
    }

    @Test
    public void newName_showsInRowAndList_emptyNameReopensDialog() {
        Dialog sent = rename("Max");
        assertFalse(sent.isShowing());
        assertEquals("Max", server.player("me").name);
        assertEquals("Max", activity.nameText.getText().toString());
        assertEquals("Max", rowText(1, R.id.textViewName));

        // The server refuses an empty name; a new dialog is expected, prefilled with the current
        // name, while the server keeps "Max".
        sent = rename("");
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertNotEquals(sent, reopened);
        assertTrue(reopened.isShowing());
        assertEquals("Max", ((EditText) reopened.findViewById(R.id.editText)).getText().toString());
        assertEquals("Max", server.player("me").name);
    }

    @Test
    public void galleryAndCameraImages_areUploaded_andSetAsAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting all three up front lets the avatar click go straight to the picker dialog.
        shadowOf(app).grantPermissions(PERMISSIONS);
        File image = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 4×4 JPEG, so the upload sends decodable image bytes rather than an empty
            // file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Intent gallery = pick(R.id.textViewGallery, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        awaitTask();
        // addPlayer stores an empty urlImage, so "" is the previous value for the first upload.
        assertAvatar("");

        // Registered under "media", the authority of MediaStore uris, so the camera's content uri
        // resolves to MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MediaProvider.data = image.getPath();
        Intent camera = pick(R.id.textViewCamera, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri must be the one the activity keeps, since the camera result arrives with
        // no data.
        assertEquals(activity.mImageUri, output);
        assertTrue(output.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        String previous = activity.player.imageUrl;
        // Null data: the activity has to fall back to mImageUri and read the file path from the
        // provider's DATA column.
        activity.onActivityResult(0, Activity.RESULT_OK, null);
        awaitTask();
        assertAvatar(previous);
    }

    @Test
    public void deniedPermission_doesNotOpenPicker() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        activity.avatarView.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // With permissions missing the click only requests them and opens no picker.
        assertNull(ShadowDialog.getLatestDialog());

        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED};
        // One of the three denied, so the picker must still stay closed.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, results);
        assertNull(ShadowDialog.getLatestDialog());

        results[1] = PackageManager.PERMISSION_GRANTED;
        // All three granted now, so the same callback opens the picker.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, results);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertNotNull(picker.findViewById(R.id.textViewGallery));
    }
}
