/*
 * Shows one drug chosen on the drug group list, taking it from DrugGroupFragment's static drugs
 * list at the index DrugGroupAdapter.clickedPosition holds. onCreate applies the secondary theme,
 * inflates the shared activity_detail_view layout and builds the FontSettingsDialog helper. When
 * the list exists, bindViews fills the image, text and typography, and the titles are then set
 * from the drug's name. The floating button opens the font settings dialog through that same
 * helper.
 */
package com.norvatia.nabazdrugdictpro.ui;

import adrt.ADRTLogCatReader;

import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.norvatia.nabazdrugdictpro.Drug;
import com.norvatia.nabazdrugdictpro.FontSettingsDialog;
import com.norvatia.nabazdrugdictpro.R;
import com.norvatia.nabazdrugdictpro.adapter.DrugGroupAdapter;
import com.norvatia.nabazdrugdictpro.fragments.DrugGroupFragment;
import com.norvatia.nabazdrugdictpro.themes.ThemeApplier;

/**
 * Detail screen for a drug selected from the drug group list.
 */
public class DetailAltActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView detailText;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView detailImage;
    private FloatingActionButton fab;

    // Theme / font helpers
    private FontSettingsDialog textHelper;
    private ContextThemeWrapper themeWrapper;

    // Data
    private Drug drug;
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        applyTheme();
        setContentView(R.layout.activity_detail_view);
        textHelper = new FontSettingsDialog(this);
        // A process restarted by the system has lost the static list that the list screen left;
        // this screen then closes and the list screen below it is built again.
        if (DrugGroupFragment.drugs == null) {
            finish();
            return;
        }
        // This must precede the title calls, because drug and toolbar stay null until bindViews
        // assigns them.
        bindViews();
        setTitle(drug.name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(drug.name);
    }

    private void bindViews() {
        toolbar = findViewById(R.id.detoolbar);
        detailText = findViewById(R.id.naxoshdetail);
        appBar = findViewById(R.id.deapp_bar);
        collapsingToolbar = findViewById(R.id.detoolbar_layout);
        detailImage = findViewById(R.id.deimage);
        fab = findViewById(R.id.defab);

        // The position and the list both live in static fields set elsewhere, so they only agree
        // if the list has not been replaced since the click; an index past its end throws
        // IndexOutOfBoundsException.
        drug = DrugGroupFragment.drugs.get(DrugGroupAdapter.clickedPosition);

        detailImage.setBackgroundResource(drug.imageResId);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Sarchia_Lumia.ttf");
        detailText.setText(drug.details);
        detailText.setTypeface(typeface);
        // The typeface goes first, then applyFont, which may override it, and then the size last,
        // so the stored preference decides the final size.
        textHelper.applyFont(detailText);
        // The size is read from the default shared preferences under "mySize", 16 by default, and
        // the single-argument setTextSize takes it as sp.
        detailText.setTextSize(PreferenceManager.getDefaultSharedPreferences(this).getInt("mySize", 16));
        fab.setOnClickListener(new FabClickListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen, and the drug group list below it in the back stack shows
                // again.
                finish();
                handled = false;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void applyTheme() {
        ThemeApplier themeApplier = new ThemeApplier(this);
        themeWrapper = new ContextThemeWrapper(getBaseContext(), getTheme());
        themeApplier.applySecondaryTheme(themeWrapper);
    }

    /** FAB font settings dialog launcher. */
    class FabClickListener implements View.OnClickListener {
        /**
         * Holds the enclosing activity so onClick can reach its textHelper and pass the activity
         * to the dialog.
         */
        private final DetailAltActivity activity = DetailAltActivity.this;
        @Override
        public void onClick(View view) {
            FontSettingsDialog fontUtil = activity.textHelper;
            fontUtil.showFontDialogForActivity(activity);
        }
    }
}
