/*
 * Checks the drawer's history and favourites screens and the heart button in a search row. Both
 * screens go through checkSavedList: the list shows the one saved name, a tap opens
 * MeaningActivity with that name, and clear-all keeps the list on No and empties it on Yes. After
 * each run the test also checks that the backing store is empty.
 */
package com.norvatia.nabazdrugdictpro;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvatia.nabazdrugdictpro.storage.FavoriteStore;
import com.norvatia.nabazdrugdictpro.storage.HistoryStore;
import com.norvatia.nabazdrugdictpro.ui.MeaningActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The history and favourites screens of the drawer, and the heart in a search row. */
public class SavedListsTest extends AppTest {

    @Test
    public void historyListsWhatWasOpenedOpensItAndClearsOnlyAfterYes() throws Exception {
        MainActivity activity = launch();
        // Opening row 2 of the sample list records Ibuprofen in the history the screen then shows.
        DrugPageTest.openRow(activity, 2);
        drawerItem(activity, R.id.mHistoryId);
        checkSavedList(activity, R.id.histoListView, R.id.noHistTxt, R.id.hitBtnClearAll, "Ibuprofen");
        // Clearing empties the HistoryStore singleton too, not only the list on screen.
        assertEquals(0, HistoryStore.getInstance(activity).getCount());
    }

    @Test
    public void theHeartInARowAddsAFavouriteWhichTheFavouritesScreenListsAndClears() throws Exception {
        MainActivity activity = launch();
        ListView drugs = activity.findViewById(R.id.mlistView);
        drugs.getChildAt(1).findViewById(R.id.listBtnFav).performClick();
        idle();
        // Row 1 is Paracetamol, and tapping its heart adds it to the favourites store.
        assertTrue(FavoriteStore.getInstance(activity).contains("Paracetamol"));
        // The heart is looked up again after idling, and it now shows the tl_d_heart drawable.
        ImageView heart = drugs.getChildAt(1).findViewById(R.id.listBtnFav);
        assertEquals(R.drawable.tl_d_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());

        drawerItem(activity, R.id.mFavoriteId);
        checkSavedList(activity, R.id.favoListView, R.id.noFavTxt, R.id.favBtnClearAll, "Paracetamol");
        // A new FavoriteStore, loading from storage, is empty, so the clear was saved and not only
        // held in memory.
        assertEquals(0, new FavoriteStore(activity).getCount());
    }

    /** The list shows the one name, its row opens the drug page, No keeps it and Yes empties it. */
    private static void checkSavedList(MainActivity activity, int listId, int emptyId, int clearId, String name) {
        ListView list = activity.findViewById(listId);
        assertEquals(1, list.getAdapter().getCount());
        // While the list has a row, the empty-list text is hidden.
        assertEquals(View.GONE, activity.findViewById(emptyId).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The started activity is the drug page, whose heading must read the saved name.
        MeaningActivity page = next(activity, MeaningActivity.class);
        assertEquals(name, ((TextView) page.findViewById(R.id.headNZansti)).getText().toString());

        activity.findViewById(clearId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // No leaves the one row in place.
        assertEquals(1, ((ListView) activity.findViewById(listId)).getAdapter().getCount());

        activity.findViewById(clearId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Yes hides the list, shows the empty-list text and leaves the adapter with zero rows.
        assertEquals(View.GONE, activity.findViewById(listId).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(emptyId).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(listId)).getAdapter().getCount());
    }
}
