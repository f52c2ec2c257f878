/*
 * Checks that the theme, language and font choices reach the default SharedPreferences and take
 * effect. The theme test saves an option and then resolves colorPrimary after ThemeApplier runs on
 * a copy of the activity's theme. The language tests open the language dialog through
 * pickLanguage, which reads back "languagePref". The font test drives FontSettingsDialog's seek
 * bar, spinner and neutral button.
 */
package com.norvatia.nabazdrugdictpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.norvatia.nabazdrugdictpro.crypto.AppUtils;
import com.norvatia.nabazdrugdictpro.themes.ThemeApplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The saved theme, language and font settings and the dialogs that write them. */
public class PreferencesTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The tests read the app's keys ("languagePref", "mySize", "myPos") from this default
     * preferences file.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void savedThemeOptionSelectsTheSwatchColour() throws Exception {
        MainActivity activity = launch();
        // Each pair is a saved option and the swatch index it must produce. The unknown option
        // "99" falls back to swatch 0.
        String[][] optionAndSwatch = {{"1", "1"}, {"0", "0"}, {"99", "0"}};
        for (String[] pair : optionAndSwatch) {
            AppUtils.saveThemeOption(activity, pair[0]);
            // The expected colour is parsed from the colorHex of that entry in the activity's
            // colour list.
            int swatch = Color.parseColor(activity.getColorList().get(Integer.parseInt(pair[1])).colorHex);
            assertEquals("primary, option " + pair[0], swatch, themedColour(activity, false));
            assertEquals("secondary, option " + pair[0], swatch, themedColour(activity, true));
        }
    }

    /** colorPrimary after ThemeApplier ran on a wrapper over a copy of the activity's theme. */
    private static int themedColour(MainActivity activity, boolean secondary) {
        // newTheme followed by setTo makes a separate theme, so applying styles here leaves the
        // activity's own theme unchanged.
        Resources.Theme theme = activity.getResources().newTheme();
        theme.setTo(activity.getTheme());
        theme.applyStyle(R.style.My_ThemeVibrant, true); // swatch 2, expected by no case
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity.getBaseContext(), theme);
        ThemeApplier applier = new ThemeApplier(activity);
        if (secondary) applier.applySecondaryTheme(wrapper);
        else applier.applyTheme(wrapper);
        // Color.TRANSPARENT is what comes back if the attribute does not resolve.
        return AppUtils.resolveThemeColor(R.attr.colorPrimary, wrapper, Color.TRANSPARENT);
    }

    @Test
    public void onlyTheFirstLaunchAsksForTheLanguage() throws Exception {
        // In a fresh run no language has been chosen yet.
        assertFalse(MainActivity.isLanguageChosen(context));
        waitForDrugs(Robolectric.buildActivity(MainActivity.class).setup().get());
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // The first launch shows the language dialog and marks the language as chosen, even though
        // "languagePref" stays unset. The flag and the stored choice are separate.
        assertTrue("language dialog shown", asked != null && asked.isShowing());
        assertNull("nothing chosen yet", prefs.getString("languagePref", null));
        assertTrue(MainActivity.isLanguageChosen(context));

        // Clearing the recorded dialogs makes a null on the second launch prove that no dialog was
        // shown.
        ShadowAlertDialog.reset();
        waitForDrugs(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertNull("no dialog on the second launch", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void languageChoicesAreStoredOnlyWhenApplied() throws Exception {
        MainActivity activity = launch();
        // Picking a language and then cancelling stores nothing, so the position stays at the
        // default 0.
        assertEquals("picked, then cancelled", null, pickLanguage(activity, 1, false));
        assertEquals("default", 0, MainActivity.getLanguagePosition(context));
        String[] stored = {"kur_SO", "ar", "en"};
        // The order 1, 2, 0 changes the stored value on every apply; for example, position 2
        // stores "en" and position 0 stores "kur_SO".
        for (int position : new int[] {1, 2, 0}) {
            assertEquals("position " + position, stored[position], pickLanguage(activity, position, true));
            assertEquals(position, MainActivity.getLanguagePosition(context));
        }
    }

    /**
     * Returns the stored "languagePref" after the dialog closes, or null if nothing was ever
     * stored.
     */
    private String pickLanguage(MainActivity activity, int position, boolean apply) {
        activity.showLanguageDialog();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.langSpinner)).setSelection(position);
        idle();
        if (apply) dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else dialog.cancel();
        idle();
        return prefs.getString("languagePref", null);
    }

    @Test
    public void fontDialogStoresSizeFontAndDefaults() throws Exception {
        MainActivity activity = launch();
        new FontSettingsDialog(activity).showFontDialogForActivity(activity);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(12);
        ((Spinner) dialog.findViewById(R.id.fontSpinner)).setSelection(3);
        idle();
        // The values are stored as soon as they change, with no button pressed. Seek-bar progress
        // 12 is saved as size 22, and font position 3 is saved as is.
        assertEquals(22, prefs.getInt("mySize", -1));
        assertEquals(3, prefs.getInt("myPos", -1));

        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(16, prefs.getInt("mySize", -1));
        assertEquals(6, prefs.getInt("myPos", -1));
    }
}
