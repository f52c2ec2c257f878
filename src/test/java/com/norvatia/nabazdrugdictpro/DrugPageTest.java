/*
 * Opens MeaningActivity either by tapping a row of the search tab's list or by starting it
 * directly with a ScienceName extra. The tests check the page's text fields and title, the picture
 * that loads in the background and the history entry it adds. They also check the favourite
 * toggle, which is saved, speech through TextToSpeech, and the font dialog that restarts the page.
 */
package com.norvatia.nabazdrugdictpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvatia.nabazdrugdictpro.storage.FavoriteStore;
import com.norvatia.nabazdrugdictpro.storage.HistoryStore;
import com.norvatia.nabazdrugdictpro.ui.MeaningActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drug page, opened from the search tab: its fields and picture, favourite, speak and font. */
public class DrugPageTest extends AppTest {

    static MeaningActivity openRow(MainActivity activity, int position) {
        ListView drugs = activity.findViewById(R.id.mlistView);
        // The row's child view, position and id all use the same index, so the row must be on
        // screen for getChildAt to find it.
        drugs.performItemClick(drugs.getChildAt(position), position, position);
        return next(activity, MeaningActivity.class);
    }

    @Test
    public void aRowOpensItsDrugPageWithPictureAndLandsInTheHistory() throws Exception {
        MeaningActivity page = openRow(launch(), 1);
        assertEquals("Paracetamol", ((TextView) page.findViewById(R.id.headNZansti)).getText().toString());
        assertEquals("Panadol", ((TextView) page.findViewById(R.id.wasfiNBazrgani)).getText().toString());
        assertEquals("Tablet 500 mg", ((TextView) page.findViewById(R.id.wasfiDrForm)).getText().toString());
        assertEquals("Analgesic and antipyretic", ((TextView) page.findViewById(R.id.wasfiDrGroup)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.wasfiDrDose)).getText().toString().startsWith("Adults: 500 mg"));
        assertEquals("Paracetamol", page.getSupportActionBar().getTitle());
        ImageView picture = page.findViewById(R.id.drugImg);
        // The picture is set by a background load, so the loop idles the looper every 20 ms for up
        // to 100 rounds, about two seconds, before asserting.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(picture.getDrawable());
        // The page just opened is expected as item 0 of the history.
        assertEquals("Paracetamol", HistoryStore.getInstance(page).getItem(0));
    }

    @Test
    public void theHeartInTheMenuAddsAndRemovesTheFavouriteAndSpeakSaysTheName() throws Exception {
        MeaningActivity page = openRow(launch(), 0);
        FavoriteStore favorites = FavoriteStore.getInstance(page);
        shadowOf(page).clickMenuItem(R.id.action_favorite);
        assertTrue(favorites.contains("Amoxicillin"));
        assertEquals(page.getString(R.string.fav_added), ShadowToast.getTextOfLatestToast());
        // A store built apart from the singleton must also find the drug, so the favourite has to
        // be kept beyond the singleton's own state.
        assertTrue(new FavoriteStore(page).contains("Amoxicillin"));
        // A second tap on the same item removes the favourite, with its own toast.
        shadowOf(page).clickMenuItem(R.id.action_favorite);
        assertFalse(favorites.contains("Amoxicillin"));
        assertEquals(page.getString(R.string.fav_removed), ShadowToast.getTextOfLatestToast());

        shadowOf(page).clickMenuItem(R.id.action_speak);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Amoxicillin", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void speakStillWorksAfterThePageWasPaused() {
        ActivityController<MeaningActivity> page = Robolectric.buildActivity(MeaningActivity.class,
                new Intent().putExtra("ScienceName", "Metformin")).setup();
        // The pause and resume come before any speech, so the TextToSpeech in use must still work
        // after the page comes back.
        page.pause().resume();
        shadowOf(page.get()).clickMenuItem(R.id.action_speak);
        assertEquals("Metformin", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void fontDialogSaveRestartsWithTheNewSizeAndCancelKeepsThePage() throws Exception {
        MeaningActivity page = openRow(launch(), 0);
        page.findViewById(R.id.btnMeanSize).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel must leave the same page running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(page.isFinishing());

        page.findViewById(R.id.btnMeanSize).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(12);
        // Saving finishes the page and starts a new MeaningActivity, whose usage text must then be
        // 22 at progress 12.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page.isFinishing());
        MeaningActivity again = next(page, MeaningActivity.class);
        assertEquals(22f, ((TextView) again.findViewById(R.id.wasfiDrUsage)).getTextSize(), 0f);
    }
}
