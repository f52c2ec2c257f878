/*
 * Checks HistoryStore and FavoriteStore directly, along with AppUtils.stripFormatTags and the
 * DrugListAdapter's heart button and filter. The store tests cover ordering, the history cap,
 * saving and reloading through a new instance, and truncated storage files. The filter helper
 * starts an asynchronous filter, polls until its listener fires, and copies the adapter's items
 * out for comparison.
 */
package com.norvatia.nabazdrugdictpro;

import android.content.Context;
import android.widget.FrameLayout;

import com.norvatia.nabazdrugdictpro.adapter.DrugListAdapter;
import com.norvatia.nabazdrugdictpro.crypto.AppUtils;
import com.norvatia.nabazdrugdictpro.storage.FavoriteStore;
import com.norvatia.nabazdrugdictpro.storage.HistoryStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** History and favourites storage, the row-text stripping and the drug list's filter. */
public class StoresTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historyIsNewestFirstCappedAtFiftyAndMovesAReopenedName() {
        HistoryStore history = HistoryStore.getInstance(context);
        // 51 names are added (drug0 to drug50). With the cap at 50, drug0 is dropped, the newest
        // sits at index 0 and drug1 is last at index 49.
        for (int i = 0; i <= 50; i++) history.addItem("drug" + i);
        assertEquals(50, history.getCount());
        assertEquals("drug50", history.getItem(0));
        assertEquals("the oldest is dropped", "drug1", history.getItem(49));

        // What the drug list's click listener does with a name opened again.
        String name = "drug25";
        // Removing and then re-adding moves the name to the front. lastIndexOf returning 0 shows
        // no second copy is left further down.
        if (history.contains(name)) history.removeItem(name);
        history.addItem(name);
        assertEquals("on top, once", 0, Arrays.asList(history.getItems()).lastIndexOf(name));
    }

    @Test
    public void historyStartsEmptyAndSurvivesSave() {
        // Each new store starts with zero items when nothing has been saved.
        assertEquals("missing file", 0, new HistoryStore(context).getCount());
        assertEquals("empty file", 0, new HistoryStore(context).getCount());
        HistoryStore history = HistoryStore.getInstance(context);
        history.addItem("Amoxicillin");
        history.addItem("Paracetamol");
        history.save();
        // Saving and reloading keeps the newest-first order: Paracetamol before Amoxicillin.
        assertArrayEquals(new String[] {"Paracetamol", "Amoxicillin"},
                new HistoryStore(context).getItems());
    }

    @Test
    public void aCorruptFileStartsEmptyLists() {
        // Files cut off in the middle of the JSON still give stores that start empty and accept
        // new items.
        AppUtils.writeFile("history.json", "{cut", context);
        AppUtils.writeFile("favorite.json", "{cut", context);
        HistoryStore history = new HistoryStore(context);
        history.addItem("Amoxicillin");
        assertEquals(1, history.getCount());
        FavoriteStore favorites = new FavoriteStore(context);
        favorites.addItem("Amoxicillin");
        assertEquals(1, favorites.getCount());
    }

    @Test
    public void favoritesAreNewestFirstAndSurviveRemoveAndSave() {
        FavoriteStore favorites = FavoriteStore.getInstance(context);
        favorites.addItem("Amoxicillin");
        favorites.addItem("Paracetamol");
        favorites.addItem("Ibuprofen");
        favorites.removeItem("Paracetamol");
        favorites.save();
        // Removing the middle favourite leaves the other two in newest-first order after
        // reloading.
        assertArrayEquals(new String[] {"Ibuprofen", "Amoxicillin"},
                new FavoriteStore(context).getItems());
    }

    @Test
    public void rowTextIsReducedToTheName() {
        // Only the name between the bold tags is kept; the brand line is dropped. A row with no
        // second line gives the same name.
        assertEquals("Amoxicillin", AppUtils.stripFormatTags("<b>Amoxicillin</b>\n<i>Amoxil</i>"));
        assertEquals("one line", "Amoxicillin", AppUtils.stripFormatTags("<b>Amoxicillin</b>"));
    }

    @Test
    public void theHeartOfARowWithLineBreakTagsSavesItsName() {
        // This row separates name and brand with a <br> tag instead of a newline, yet the heart
        // still saves just "Amoxicillin".
        DrugListAdapter adapter = new DrugListAdapter(context, Arrays.asList("<b>Amoxicillin</b><br><i>Amoxil</i>"));
        adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.listBtnFav).performClick();
        assertTrue(FavoriteStore.getInstance(context).contains("Amoxicillin"));
    }

    @Test
    public void filterMatchesNameOrBrandIgnoringCaseAndMarkup() throws Exception {
        List<String> rows = Arrays.asList("<b>Amoxicillin</b>\n<i>Amoxil</i>",
                "<b>Paracetamol</b>\n<i>Panadol</i>");
        DrugListAdapter adapter = new DrugListAdapter(context, rows);
        // "amox" matches the name and "PANADOL" matches the brand regardless of case. Matches come
        // back with their tags removed.
        assertEquals(Arrays.asList("Amoxicillin\nAmoxil"), filter(adapter, "amox"));
        assertEquals(Arrays.asList("Paracetamol\nPanadol"), filter(adapter, "PANADOL"));
        // "b" appears only inside the tags, so it matches no row.
        assertEquals("b only in the tags", 0, filter(adapter, "b").size());
        // An empty query returns the original rows, tags included.
        assertEquals(rows, filter(adapter, ""));
    }

    private static List<Object> filter(DrugListAdapter adapter, String query) throws Exception {
        final boolean[] done = {false};
        // The filter publishes on the main looper, so the listener sets the flag only once the
        // looper is idled.
        adapter.getFilter().filter(query, count -> done[0] = true);
        // Polls up to 250 times, 20 ms apart (about 5 s), before failing.
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("filtering finished", done[0]);
        List<Object> shown = new ArrayList<>();
        // Copies the adapter's current items in order, so the caller can compare them as a list.
        for (int i = 0; i < adapter.getCount(); i++) shown.add(adapter.getItem(i));
        return shown;
    }
}
