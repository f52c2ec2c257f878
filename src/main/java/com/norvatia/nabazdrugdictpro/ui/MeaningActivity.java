package com.norvatia.nabazdrugdictpro.ui;

import adrt.ADRTLogCatReader;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.clans.fab.FloatingActionButton;
import com.norvatia.nabazdrugdictpro.FontSettingsDialog;
import com.norvatia.nabazdrugdictpro.R;
import com.norvatia.nabazdrugdictpro.crypto.AppUtils;
import com.norvatia.nabazdrugdictpro.drugmodel.DrugRecord;
import com.norvatia.nabazdrugdictpro.storage.DrugDatabase;
import com.norvatia.nabazdrugdictpro.storage.FavoriteStore;
import com.norvatia.nabazdrugdictpro.themes.ThemeApplier;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * Displays detailed information about a single drug.
 */
public class MeaningActivity extends AppCompatActivity {

    // --- Data --------------------------------------------------------------
    private String keyWord;           // Raw selected drug name, used for UI + actions
    private String searchKey;         // Encrypted key used for DB lookup
    private DrugRecord item;          // Current drug record
    private DrugDatabase database;    // Drug database
    private FavoriteStore favorites;  // Favorites list

    // --- Text & Content ----------------------------------------------------
    private String scientificName;    // Displayed scientific name
    private String form;
    private String group;
    private String usage;
    private String sideEffects;
    private String dosage;
    private String imageName;
    private String brandName;

    // TextViews displaying content
    private TextView scientificNameHead; // Scientific name in header
    private TextView brandNameText;
    private TextView formText;
    private TextView groupText;
    private TextView usageText;
    private TextView sideEffectsText;
    private TextView dosageText;

    // Static labels (Sarchia headings)
    private TextView brandNameLabel;
    private TextView formLabel;
    private TextView groupLabel;
    private TextView usageLabel;
    private TextView sideEffectLabel;
    private TextView dosageLabel;

    // --- UI Utilities ------------------------------------------------------
    private FontSettingsDialog textHelper;   // Dialog builder for font size adjustments
    private ScrollView scrollView;            // Scroll container
    private FloatingActionButton fab;         // Opens font settings
    private ImageView drugImage;
    private RelativeLayout meaningLayout;
    private Menu menu;

    // --- Theming / Context -------------------------------------------------
    private ContextThemeWrapper themeWrapper;
    private Context appContext;

    // --- TTS ---------------------------------------------------------------
    private TextToSpeech tts;

