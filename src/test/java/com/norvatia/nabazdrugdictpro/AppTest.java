package com.norvatia.nabazdrugdictpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.norvatia.nabazdrugdictpro.storage.DrugDatabase;
import com.norvatia.nabazdrugdictpro.storage.FavoriteStore;
import com.norvatia.nabazdrugdictpro.storage.HistoryStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: a fresh app for each test (the singletons of the stores and the
 * database are dropped), MainActivity started past its first-launch language dialog, and the
 * screens that a tap starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshApp() throws Exception {
        // Dropping these singletons makes the next getInstance build a new one on this test's app.
        // The names must match the fields exactly.
        clearStatic(DrugDatabase.class, "mInstance");
        clearStatic(HistoryStore.class, "instance");
        clearStatic(FavoriteStore.class, "instance");
    }

    static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The owner object is null because the fields are static.
        field.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity as a returning user sees it: language already chosen, drug list loaded. */
    static MainActivity launch() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isLanguagePref", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForDrugs(activity);
        return activity;
    }

    /** The drug list loads on a background thread; waits for its adapter. */
    static ListView waitForDrugs(Activity activity) throws Exception {
        ListView drugs = activity.findViewById(R.id.mlistView);
        // At most 200 rounds of 20 ms, about 4 seconds. Each idle runs what the loader posted to
        // the main thread.
        for (int i = 0; i < 200 && drugs.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull("the drug list loaded", drugs.getAdapter());
        return drugs;
    }

    /** Opens the drawer and taps its item {@code id}. */
    static void drawerItem(MainActivity activity, int id) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Runs the work the tap posted, such as a fragment change.
        idle();
    }

    /** Starts, as the system would, the screen that the last tap in {@code from} asked for. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen is checked
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen gets the very intent, so its extras reach onCreate.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
