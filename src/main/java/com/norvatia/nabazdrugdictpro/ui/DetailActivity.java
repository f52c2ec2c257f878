/*
 * Shows one drug chosen on the category list screen, reading it from that screen's static list
 * rather than from intent extras. onCreate themes the activity, inflates the layout and, when
 * CategoryListActivity.entries is set, calls bindViews. bindViews takes the drug at
 * ItemCardAdapter.clickedPosition and fills the image, detail text and typography. The titles are
 * set only after bindViews has assigned the drug and the toolbar. The floating button opens the
 * font settings dialog through the same FontSettingsDialog that styled the text.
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
import com.norvatia.nabazdrugdictpro.ItemCardAdapter;
import com.norvatia.nabazdrugdictpro.R;
import com.norvatia.nabazdrugdictpro.themes.ThemeApplier;

/**
 * Detail screen for a drug selected from the category list.
 */
public class DetailActivity extends AppCompatActivity {

    // Root views
    private Toolbar toolbar;
    private TextView detailText;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView detailImage;
    private FloatingActionButton fab;

    // Theme and font helpers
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
        if (CategoryListActivity.entries == null) {
            finish();
            return;
        }
        // bindViews assigns drug and toolbar, so it has to come before the two title calls below,
        // which would otherwise dereference null fields.
        bindViews();
        setTitle(drug.name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The name goes on the toolbar as well as on the activity title set above.
        toolbar.setTitle(drug.name);
    }

    /**
     * Finds / initializes all view references and populates UI.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.detoolbar);
        detailText = findViewById(R.id.naxoshdetail);
        appBar = findViewById(R.id.deapp_bar);
        collapsingToolbar = findViewById(R.id.detoolbar_layout);
        detailImage = findViewById(R.id.deimage);
        fab = findViewById(R.id.defab);

        // Both the list and the position are static and set by other screens, so the position only
        // means something against the list the adapter showed at click time; an index at or past
        // the list's size throws IndexOutOfBoundsException.
        drug = CategoryListActivity.entries.get(ItemCardAdapter.clickedPosition);

        detailImage.setBackgroundResource(drug.imageResId);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Sarchia_Lumia.ttf");
        detailText.setText(drug.details);
        detailText.setTypeface(typeface);
        // Styling order matters here: the bundled typeface is set first, applyFont may then
        // replace it with the user's choice, and the size is applied last so it wins.
        textHelper.applyFont(detailText);
        // The size comes from the default shared preferences under "mySize", 16 when nothing was
        // saved; the one-argument setTextSize reads it as sp, so 16 becomes 16sp.
        detailText.setTextSize(PreferenceManager.getDefaultSharedPreferences(this).getInt("mySize", 16));
        fab.setOnClickListener(new FabClickListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closing this screen returns to the list screen beneath it in the back stack.
                finish();
                handled = false;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /** Applies secondary theme colors. */
    public void applyTheme() {
        ThemeApplier themeApplier = new ThemeApplier(this);
        themeWrapper = new ContextThemeWrapper(getBaseContext(), getTheme());
        themeApplier.applySecondaryTheme(themeWrapper);
    }

    /** Click handler to show font settings dialog. */
    class FabClickListener implements View.OnClickListener {
        private final DetailActivity activity = DetailActivity.this;
        @Override
        public void onClick(View view) {
            FontSettingsDialog fontUtil = activity.textHelper;
            // Uses the helper built in onCreate, the same instance whose applyFont styled the
            // detail text.
            fontUtil.showFontDialogForActivity(activity);
        }
    }
}
