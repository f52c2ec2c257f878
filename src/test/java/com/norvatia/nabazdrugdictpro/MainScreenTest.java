/*
 * Drives MainActivity through Robolectric to check the main screen: the start layout, typing in
 * the search box with row highlighting, the search-icon animation and the no-match toast, voice
 * input through the search box's close button, the language dialog's restart into Arabic, Back
 * handling and recreation. Search filtering finishes off the main thread, so the search tests call
 * waitForFilter, which polls the list adapter's count and then lays the list out so its rows
 * exist. The progress helper reads the JJSearchView's private animation progress by reflection.
 */
package com.norvatia.nabazdrugdictpro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.cjj.sva.JJSearchView;
import com.norvatia.nabazdrugdictpro.fragments.BottomNavFragment;
import com.norvatia.nabazdrugdictpro.fragments.HistoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: start, drug search, voice search, language, exit and Back. */
public class MainScreenTest extends AppTest {

    @Test
    public void startShowsToolbarDrawerTabsAndTheSampleDrugs() throws Exception {
        MainActivity activity = launch();
        assertEquals(activity.toolbar, activity.findViewById(R.id.toolbar));
        assertNotNull(activity.getSupportActionBar());
        // The drawer's navigation menu holds nine items.
        assertEquals(9, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
        // At start the container holds the tab host fragment, and the btnNgn view holds three
        // children.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof BottomNavFragment);
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.btnNgn)).getChildCount());
        ListView drugs = activity.findViewById(R.id.mlistView);
        assertEquals(5, drugs.getAdapter().getCount());
        // Before any filtering, rows are the raw strings: the name in bold tags, a newline, then
        // the brand in italic tags.
        assertEquals("<b>Amoxicillin</b>\n<i>Amoxil</i>", drugs.getAdapter().getItem(0));
    }

    @Test
    public void typingFiltersHighlightsAnimatesAndToastsWhenNothingMatches() throws Exception {
        MainActivity activity = launch();
        SearchView search = activity.findViewById(R.id.txtSearch);
        ListView drugs = activity.findViewById(R.id.mlistView);
        JJSearchView icon = activity.findViewById(R.id.jjSearchVw);

        // One letter starts the icon animation. JJSearchView's animator runs for 500 ms, so a full
        // second of looper time leaves its progress at exactly 1.
        search.setQuery("p", false);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1f, progress(icon), 0f);

        search.setQuery("pana", false);
        // Filtered rows come back without their tags: "pana" matches the brand Panadol, and the
        // row reads "Paracetamol\nPanadol".
        waitForFilter(drugs, 1);
        assertEquals("Paracetamol\nPanadol", drugs.getAdapter().getItem(0));
        CharSequence row = ((TextView) drugs.getChildAt(0).findViewById(R.id.searchWrd)).getText();
        TextAppearanceSpan[] marks = ((Spanned) row).getSpans(0, row.length(), TextAppearanceSpan.class);
        // The highlight span covers the matched text in the row's own case, so the query "pana"
        // marks "Pana".
        assertEquals("Pana", row.subSequence(((Spanned) row).getSpanStart(marks[0]), ((Spanned) row).getSpanEnd(marks[0])).toString());
        // No toast is shown while at least one row matches.
        assertNull(ShadowToast.getLatestToast());

        search.setQuery("zzz", false);
        waitForFilter(drugs, 0);
        // With zero matches a toast appears.
        assertNotNull(ShadowToast.getLatestToast());

        search.setQuery("", false);
        // An empty query brings back all five rows and resets the icon's progress to 0.
        waitForFilter(drugs, 5);
        assertEquals(0f, progress(icon), 0f);
    }

    @Test
    public void microphoneClearsTheQueryThenAsksTheRecognizerWhoseTextFillsIt() throws Exception {
        MainActivity activity = launch();
        SearchView search = activity.findViewById(R.id.txtSearch);
        // The SearchView's built-in close button is found by its framework id name, and this test
        // drives it as the microphone button.
        ImageView button = search.findViewById(activity.getResources().getIdentifier("android:id/search_close_btn", null, null));
        search.setQuery("amox", false);
        idle();
        // While the box holds text, the first click only clears the query. The button stays
        // visible and no activity starts.
        button.performClick();
        assertEquals("", search.getQuery().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the query empty, the same button launches speech recognition.
        button.performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("Metformin");
        // -1 is Activity.RESULT_OK. The recognizer's first result is what should end up in the
        // search box.
        shadowOf(activity).receiveResult(asked, -1, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        idle();
        assertEquals("Metformin", search.getQuery().toString());
        // The heard text runs the filter like typing does, leaving the one matching row.
        waitForFilter((ListView) activity.findViewById(R.id.mlistView), 1);
    }

    @Test
    public void languageDialogRestartsInArabicRightToLeft() throws Exception {
        MainActivity activity = launch();
        // Spinner position 1 is the Arabic entry, as the "ar" locale checked below shows.
        drawerItem(activity, R.id.mLangId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.Spinner) dialog.findViewById(R.id.langSpinner)).setSelection(1);
        idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Applying a language finishes this activity and asks for a new one. The test builds the
        // recorded intent itself, because Robolectric does not start it.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        MainActivity arabic = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(1, MainActivity.getLanguagePosition(arabic));
        assertEquals("ar", arabic.getResources().getConfiguration().locale.getLanguage());
        // The restarted screen lays out right to left, and its title is no longer the English one.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        assertNotEquals("Drug search", arabic.getTitle().toString());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() throws Exception {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false skips the opening animation, so the drawer is fully open before Back is
        // pressed.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, the first Back only starts closing it and must not show the exit
        // dialog.
        activity.onBackPressed();
        // The slide runs in computeScroll, which drawing calls; nothing draws here.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        // 60 steps of 16 ms give about a second for the slide to end.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the drawer closed, Back asks before leaving. No dismisses the dialog and keeps the
        // activity running.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // The drawer's exit item shows the same question, and Yes finishes the activity.
        drawerItem(activity, R.id.mExitId);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatingKeepsOneTabHostAndTheScreenTheDrawerOpened() throws Exception {
        // The screen under test is built through its own controller, because recreate needs an
        // ActivityController.
        launch();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.recreate();
        idle();
        // After recreation there is still exactly one tab host; restoring state must not add a
        // second BottomNavFragment.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof BottomNavFragment).count());
        drawerItem(screen.get(), R.id.mHistoryId);
        screen.recreate();
        idle();
        // Only the history screen: no tab fragment outlives the tab host it was shown in.
        List<Fragment> fragments = screen.get().getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0) instanceof HistoryFragment);
    }

    /**
     * JJSearchView offers no getter for its animation progress, so the private field is read
     * directly.
     */
    static float progress(JJSearchView icon) throws Exception {
        Field progress = JJSearchView.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getFloat(icon);
    }

    static void waitForFilter(ListView list, int count) throws Exception {
        // Polls up to 100 times, 20 ms apart (about 2 s), running the main looper each time so the
        // filter's results get published.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(count, list.getAdapter().getCount());
        // A ListView creates child rows only during layout. Measuring and laying it out at 320 by
        // 400 lets callers use getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
    }
}