    // --- Behavior constants ------------------------------------------------
    private int scrollThreshold = 4; // Minimum delta to trigger FAB visibility change

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hooks this activity into the IDE's logcat reader before any other setup, so it must stay
        // the first call.
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);

        // Apply shared app theme before creating the layout.
        applyTheme();

        // The layout is inflated only after the theme is applied, so the theme takes effect on
        // these views.
        setContentView(R.layout.activity_meaning);

        // Retrieve drug name passed from previous screen (non-encrypted)
        keyWord = getIntent().getStringExtra("ScienceName");

        // Encrypt for DB lookup only
        searchKey = AppUtils.encryptWithAppKey(keyWord);

        // Initialize helper for font control
        textHelper = new FontSettingsDialog(this);

        // Support Action Bar customization
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Held for the activity's lifetime; the application context outlives this screen, unlike
        // the activity.
        appContext = getApplicationContext();

        // Bind views
        drugImage = findViewById(R.id.drugImg);
        // Heading labels below are the views that get the heading font in applyHeadFonts.
        brandNameLabel = findViewById(R.id.headNBazrgani);
        scientificNameHead = findViewById(R.id.headNZansti);
        formLabel = findViewById(R.id.headDrForm);
        groupLabel = findViewById(R.id.headDrGroup);
        usageLabel = findViewById(R.id.headDrUsage);
        sideEffectLabel = findViewById(R.id.headDrSideEffect);
        dosageLabel = findViewById(R.id.headDrDosage);

        // Body views below get the body font and the stored size in applyBodyStyle.
        brandNameText = findViewById(R.id.wasfiNBazrgani);
        formText = findViewById(R.id.wasfiDrForm);
        groupText = findViewById(R.id.wasfiDrGroup);
        usageText = findViewById(R.id.wasfiDrUsage);
        sideEffectsText = findViewById(R.id.wasfiDrSideEffects);
        dosageText = findViewById(R.id.wasfiDrDose);

        scrollView = findViewById(R.id.mScrollView);
        meaningLayout = findViewById(R.id.meaningRL);
        // Force layout direction to LTR
        try { meaningLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR); } catch (Exception ignored) {}
        fab = findViewById(R.id.btnMeanSize);

        // FavoriteStore is shared through getInstance, so changes made here are seen by other
        // screens using the same store.
        favorites = FavoriteStore.getInstance(this);

        // Load drug data (DB / assets) and bind to views
        loadItem();

        // FAB visibility on scroll
        scrollView.setOnScrollChangeListener(new ScrollChangeListener());

        // Text-to-Speech engine (English)
        tts = new TextToSpeech(this, new TtsInitListener());

        // The FAB opens the font settings dialog; speech comes from the menu's speak action.
        fab.setOnClickListener(new FontFabClickListener());

        // Title shows raw drug name
        getSupportActionBar().setTitle(keyWord);
    }

    /**
     * Applies Sarchia heading font to label TextViews.
     */
    private void applyHeadFonts() {
        brandNameLabel.setTypeface(AppUtils.loadSarchiaFont(this));
        scientificNameHead.setTypeface(AppUtils.loadSarchiaFont(this));
        formLabel.setTypeface(AppUtils.loadSarchiaFont(this));
        groupLabel.setTypeface(AppUtils.loadSarchiaFont(this));
        usageLabel.setTypeface(AppUtils.loadSarchiaFont(this));
        sideEffectLabel.setTypeface(AppUtils.loadSarchiaFont(this));
        dosageLabel.setTypeface(AppUtils.loadSarchiaFont(this));
    }

    /**
     * Applies body font and user preferred size to body TextViews.
     */
    private void applyBodyStyle() {
        brandNameText.setTypeface(AppUtils.loadRudawFont(this));
        formText.setTypeface(AppUtils.loadRudawFont(this));
        groupText.setTypeface(AppUtils.loadRudawFont(this));
        usageText.setTypeface(AppUtils.loadRudawFont(this));
        sideEffectsText.setTypeface(AppUtils.loadRudawFont(this));
        dosageText.setTypeface(AppUtils.loadRudawFont(this));

        textHelper.applyFont(brandNameText);
        textHelper.applyFont(formText);
        textHelper.applyFont(groupText);
        textHelper.applyFont(usageText);
        textHelper.applyFont(sideEffectsText);
        textHelper.applyFont(dosageText);

        // Falls back to size 16 when the preference "mySize" has never been set; the value is
        // passed to setTextSize as sp.
        int mySize = PreferenceManager.getDefaultSharedPreferences(this).getInt("mySize", 16);
        brandNameText.setTextSize(mySize);
        formText.setTextSize(mySize);
        groupText.setTextSize(mySize);
        usageText.setTextSize(mySize);
        sideEffectsText.setTextSize(mySize);
        dosageText.setTextSize(mySize);
    }

    /**
     * Loads drug data from the DB and its image from assets, then updates the UI.
     */
    public void loadItem() {
        // This blank record is replaced two lines below, so it only matters if the query throws
        // first.
        item = new DrugRecord();
        database = DrugDatabase.getInstance(this);
        database.open();
        // The lookup uses the encrypted key, so the stored science names must be encrypted the
        // same way.
        List<DrugRecord> records = database.findByScienceName(searchKey);
        // An empty result makes get(0) throw, which ends onCreate for this screen.
        item = records.get(0); // Throws if no record matches.
        // Fields are mapped across: generic name feeds the header, brand name the first body view,
        // and so on down the record.
        scientificName = item.getGenericName();
        brandName = item.getBrandName();
        form = item.getForm();
        group = item.getGroup();
        usage = item.getUsage();
        sideEffects = item.getSideEffects();
        dosage = item.getDose();
        // The image name is the asset image's base name, e.g. "abc" loads "img/abc.jpg".
        imageName = item.getImageName();
        // The database is closed before any view work, so the views must only use the strings
        // copied above.
        database.close();

        scientificNameHead.setText(scientificName);
        brandNameText.setText(brandName);
        // These fields hold HTML markup and are rendered as styled text rather than shown raw.
        formText.setText(Html.fromHtml(form));
        groupText.setText(Html.fromHtml(group));
        usageText.setText(Html.fromHtml(usage));
        sideEffectsText.setText(Html.fromHtml(sideEffects));
        dosageText.setText(Html.fromHtml(dosage));

        // Fonts are set after the text, then the stored size overrides whatever size applyFont
        // leaves.
        applyHeadFonts();
        applyBodyStyle();

        AssetManager am = getAssets();
        InputStream is;
        Drawable d = null;
        try {
            is = am.open("img/" + imageName + ".jpg");
            d = Drawable.createFromStream(is, null);
            is.close();
            Glide.with(MeaningActivity.this)
                    .asDrawable()
                    .load(d)
                    .apply(RequestOptions.fitCenterTransform())
                    .into(drugImage);
        } catch (IOException e) {
            // Image is optional.
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * A pause only stops the speech: onCreate is the only place an engine is made, so it is shut
     * down when the screen is destroyed.
     */
    @Override
    protected void onPause() {
        if (tts != null) {
            tts.stop();
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        this.menu = menu;
        // Initialize favorite icon state
        if (favorites.contains(scientificName)) {
            this.menu.findItem(R.id.action_favorite).setIcon(getResources().getDrawable(R.drawable.tl_w_heart));
        } else {
            this.menu.findItem(R.id.action_favorite).setIcon(getResources().getDrawable(R.drawable.tl_w_heart_outline));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_favorite:
                if (favorites.contains(scientificName)) {
                    favorites.removeItem(scientificName);
                    Toast.makeText(this, R.string.fav_removed, Toast.LENGTH_SHORT).show();
                    menu.findItem(R.id.action_favorite).setIcon(getResources().getDrawable(R.drawable.tl_w_heart_outline));
                } else {
                    favorites.addItem(scientificName);
                    Toast.makeText(this, R.string.fav_added, Toast.LENGTH_SHORT).show();
                    menu.findItem(R.id.action_favorite).setIcon(getResources().getDrawable(R.drawable.tl_w_heart));
                }
                // Saved after every toggle, so each add or remove is written out right away.
                favorites.save();
                break;
            case R.id.action_speak:
                // QUEUE_FLUSH drops any speech still playing and reads the header name at once.
                tts.speak(scientificNameHead.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /** Applies secondary theme colors to this Activity. */
    public void applyTheme() {
        ThemeApplier themeApplier = new ThemeApplier(this);
        // The wrapper is built on the activity's own theme, so the secondary colours are applied
        // on top of it.
        themeWrapper = new ContextThemeWrapper(getBaseContext(), getTheme());
        themeApplier.applySecondaryTheme(themeWrapper);
    }

    /**
     * Handles TextToSpeech initialization and sets the locale.
     */
    class TtsInitListener implements TextToSpeech.OnInitListener {
        private final MeaningActivity activity = MeaningActivity.this;

        @Override
        public void onInit(int status) {
            // Any status other than ERROR counts as ready; the result of setLanguage is not
            // checked.
            if (status != TextToSpeech.ERROR) {
                activity.tts.setLanguage(Locale.US);
            }
        }
    }

    /** Handles FAB click by opening the font settings dialog. */
    class FontFabClickListener implements View.OnClickListener {
        private final MeaningActivity activity = MeaningActivity.this;

        @Override
        public void onClick(View view) {
            FontSettingsDialog fontUtil = activity.textHelper;
            fontUtil.showFontDialogForActivity(activity);
        }
    }

    /** Shows or hides FAB depending on scroll direction. */
    class ScrollChangeListener implements View.OnScrollChangeListener {
        private final MeaningActivity activity = MeaningActivity.this;

        @Override
        public void onScrollChange(View view, int dx, int dy, int oldx, int oldy) {
            // dy and oldy are scroll positions; small changes between them are ignored
            if (Math.abs(dy - oldy) > activity.scrollThreshold) {
                // A growing position means the content moved up, so the FAB hides; scrolling back
                // up shows it.
                if (dy - oldy > 0) {
                    activity.fab.hide(true);
                } else {
                    activity.fab.show(true);
                }
            }
        }
    }
}
