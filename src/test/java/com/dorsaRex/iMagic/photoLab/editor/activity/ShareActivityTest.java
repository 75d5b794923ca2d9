/*
 * Robolectric tests of the share screen. setUp seeds the RepixActivity statics as SplashActivity
 * does after a pick, and it clears the process-wide rate flag. The tests check the preview, the
 * chooser and the direct shares to three apps with their not-installed toasts, and that home and
 * back return OK. They also check that the rate prompt appears after a 1.5 s delay, and at most
 * once a process or after Rate now is stored. The banner area shows only when online.
 */
package com.dorsaRex.iMagic.photoLab.editor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.dorsaRex.iMagic.photoLab.editor.R;
import com.dorsaRex.iMagic.photoLab.editor.utils.Common;
import com.dorsaRex.iMagic.photoLab.editor.view.BitmapDecoder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import it.repix.android.RepixActivity;

import static android.os.Looper.getMainLooper;
import static com.dorsaRex.iMagic.photoLab.editor.TestSupport.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File photo;

    @Before
    public void setUp() throws Exception {
        // 200x100 with no EXIF tag, small enough to be decoded without sampling.
        photo = writeJpeg(folder.newFile("photo.jpg"), 200, 100, 0);
        RepixActivity.urlForShareImage = photo.getPath();
        // ShareActivity takes its preview and share path from these statics rather than from its
        // intent.
        RepixActivity.processedPhoto = BitmapDecoder.decodeSampledBitmap(photo.getPath(), 0);
        // The flag is static and outlives each test, so it is cleared for every test to start
        // before any prompt.
        Common.isRate = false;
    }

    private ShareActivity open() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    @Test
    public void previewShowsTheProcessedPhoto() {
        ImageView preview = (ImageView) open().findViewById(R.id.iv_Share);
        // assertSame: the preview shows the very Bitmap in the static field.
        assertSame(RepixActivity.processedPhoto, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void moreOffersAChooserAndEachAppGetsTheShareOrItsToast() {
        ShareActivity activity = open();
        activity.findViewById(R.id.llMore).performClick();
        // More wraps a SEND intent in a chooser; the inner intent carries the photo as a file Uri
        // and text that begins with the app name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(photo), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.app_name)));

        // Parallel arrays read by the same index: button, target package, and toast shown when
        // that app is missing.
        int[] buttons = {R.id.llFacebook, R.id.llWhatsapp, R.id.llInsta};
        String[] packages = {"com.facebook.katana", "com.whatsapp", "com.instagram.android"};
        String[] toasts = {"Facebook doesn't installed", "WhatsApp doesn't installed", "Instagram doesn't installed"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
        }
        // From here every start of an unresolved intent throws, so each button shows its toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void homeAndBackReturnOk() {
        ShareActivity home = open();
        home.findViewById(R.id.txtHome).performClick();
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());

        ShareActivity back = open();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
        // Even 2 s after back, well past the prompt delay, no rate dialog appears for the finished
        // screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratePromptOpensAfterDelayAndRateNowStoresItAndOpensTheStore() {
        // The start time is taken before opening so that the first idle stops 1 ms short of 1500
        // ms after creation; one more ms then shows the dialog.
        long opened = SystemClock.uptimeMillis();
        ShareActivity activity = open();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(opened + 1499 - SystemClock.uptimeMillis()));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Rate now dismisses the dialog, stores the isRate preference and opens this package's
        // store page.
        dialog.findViewById(R.id.tv_rateNow).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Common.getPrefBoolean(activity, "isRate"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        // With the process flag cleared, only the stored preference can keep a new screen from
        // prompting, so the count of shown dialogs stays at 1.
        Common.isRate = false;
        open();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void closeIconDismissesAndThePromptShowsOnceAProcess() {
        ShareActivity activity = open();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close icon dismisses without storing the preference.
        dialog.findViewById(R.id.ivCloseRate).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(Common.getPrefBoolean(activity, "isRate"));

        // The process flag is still set from the first prompt, so the second screen shows none.
        open();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void bannerAreaShowsOnlyWhenOnline() {
        // Robolectric's default network is connected, so the banner area is visible.
        assertEquals(View.VISIBLE, open().findViewById(R.id.llAds).getVisibility());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network makes Common.isOnline false, and the banner area is gone.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open().findViewById(R.id.llAds).getVisibility());
    }
}
