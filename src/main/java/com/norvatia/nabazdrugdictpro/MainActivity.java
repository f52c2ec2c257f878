/*
 * Hosts the main screen: a toolbar with a navigation drawer whose items swap fragments in
 * container_body, start the camera screen or open the exit, rate, colour and language dialogs.
 * Language and theme are read from the default SharedPreferences in onCreate. applyLocale runs
 * before super.onCreate and applyTheme right after it, so a new choice takes effect only when the
 * activity is created again, which is why the language and colour dialogs finish and restart.
 * ItemCardAdapter also reads languagePref, so the stored values "kur_SO", "ar" and "en" and the
 * spinner positions 0, 1 and 2 must stay in step.
 */
package com.norvatia.nabazdrugdictpro;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.LayoutDirection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvatia.nabazdrugdictpro.crypto.AppUtils;
import com.norvatia.nabazdrugdictpro.themes.ThemeApplier;
import com.norvatia.nabazdrugdictpro.themes.ColorItem;
import com.norvatia.nabazdrugdictpro.themes.ColorAdapter;
import com.norvatia.nabazdrugdictpro.fragments.HistoryFragment;
import com.norvatia.nabazdrugdictpro.fragments.AboutFragment;
import com.norvatia.nabazdrugdictpro.fragments.BottomNavFragment;
import com.norvatia.nabazdrugdictpro.fragments.FavoriteFragment;
import com.norvatia.nabazdrugdictpro.ui.CameraActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    NavigationView navigationView;
    ActionBarDrawerToggle toggle;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    private FontSettingsDialog typefaceHelper;
    private TextView exitMessageView ;
    private TextView exitSampleView ;
    private Spinner langSpinner;
    private TextView langTitleView ;
    private TextView langSampleView ;
    private RecyclerView colorList;

    private ContextThemeWrapper themeWrapper;


    /**
     * Read once when the class loads, so it is not refreshed by later locale changes.
     */
    static String systemLanguage = Locale.getDefault().getLanguage();
    private DrawerLayout drawer;


    @Override
        protected void onCreate(Bundle bundle) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        // Runs before super.onCreate so the updated resources configuration is in place before the
        // theme and layout are set up.
        applyLocale();
        super.onCreate(bundle);
        applyTheme();
        // First launch only: the flag is written straight after the dialog is shown, so a dialog
        // closed without apply still counts as chosen and languagePref stays at its default of
        // "en".
        if (!isLanguageChosen(MainActivity.this)) {
        showLanguageDialog();
        setLanguageChosen(MainActivity.this, true);
        }
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);


    
        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        typefaceHelper = new FontSettingsDialog(this);

        // Only added on a fresh start: a recreated activity gets its fragments back from the saved
        // state, and adding another would stack a second BottomNavFragment in container_body.
        if (bundle == null) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container_body, new BottomNavFragment());
        transaction.commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // One transaction is begun for every item, but only the branches that replace the fragment
        // commit it; the others leave it unused.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int id = menuItem.getItemId();
        // Every branch but exit swallows any exception silently, so a failure leaves the current
        // screen as it was and the drawer still closes.
        if (id == R.id.mDashboardId) {
            try {
                transaction.replace(R.id.container_body, new BottomNavFragment());
                // commitAllowingStateLoss also commits after the activity state has been saved,
                // where commit would throw; the change can then be lost if the activity is
                // restored.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        } else if (id == R.id.mCameraId) {
            try {
                startActivity(new Intent(MainActivity.this, CameraActivity.class));
            } catch (Exception e) {
            }
        } else if (id == R.id.mHistoryId) {
            try {
                transaction.replace(R.id.container_body, new HistoryFragment());
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        } else if (id == R.id.mFavoriteId) {
            try {
                transaction.replace(R.id.container_body, new FavoriteFragment());
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        } else if (id == R.id.mRateId) {
            try {
                showRateDialog();
            } catch (Exception e) {
            }
        } else if (id == R.id.mContactId) {
            // The mContactId item opens the colour dialog.
            try {
                showColorDialog();
            } catch (Exception e) {
            }
        } else if (id == R.id.mAboutId) {
            try {
                transaction.replace(R.id.container_body, new AboutFragment());
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        } else if (id == R.id.mLangId) {
            try {
                showLanguageDialog();
            } catch (Exception e) {}
        } else if (id == R.id.mExitId) {
            showExitDialog();
        }
        // The drawer closes and true is returned for every item, so the tapped item is shown as
        // selected.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never falls through to the default behaviour: it closes an open drawer, and
        // otherwise asks for confirmation before finishing.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }
        
    public void showExitDialog(){

        // Yes finishes only this activity; no just dismisses the dialog.
        AlertDialog.Builder exitBuilder = new AlertDialog.Builder(MainActivity.this);
        
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View layout = inflater.inflate(R.layout.exit_dialog, null);
        exitMessageView = layout.findViewById(R.id.extDgTxtVw);
        exitSampleView = layout.findViewById(R.id.smplTxt);
        exitBuilder.setView(layout);
        exitBuilder.setPositiveButton(R.string.dlg_yes_string,new ExitClickListener());
        exitBuilder.setNegativeButton(R.string.exitno, new DismissClickListener());
        AlertDialog exitDialog = exitBuilder.create();
        // The window animation is set on the created dialog before show, so the opening transition
        // uses it.
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimo;
        exitDialog.show();
    }
    
    public void showLanguageDialog(){

        AlertDialog.Builder langBuilder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View layout = inflater.inflate(R.layout.lang_dialog, null);
        langTitleView = layout.findViewById(R.id.langTitle);
        langSampleView = layout.findViewById(R.id.smpllangTxt);
        langSpinner = layout.findViewById(R.id.langSpinner);
        langTitleView.setText(R.string.dl_zimanibernamaTitle);
        langSampleView.setText(R.string.dl_zimanibernamaMessage);
        // The order here defines the spinner positions: 0 lang_kurdi_sorani, 1 lang_arabic, 2
        // lang_english, which LanguageSelectListener maps to "kur_SO", "ar" and "en".
        List<String> langlist = new ArrayList<>();
        langlist.add(getString(R.string.lang_kurdi_sorani));
        langlist.add(getString(R.string.lang_arabic));
        langlist.add(getString(R.string.lang_english));
        ArrayAdapter<String> dataAdapter = new LanguageAdapter(
                MainActivity.this, android.R.layout.simple_spinner_item, langlist);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        langSpinner.setAdapter(dataAdapter);
        // Only the stored position is selected here: the language preference is written when
        // apply is pressed, so neither this first selection nor a cancelled choice changes it.
        langSpinner.setSelection(getLanguagePosition(MainActivity.this));
        langBuilder.setView(layout);
        // Apply is the only button; closing the dialog any other way saves nothing.
        langBuilder.setPositiveButton(R.string.dl_zimanibernamaButton,new LanguageApplyListener());
        AlertDialog languageDialog = langBuilder.create();
        languageDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimo;
        languageDialog.show();
    }
        
    public static void setLanguagePref(Context con, String spin) {
        // commit writes synchronously, so the value is on disk before the restart that follows an
        // apply.
        SharedPreferences.Editor defaultSP = PreferenceManager.getDefaultSharedPreferences(con).edit();
        defaultSP.putString("languagePref", spin);
        defaultSP.commit();
    }

    public static boolean isLanguageChosen(Context con) {
        // false until setLanguageChosen(true) is called, which onCreate does on first launch.
        return PreferenceManager.getDefaultSharedPreferences(con).getBoolean("isLanguagePref", false);
    }

    public static void setLanguageChosen(Context con, boolean chosen) {
        SharedPreferences.Editor defaultSP = PreferenceManager.getDefaultSharedPreferences(con).edit();
        defaultSP.putBoolean("isLanguagePref", chosen);
        defaultSP.commit();
    }

    public static int getLanguagePosition(Context con) {
        // Defaults to 0, the first spinner entry, when nothing has been applied yet.
        return PreferenceManager.getDefaultSharedPreferences(con).getInt("spinnerPos",0);
    }
    
    public static void setLanguagePosition(Context con,int pos) {
        SharedPreferences.Editor defaultSP = PreferenceManager.getDefaultSharedPreferences(con).edit();
        defaultSP.putInt("spinnerPos",pos);
        defaultSP.commit();
    }
        
    private void applyLocale() {
        // Maps the stored preference to a locale: "en" to "en", "ar" to "ar", "kur_SO" to "so";
        // any other value keeps the English default.
        final String langPrf = PreferenceManager.getDefaultSharedPreferences(this).getString("languagePref", "en");
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        String lang = "en";
        if (langPrf.equals("en")) {
            lang = Locale.ENGLISH.toString();
        } else if (langPrf.equals("ar")) {
            lang = "ar";
        } else if (langPrf.equals("kur_SO")) {
            lang = "so";
        }
        // Updates the resources configuration in place; updateConfiguration makes later resource
        // lookups in this activity use the new locale.
        conf.locale = new Locale(lang.toLowerCase());
        res.updateConfiguration(conf, dm);
        // Right-to-left is set for every value other than "en", including unrecognised ones that
        // got the English locale above; the call needs API 17 (JELLY_BEAN_MR1).
        if (!langPrf.equals("en")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                getWindow().getDecorView().setLayoutDirection(LayoutDirection.RTL);
        }
    }
        
    public void openPlayStore() {
        try {
            // Tries the store app's market: link first; if no app handles it, the
            // ActivityNotFoundException falls back to the store web page for the same package
            // name.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
        
    public void showRateDialog() {
        AlertDialog.Builder rateBuilder = new AlertDialog.Builder(MainActivity.this);
        rateBuilder.setCancelable(true);
        rateBuilder.setIcon(R.drawable.lr_google_play);
        rateBuilder.setTitle(R.string.apprate_title);
        rateBuilder.setMessage(R.string.apprate_message);
        rateBuilder.setPositiveButton(R.string.apprate_ratenow, new RateNowListener());
        rateBuilder.setNegativeButton(R.string.apprate_notnow, new RateLaterListener());
        rateBuilder.create();
        rateBuilder.show();
    }
        
    public void showColorDialog() {
        AlertDialog.Builder colorBuilder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View layout = inflater.inflate(R.layout.color_dialog, null);
        colorList = layout.findViewById(R.id.colorPallets);  
        // Four columns of colour swatches; setHasFixedSize lets the list skip re-measuring itself
        // when its items change.
        colorList.setHasFixedSize(true);
        colorList.setAdapter(new ColorAdapter(getColorList(), this));
        colorList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        colorBuilder.setCancelable(true);
        colorBuilder.setView(layout);  
        // OK saves nothing here: it finishes and restarts so applyTheme runs again in onCreate.
        // Default stores theme option "0" before doing the same, and Cancel only dismisses.
        colorBuilder.setPositiveButton(R.string.thm_ok,new ColorOkListener());
        colorBuilder.setNegativeButton(R.string.thm_cancel, new ColorCancelListener());
        colorBuilder.setNeutralButton(R.string.thm_default, new ColorDefaultListener());
        colorBuilder.create().show();
    }
        
    public List<ColorItem> getColorList() {
        // 28 entries in fixed order; the colours mix #AARRGGBB values with full alpha and plain
        // #RRGGBB ones.
        List<ColorItem> colorItems = new ArrayList<>();
        colorItems.add(new ColorItem("SardamSoft 1", "#FF0359AE"));
        colorItems.add(new ColorItem("SardamSoft 2", "#FF107C10"));
        colorItems.add(new ColorItem("Vibrant", "#FFEC691E"));
        colorItems.add(new ColorItem("Meetup", "#FFED1744"));
        colorItems.add(new ColorItem("StarBucks", "#FF00704A"));
        colorItems.add(new ColorItem("WaterFall", "#FF1D3847"));
        colorItems.add(new ColorItem("Twitter", "#FF00ACED"));
        colorItems.add(new ColorItem("Cherry", "#FF46070B"));
        colorItems.add(new ColorItem("Facebook", "#FF3B5998"));
        colorItems.add(new ColorItem("Red", "#F44336"));
        colorItems.add(new ColorItem("Pink", "#E91E63"));
        colorItems.add(new ColorItem("Purple", "#9C27B0"));
        colorItems.add(new ColorItem("Deep Purple", "#673AB7"));
        colorItems.add(new ColorItem("Indigo", "#3F51B5"));
        colorItems.add(new ColorItem("Blue", "#1e88e5"));
        colorItems.add(new ColorItem("Light Blue", "#039be5"));
        colorItems.add(new ColorItem("Cyan", "#00acc1"));
        colorItems.add(new ColorItem("Teal", "#00796b"));
        colorItems.add(new ColorItem("Green", "#4CAF50"));
        colorItems.add(new ColorItem("Light Green", "#8BC34A"));
        colorItems.add(new ColorItem("Lime", "#CDDC39"));
        colorItems.add(new ColorItem("Yellow", "#FFEB3B"));
        colorItems.add(new ColorItem("Amber", "#FFC107"));
        colorItems.add(new ColorItem("Orange", "#FF9800"));
        colorItems.add(new ColorItem("Deep Orange", "#FF5722"));
        colorItems.add(new ColorItem("Brown", "#795548"));
        colorItems.add(new ColorItem("Grey", "#9E9E9E"));
        colorItems.add(new ColorItem("Blue Grey", "#607D8B"));
        return colorItems;
    }
        
    private void restartActivity() {
        // Reuses the intent that started this activity, so the restarted one gets the same action
        // and extras.
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        // Passing 0, 0 after both finish and start suppresses the exit and enter animations.
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
        
    public void applyTheme() {
        ThemeApplier themeApplier = new ThemeApplier(this);
        // Wraps the base context with the activity's current theme and hands it to ThemeApplier;
        // onCreate calls this after super.onCreate and before setContentView.
        themeWrapper = new ContextThemeWrapper(getBaseContext(), getTheme());
        themeApplier.applyTheme(themeWrapper);
    }


// Listeners and Adapters

class ExitClickListener implements DialogInterface.OnClickListener {
        /**
         * Each listener keeps MainActivity.this in a field; as inner classes they can only be
         * created from an activity instance.
         */
        private final MainActivity activity;
        ExitClickListener() {
        activity = MainActivity.this;
        }
        public void onClick(DialogInterface diaFace, int pos) {
        activity.finish();
        }
        }
        class DismissClickListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;
        DismissClickListener() {
        activity = MainActivity.this;
        }
        public void onClick(DialogInterface theFace, int pos) {
        theFace.dismiss();
        }
        }
        class LanguageAdapter extends ArrayAdapter<String> {
        private final MainActivity activity;
        /**
         * Styles both the closed spinner and its drop-down rows with a 16dp text size and the font
         * from typefaceHelper; the casts rely on the android.R simple spinner layouts having a
         * TextView as their root view.
         */
        LanguageAdapter(Context context, int layout, List<String> array) {
        super(context, layout, array);
        activity = MainActivity.this;
        }
        @Override
        public View getView(int pos, View cView, ViewGroup parent) {
        View view = super.getView(pos, cView, parent);
        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ((TextView) view).setTypeface(activity.typefaceHelper.loadNrtBoldFont());
        return view;
        }
        @Override
        public View getDropDownView(int pos, View cView, ViewGroup parent) {
        View view = super.getDropDownView(pos, cView, parent);
        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ((TextView) view).setTypeface(activity.typefaceHelper.loadNrtBoldFont());
        ((TextView) view).setTextColor(Color.BLACK);
        // Drop-down rows are black, except the row at the last applied position, which is grey.
        if (pos == MainActivity.getLanguagePosition(activity)) {
        ((TextView) view).setTextColor(Color.parseColor("#979797"));
        }
        return view;
        }
        }
        
        class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
        private final MainActivity activity;
        LanguageSelectListener() {
        activity = MainActivity.this;
        }
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // ArrayAdapter returns the position as the item id, so ids 0, 1 and 2 follow the list
        // order built in showLanguageDialog; the pos argument itself is not used.
        if (activity.langSpinner.getSelectedItemId() == 0) {
        // Called by the apply button only; the language takes effect when it restarts the app.
        setLanguagePref(activity, "kur_SO");
        } else if (activity.langSpinner.getSelectedItemId() == 1) {
        setLanguagePref(activity, "ar");
        } else if (activity.langSpinner.getSelectedItemId() == 2) {
        setLanguagePref(activity, "en");
        }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
        }
        
        class LanguageApplyListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;
        LanguageApplyListener() {
        activity = MainActivity.this;
        }
        public void onClick(DialogInterface dialog, int pos) {
        // The language and its position are saved only on apply, so the grey marker and the
        // initial selection reflect the last applied choice.
        new LanguageSelectListener().onItemSelected(activity.langSpinner, null, activity.langSpinner.getSelectedItemPosition(), activity.langSpinner.getSelectedItemId());
        // Saved after the preference, so both reflect the same selection at restart.
        setLanguagePosition(activity, activity.langSpinner.getSelectedItemPosition());
        dialog.dismiss();
        // The package's launch intent with CLEAR_TOP and NEW_TASK starts the app afresh, so
        // applyLocale reads the new preference in onCreate.
        Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        }
        }
        
        class RateNowListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;
        RateNowListener() {
        activity = MainActivity.this;
        }
        public void onClick(DialogInterface dialog, int pos) {
        activity.openPlayStore();
        }
        }
        
        class RateLaterListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;
        RateLaterListener() {
        activity = MainActivity.this;
        }
        public void onClick(DialogInterface dialog, int pos) {
        dialog.dismiss();
        }
        }
        
        class ColorOkListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;
        ColorOkListener() {
        activity = MainActivity.this;
        }
        public void onClick(DialogInterface dialog, int pos) {
        activity.finish();
        activity.restartActivity();
        }
        }
        
        class ColorCancelListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;
        ColorCancelListener() {
        activity = MainActivity.this;
        }
        public void onClick(DialogInterface dialog, int pos) {
        dialog.dismiss();
        }
        }
        
        class ColorDefaultListener implements DialogInterface.OnClickListener {
        private final MainActivity activity;
        ColorDefaultListener() {
        activity = MainActivity.this;
        }
        public void onClick(DialogInterface dialog, int pos) {
        AppUtils.saveThemeOption(activity, "0");
        activity.finish();
        activity.restartActivity();
        }
        }
        }
