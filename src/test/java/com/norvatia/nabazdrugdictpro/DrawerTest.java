/*
 * Covers the drawer's rate, colour, about and camera entries, plus the camera button. Each test
 * opens the drawer through AppTest.drawerItem, presses a dialog button or view and idles the
 * looper. It then reads the next started intent: an external link's URI through nextUri, or a
 * whole screen through next, which also starts it. photograph answers CameraActivity's capture
 * request as a camera app would, with a small bitmap and the text lines TextRecognizer should
 * report.
 */
package com.norvatia.nabazdrugdictpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvatia.nabazdrugdictpro.crypto.AppUtils;
import com.norvatia.nabazdrugdictpro.fragments.AboutFragment;
import com.norvatia.nabazdrugdictpro.ui.CameraActivity;
import com.norvatia.nabazdrugdictpro.ui.MeaningActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ocr.TextRecognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's rate, theme colour, about and camera screens. */
public class DrawerTest extends AppTest {

    /**
     * Each call takes the next started intent off the queue, so successive calls see successive
     * launches; it throws a NullPointerException if nothing was started.
     */
    static String nextUri(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void rateNowOpensTheStorePageOrTheWebPageWithoutAStore() throws Exception {
        MainActivity activity = launch();
        drawerItem(activity, R.id.mRateId);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // By default Robolectric starts an intent whether or not any app handles it, so the market
        // link is started.
        assertEquals("market://details?id=com.norvatia.nabazdrugdictpro", nextUri(activity));

        // With activity checking on, starting an unresolved intent throws
        // ActivityNotFoundException. Only the web link is given a resolver below, so the rate
        // action must fall back to it for the second assert to pass.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.norvatia.nabazdrugdictpro"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        drawerItem(activity, R.id.mRateId);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(web.getDataString(), nextUri(activity));
    }

    @Test
    public void aPickedSwatchRestartsInItsColourAndDefaultGoesBack() throws Exception {
        MainActivity activity = launch();
        drawerItem(activity, R.id.mContactId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView swatches = dialog.findViewById(R.id.colorPallets);
        swatches.measure(0, 0);
        swatches.layout(0, 0, 320, 600);
        // Swatch 3 is tapped inside the 320 by 600 layout, where its holder exists.
        swatches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.color_pellets).performClick();
        // Scrolling to the end rebinds the rows of the first swatches to the last ones.
        swatches.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        swatches.layout(0, 0, 320, 200);
        swatches.scrollBy(0, 2000);
        // Each visible holder must show the check only if its adapter position is 3, so a check
        // left on a recycled view fails here.
        for (int i = 0; i < swatches.getChildCount(); i++) {
            RecyclerView.ViewHolder swatch = swatches.getChildViewHolder(swatches.getChildAt(i));
            assertEquals("check on swatch " + swatch.getAdapterPosition(), swatch.getAdapterPosition() == 3,
                    swatch.itemView.findViewById(R.id.isChecked).getBackground() != null);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Saving the colour finishes MainActivity and starts a new one, whose primary colour must
        // be the value expected for swatch 3.
        assertTrue(activity.isFinishing());
        MainActivity meetup = next(activity, MainActivity.class);
        assertEquals(0xFFED1744, AppUtils.getPrimaryColor(meetup));

        drawerItem(meetup, R.id.mContactId);
        // The neutral button resets the colour, and the restarted screen must report the value the
        // test expects as the default.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0xFF0359AE, AppUtils.getPrimaryColor(next(meetup, MainActivity.class)));
    }

    @Test
    public void theAboutScreenShowsItsTextsAndOpensItsLinks() throws Exception {
        MainActivity activity = launch();
        drawerItem(activity, R.id.mAboutId);
        // The about entry swaps AboutFragment into container_body rather than starting a screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof AboutFragment);
        assertEquals(activity.getString(R.string.abt_txtv1), ((TextView) activity.findViewById(R.id.abtTxtV1)).getText().toString());
        assertEquals(activity.getString(R.string.abt_txtv2), ((TextView) activity.findViewById(R.id.abtTxt4)).getText().toString());
        activity.findViewById(R.id.myfacebook).performClick();
        assertEquals("fb://page/example.page", nextUri(activity));
        activity.findViewById(R.id.mytwitter).performClick();
        assertEquals("tel:0000000001", nextUri(activity));
        activity.findViewById(R.id.myemail).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The email link starts a chooser, so the mailto intent is read from the chooser's
        // EXTRA_INTENT.
        assertEquals("mailto:", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        activity.findViewById(R.id.rateMe).performClick();
        assertEquals("market://details?id=com.norvatia.nabazdrugdictpro", nextUri(activity));
        activity.findViewById(R.id.sardamsoftTxt).performClick();
        assertEquals("tel:0000000002", nextUri(activity));
    }

    /**
     * Answers the capture request as a camera app would. It checks the request, sets the lines
     * TextRecognizer will return, and delivers RESULT_OK with an 8 by 8 bitmap under "data", the
     * extra CameraActivity reads.
     */
    static CameraActivity photograph(CameraActivity camera, String... lines) {
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        TextRecognizer.give(lines);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();
        // CameraActivity calls finish after every result, whether or not a brand was found.
        assertTrue(camera.isFinishing());
        return camera;
    }

    @Test
    public void aPhotoOfAKnownBrandOpensItsDrugPage() throws Exception {
        MainActivity activity = launch();
        drawerItem(activity, R.id.mCameraId);
        // "20 capsules" is not a brand, so the loop moves on to "Losec", whose generic name
        // Omeprazole heads the opened page.
        CameraActivity camera = photograph(next(activity, CameraActivity.class), "20 capsules", "Losec");
        MeaningActivity page = next(camera, MeaningActivity.class);
        assertEquals("Omeprazole", ((TextView) page.findViewById(R.id.headNZansti)).getText().toString());
    }

    @Test
    public void aPhotoWithNoKnownBrandOrNoCameraOnlyToasts() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.cameraBtn).performClick();
        CameraActivity camera = photograph(next(activity, CameraActivity.class), "Take with water");
        assertEquals(activity.getString(R.string.cam_not_found), ShadowToast.getTextOfLatestToast());
        // With no match, only a toast shows and no screen is started.
        assertNull(shadowOf(camera).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, nothing handles the capture intent, so onCreate catches
        // ActivityNotFoundException, shows a toast and finishes.
        CameraActivity noCamera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertTrue(noCamera.isFinishing());
        assertEquals(activity.getString(R.string.cam_no_camera), ShadowToast.getTextOfLatestToast());
    }
}
