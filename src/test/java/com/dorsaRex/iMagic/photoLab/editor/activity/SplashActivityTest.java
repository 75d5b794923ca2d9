/*
 * Robolectric tests of the start screen. They cover the pick flow from a file Uri and from a
 * gallery content Uri, each checked through the RepixActivity statics, and the app strip filled
 * from a local server. They also check a reload when connectivity returns, and the exit screen
 * whose OK finishes the activity. MediaProvider stands in for the media store so the DATA query in
 * SplashActivity has a row to read.
 */
package com.dorsaRex.iMagic.photoLab.editor.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.dorsaRex.iMagic.photoLab.editor.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import it.repix.android.RepixActivity;

import static com.dorsaRex.iMagic.photoLab.editor.TestSupport.serve;
import static com.dorsaRex.iMagic.photoLab.editor.TestSupport.waitFor;
import static com.dorsaRex.iMagic.photoLab.editor.TestSupport.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The media store as the gallery's content: Uri reaches it: one row whose DATA is the photo's path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; each test sets it before the
         * query runs.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One row for whatever projection was asked; SplashActivity asks only for DATA, so the
            // path sits in column 0. The Uri and selection are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pickedPhotoOpensShareScreenSampledAndTurned() throws Exception {
        // The longer side is over 1290, so the photo is halved to 1000x500, and the 90 degree tag
        // turns it to 500x1000.
        File photo = writeJpeg(folder.newFile("photo.jpg"), 2000, 1000, ExifInterface.ORIENTATION_ROTATE_90);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.txtStart).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled result returns early, and nothing is started.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // A file: Uri skips the content resolver, and its path is used as it is.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(ShareActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(photo.getPath(), RepixActivity.urlForShareImage);
        assertEquals(500, RepixActivity.processedPhoto.getWidth());
        assertEquals(1000, RepixActivity.processedPhoto.getHeight());
    }

    @Test
    public void galleryContentUriIsReadThroughItsDataColumn() throws Exception {
        MediaProvider.path = writeJpeg(folder.newFile("photo.jpg"), 300, 200, 0).getPath();
        // Registered under the MediaStore authority so the images content Uri resolves to
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        activity.findViewById(R.id.txtStart).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The row id is ignored by MediaProvider, which answers every query with the same row.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));

        assertEquals(MediaProvider.path, RepixActivity.urlForShareImage);
        // 300x200 is under the limit and has no EXIF tag, so the width is unchanged.
        assertEquals(300, RepixActivity.processedPhoto.getWidth());
    }

    @Test
    public void appListFillsFromServerAndRowOpensItsLink() throws Exception {
        HttpServer server = serve(new File("stubs/applist"));
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            final RecyclerView rvAppList = (RecyclerView) activity.findViewById(R.id.rvAppList);
            // waitFor runs the main looper, where Volley delivers the response.
            assertTrue(waitFor(() -> rvAppList.getAdapter().getItemCount() == 3));

            // A measure and layout pass makes the RecyclerView bind view holders; without it the
            // position lookup finds none.
            rvAppList.measure(0, 0);
            rvAppList.layout(0, 0, 1000, 500);
            rvAppList.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("market://details?id=com.example.sketch", view.getDataString());

            // From here the VIEW intent cannot be resolved, so the row tap shows the Google Play
            // toast.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            rvAppList.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void connectivityChangeLoadsTheListAgain() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is kept so it can be restored; with none, the activity sends no
        // request at creation.
        shadowOf(cm).setActiveNetworkInfo(null);
        HttpServer server = serve(new File("stubs/applist"));
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            final RecyclerView rvAppList = (RecyclerView) activity.findViewById(R.id.rvAppList);
            // Still empty after the full 5 s wait, although the server is up.
            assertFalse(waitFor(() -> rvAppList.getAdapter().getItemCount() > 0));

            shadowOf(cm).setActiveNetworkInfo(network);
            // setup() has resumed the activity, so its receiver is registered and reloads the list
            // on this broadcast.
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertTrue(waitFor(() -> rvAppList.getAdapter().getItemCount() == 3));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void backOpensExitScreenWhoseOkFinishesTheStartScreen() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.onBackPressed();
        Intent exit = shadow.getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        // A cancelled exit screen keeps the start screen; only RESULT_OK finishes it.
        shadow.receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadow.receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
