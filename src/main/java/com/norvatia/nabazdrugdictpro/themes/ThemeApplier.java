/*
 * Maps the saved theme choice to style resources and applies them to a context. Both lookups read
 * the "THEME_OPTION" preference that ColorAdapter writes as a swatch position, parse it as an
 * integer and switch on it. One method picks a primary style and the other a secondary style, with
 * the same numbering in both. Callers pass a ContextThemeWrapper to applyTheme or
 * applySecondaryTheme, which set the chosen style on it.
 */
package com.norvatia.nabazdrugdictpro.themes;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;

import com.norvatia.nabazdrugdictpro.R;

public class ThemeApplier {
    /**
     * The activity given to the constructor, used only to reach its default shared preferences.
     */
    public Context context;
    public ThemeApplier(AppCompatActivity context) {
        this.context = context;
    }

    /**
     * Reads the stored code and returns the matching primary style.
     */
    private int getThemeStyle() {
        int myTheme;
        // A missing value parses as 0, and a stored string that is not an integer makes parseInt
        // throw NumberFormatException.
        switch (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("THEME_OPTION", String.valueOf(0)))) {
            // Codes 1 to 27 each select one style; the code is the swatch position ColorAdapter
            // saved, so reordering the colour list changes which style a stored code picks.
            case 1:
                myTheme = R.style.My_Theme_Xbox;
                break;
            case 2:
                myTheme = R.style.My_ThemeVibrant;
                break;
            case 3:
                myTheme = R.style.My_ThemeMeetup;
                break;
            case 4:
                myTheme = R.style.My_ThemeStarbucks;
                break;
            case 5:
                myTheme = R.style.My_ThemeWaterfall;
                break;
            case 6:
                myTheme = R.style.My_ThemeTwitter;
                break;
            case 7:
                myTheme = R.style.My_ThemeCherry;
                break;
            case 8:
                myTheme = R.style.My_ThemeFacebook;
                break;
            case 9:
                myTheme = R.style.My_Theme_RED;
                break;
            // For example, a stored "10" selects My_Theme_PINK.
            case 10:
                myTheme = R.style.My_Theme_PINK;
                break;
            case 11:
                myTheme = R.style.My_Theme_PURPLE;
                break;
            case 12:
                myTheme = R.style.My_Theme_DEEPPURPLE;
                break;
            case 13:
                myTheme = R.style.My_Theme_INDIGO;
                break;
            case 14:
                myTheme = R.style.My_Theme_BLUE;
                break;
            case 15:
                myTheme = R.style.My_Theme_LIGHTBLUE;
                break;
            case 16:
                myTheme = R.style.My_Theme_CYAN;
                break;
            case 17:
                myTheme = R.style.My_Theme_TEAL;
                break;
            case 18:
                myTheme = R.style.My_Theme_GREEN;
                break;
            case 19:
                myTheme = R.style.My_Theme_LIGHTGREEN;
                break;
            case 20:
                myTheme = R.style.My_Theme_LIME;
                break;
            case 21:
                myTheme = R.style.My_Theme_YELLOW;
                break;
            case 22:
                myTheme = R.style.My_Theme_AMBER;
                break;
            case 23:
                myTheme = R.style.My_Theme_ORANGE;
                break;
            case 24:
                myTheme = R.style.My_Theme_DEEPORANGE;
                break;
            case 25:
                myTheme = R.style.My_Theme_BROWN;
                break;
            case 26:
                myTheme = R.style.My_Theme_GRAY;
                break;
            case 27:
                myTheme = R.style.My_Theme_BLUEGRAY;
                break;
            // Code 0, any negative code and any code above 27 all fall back to My_Theme_Vitamin.
            default:
                myTheme = R.style.My_Theme_Vitamin;
                break;
        }
        return myTheme;
    }

    /**
     * Same numbering as getThemeStyle, so for any stored code the secondary style matches the
     * primary one by name; for example "14" gives My_Sec_Theme_BLUE.
     */
    private int getSecondaryThemeStyle() {
        int myTheme;
        // Preferences are read again here rather than shared with getThemeStyle, so each call sees
        // the current saved value.
        switch (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("THEME_OPTION", String.valueOf(0)))) {
            case 1:
                myTheme = R.style.My_Sec_Theme_Xbox;
                break;
            case 2:
                myTheme = R.style.My_Sec_ThemeVibrant;
                break;
            case 3:
                myTheme = R.style.My_Sec_ThemeMeetup;
                break;
            case 4:
                myTheme = R.style.My_Sec_ThemeStarbucks;
                break;
            case 5:
                myTheme = R.style.My_Sec_ThemeWaterfall;
                break;
            case 6:
                myTheme = R.style.My_Sec_ThemeTwitter;
                break;
            case 7:
                myTheme = R.style.My_Sec_ThemeCherry;
                break;
            case 8:
                myTheme = R.style.My_Sec_ThemeFacebook;
                break;
            case 9:
                myTheme = R.style.My_Sec_Theme_RED;
                break;
            case 10:
                myTheme = R.style.My_Sec_Theme_PINK;
                break;
            case 11:
                myTheme = R.style.My_Sec_Theme_PURPLE;
                break;
            case 12:
                myTheme = R.style.My_Sec_Theme_DEEPPURPLE;
                break;
            case 13:
                myTheme = R.style.My_Sec_Theme_INDIGO;
                break;
            case 14:
                myTheme = R.style.My_Sec_Theme_BLUE;
                break;
            case 15:
                myTheme = R.style.My_Sec_Theme_LIGHTBLUE;
                break;
            case 16:
                myTheme = R.style.My_Sec_Theme_CYAN;
                break;
            case 17:
                myTheme = R.style.My_Sec_Theme_TEAL;
                break;
            case 18:
                myTheme = R.style.My_Sec_Theme_GREEN;
                break;
            case 19:
                myTheme = R.style.My_Sec_Theme_LIGHTGREEN;
                break;
            case 20:
                myTheme = R.style.My_Sec_Theme_LIME;
                break;
            case 21:
                myTheme = R.style.My_Sec_Theme_YELLOW;
                break;
            case 22:
                myTheme = R.style.My_Sec_Theme_AMBER;
                break;
            case 23:
                myTheme = R.style.My_Sec_Theme_ORANGE;
                break;
            case 24:
                myTheme = R.style.My_Sec_Theme_DEEPORANGE;
                break;
            case 25:
                myTheme = R.style.My_Sec_Theme_BROWN;
                break;
            case 26:
                myTheme = R.style.My_Sec_Theme_GRAY;
                break;
            case 27:
                myTheme = R.style.My_Sec_Theme_BLUEGRAY;
                break;
            // Unmatched codes, 0 included, fall back to My_Sec_Theme_Vitamin.
            default:
                myTheme = R.style.My_Sec_Theme_Vitamin;
                break;
        }
        return myTheme;
    }

    /**
     * Under Android's theming rules, setTheme has to run before the context inflates any views, or
     * the views already built keep the old style.
     */
    public void applyTheme(ContextThemeWrapper contextWrapper) {
        contextWrapper.setTheme(getThemeStyle());
    }

    /**
     * Applies the secondary style to the given wrapper, with the same timing rule as applyTheme.
     */
    public void applySecondaryTheme(ContextThemeWrapper contextWrapper) {
        contextWrapper.setTheme(getSecondaryThemeStyle());
    }
}
