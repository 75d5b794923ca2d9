/*
 * Robolectric tests of the exit screen. A local server stands in for the app-list URL, and the
 * tests check the grid of apps and its item taps. A second tap finds no Play store and shows a
 * toast. Other tests cover a partly malformed list, a server error, and the result codes of the
 * yes, no and back buttons.
 */
package com.dorsaRex.iMagic.photoLab.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.dorsaRex.iMagic.photoLab.editor.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.dorsaRex.iMagic.photoLab.editor.TestSupport.serve;
import static com.dorsaRex.iMagic.photoLab.editor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Serves the folder, opens the screen and runs the main looper for up to 5 s until the grid
     * has an adapter. It stops the server and returns the grid either way, so tests can also see a
     * grid whose adapter was never set.
     */
    private GridView openGrid(File served) throws Exception {
        HttpServer server = serve(served);
        try {
            ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
            final GridView list = (GridView) activity.findViewById(R.id.list);
            waitFor(() -> list.getAdapter() != null);
            return list;
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void gridShowsEachServedAppAndATapOpensItsLink() throws Exception {
        // The stub list served from stubs/applist is expected to hold three apps; the third is
        // named Frame Studio, and the second links to the sketch app.
        GridView list = openGrid(new File("stubs/applist"));
        assertEquals(3, list.getAdapter().getCount());
        // Binds the row at position 2, the third entry, to read its name.
        TextView name = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.txtname);
        assertEquals("Frame Studio", name.getText().toString());

        // A tap on position 1 starts a VIEW intent for the second entry's link.
        list.performItemClick(null, 1, 1);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.sketch", view.getDataString());

        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the same tap now takes the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.performItemClick(null, 1, 1);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entryLackingAFieldKeepsTheEntriesBeforeIt() throws Exception {
        // The second entry lacks app_icon, so reading it throws; only One is kept, and Three is
        // never read.
        Files.write(folder.getRoot().toPath().resolve("apps.json"), ("{\"data\":["
                + "{\"app_name\":\"One\",\"app_link\":\"market://details?id=one\",\"app_icon\":\"\"},"
                + "{\"app_name\":\"Two\",\"app_link\":\"market://details?id=two\"},"
                + "{\"app_name\":\"Three\",\"app_link\":\"market://details?id=three\",\"app_icon\":\"\"}]}").getBytes("UTF-8"));
        GridView list = openGrid(folder.getRoot());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void serverErrorLeavesTheGridEmptyAndTheScreenUsable() throws Exception {
        // The empty folder makes the server answer 404, Volley reports an error, and no adapter is
        // ever set.
        GridView list = openGrid(folder.getRoot());
        assertEquals(null, list.getAdapter());

        ExitActivity activity = (ExitActivity) list.getContext();
        // The No button still works after the failed load.
        activity.findViewById(R.id.ivNo).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesReturnsOkNoCancelsAndBackIsIgnored() {
        // Yes finishes with RESULT_OK, the answer SplashActivity treats as a request to close.
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class).setup().get();
        yes.findViewById(R.id.ivYes).performClick();
        assertTrue(yes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());

        ExitActivity no = Robolectric.buildActivity(ExitActivity.class).setup().get();
        no.findViewById(R.id.ivNo).performClick();
        assertTrue(no.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(no).getResultCode());

        ExitActivity back = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Back is swallowed: the screen stays open.
        back.onBackPressed();
        assertFalse(back.isFinishing());
    }
}
