/*
 * Drives the home screen's tab strip through Robolectric. tab picks a tab by its index in the
 * btnNgn container and returns the shown list, and tapRow lays a list out and taps a row. Each
 * test then follows the started intents into CategoryListActivity, DetailActivity and
 * DetailAltActivity, checking the static lists and clicked positions those screens read.
 */
package com.norvatia.nabazdrugdictpro;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvatia.nabazdrugdictpro.adapter.DrugGroupAdapter;
import com.norvatia.nabazdrugdictpro.fragments.DrugGroupFragment;
import com.norvatia.nabazdrugdictpro.ui.CategoryListActivity;
import com.norvatia.nabazdrugdictpro.ui.DetailActivity;
import com.norvatia.nabazdrugdictpro.ui.DetailAltActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The disease-category and drug-group tabs and the detail screens their rows open. */
public class CategoriesTest extends AppTest {

    /**
     * Idling the main looper lets the tab's fragment change finish before recyclerView1 is looked
     * up.
     */
    static RecyclerView tab(MainActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.btnNgn)).getChildAt(index).performClick();
        idle();
        return activity.findViewById(R.id.recyclerView1);
    }

    static void tapRow(RecyclerView list, int position) {
        // Measuring and laying out at 320 by 400 creates view holders for the rows in view;
        // without a layout, findViewHolderForAdapterPosition has no holder to return.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theThirdCategoryListsItsEntriesAndItsSecondRowOpensThatEntry() throws Exception {
        MainActivity activity = launch();
        RecyclerView categories = tab(activity, 1);
        assertEquals(activity.getString(R.string.frg_drugdict), activity.getTitle().toString());
        assertEquals(4, categories.getAdapter().getItemCount());
        // Index 2 is the third category row, so the number extra checked next is "3".
        tapRow(categories, 2);
        CategoryListActivity category = next(activity, CategoryListActivity.class);
        assertEquals("3", category.getIntent().getStringExtra("jimarynaxoshi"));
        assertEquals(category.getIntent().getStringExtra("nawinaxoshi"),
                ((TextView) category.findViewById(R.id.mainHeadTxt00)).getText().toString());
        RecyclerView entries = category.findViewById(R.id.recyclerView1);
        assertEquals(2, entries.getAdapter().getItemCount());
        tapRow(entries, 1);
        DetailActivity detail = next(category, DetailActivity.class);
        // ItemCardAdapter keeps the tapped position statically, and the asserts below compare the
        // detail screen's text with entry 1 of the static entries list.
        assertEquals(1, ItemCardAdapter.clickedPosition);
        assertEquals(R.drawable.nb_cancer_ribbon, CategoryListActivity.entries.get(1).iconRes);
        assertEquals(CategoryListActivity.entries.get(1).details, ((TextView) detail.findViewById(R.id.naxoshdetail)).getText());
        ImageView picture = detail.findViewById(R.id.deimage);
        assertEquals(R.drawable.bg_ndarun, shadowOf(picture.getBackground()).getCreatedFromResId());
        detail.findViewById(R.id.defab).performClick();
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void aDetailScreenRestoredWithoutItsListCloses() {
        // Nulling the static lists gives a detail screen that is built with no list to read, and
        // both screens are then expected to finish at once.
        CategoryListActivity.entries = null;
        assertTrue(Robolectric.buildActivity(DetailActivity.class).setup().get().isFinishing());
        DrugGroupFragment.drugs = null;
        assertTrue(Robolectric.buildActivity(DetailAltActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aDrugGroupRowOpensItsGroupOnTheOtherDetailScreen() throws Exception {
        MainActivity activity = launch();
        RecyclerView groups = tab(activity, 2);
        assertEquals(15, groups.getAdapter().getItemCount());
        // Row 10 is the eleventh of the 15 groups. DrugGroupAdapter keeps the tapped position
        // statically, and the test checks the group's subtitle and its bg_group picture.
        tapRow(groups, 10);
        DetailAltActivity detail = next(activity, DetailAltActivity.class);
        assertEquals(10, DrugGroupAdapter.clickedPosition);
        assertEquals("\u0661\u0661", DrugGroupFragment.drugs.get(10).subtitle);
        ImageView picture = detail.findViewById(R.id.deimage);
        assertEquals(R.drawable.bg_group, shadowOf(picture.getBackground()).getCreatedFromResId());
        detail.findViewById(R.id.defab).performClick();
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());

        // Going back to the first tab restores the home title.
        tab(activity, 0);
        assertEquals(activity.getString(R.string.frg_hometabs), activity.getTitle().toString());
    }
}
