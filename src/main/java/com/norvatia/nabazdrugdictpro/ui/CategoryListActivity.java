package com.norvatia.nabazdrugdictpro.ui;

import adrt.ADRTLogCatReader;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.norvatia.nabazdrugdictpro.CancerList;
import com.norvatia.nabazdrugdictpro.Drug;
import com.norvatia.nabazdrugdictpro.DrugList;
import com.norvatia.nabazdrugdictpro.FirstDrugSource;
import com.norvatia.nabazdrugdictpro.ItemCardAdapter;
import com.norvatia.nabazdrugdictpro.R;
import com.norvatia.nabazdrugdictpro.SecondDrugSource;
import com.norvatia.nabazdrugdictpro.themes.ThemeApplier;

import java.util.List;

/**
 * Displays the list of drugs belonging to a specific category.
 */
public class CategoryListActivity extends AppCompatActivity {

    /**
     * getExtras() must be non-null; an intent without extras makes this screen throw in onCreate.
     */
    private String categoryKey;          // Category key from the intent ("jimarynaxoshi").
    private String categoryTitle;        // Human readable category title.

    private TextView headText;           // Main heading view.
    private ContextThemeWrapper themeWrapper; // Context wrapper for theme styles.

    // Source lists for different category groups.
    private CancerList thirdSource;
    private SecondDrugSource secondSource;
    private FirstDrugSource firstSource;
    private DrugList fourthSource;

    private Typeface typeface;

    /** Displayed list backing the RecyclerView; read by the detail screen. */
    public static List<Drug> entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logcat hook runs before super.onCreate, matching the other screens.
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        // The theme must be applied before the layout is inflated.
        applyTheme();
        setContentView(R.layout.fragment_babat);

        // Retrieve transferred extras.
        categoryKey = getIntent().getExtras().getString("jimarynaxoshi");
        categoryTitle = getIntent().getExtras().getString("nawinaxoshi");

        // Needs categoryKey set above; a missing key makes key.equals throw.
        bindViews();

        // Title.
        setTitle(categoryTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /** Binds UI and prepares the matching dataset. */
    private void bindViews() {
        RecyclerView recycleView = findViewById(R.id.recyclerView1);
        headText = findViewById(R.id.mainHeadTxt00);

        // Instantiate sources.
        fourthSource = new DrugList();
        thirdSource = new CancerList();
        secondSource = new SecondDrugSource();
        firstSource = new FirstDrugSource();

        // Choose dataset based on categoryKey; other keys keep the previous list.
        String key = categoryKey;
        // Keys "1" to "4" pick a source; any other key reuses the static list from an earlier
        // visit, or null if none.
        if (key.equals("1")) {
            entries = firstSource.items;
        } else if (key.equals("2")) {
            entries = secondSource.items;
        } else if (key.equals("3")) {
            entries = thirdSource.entries;
        } else if (key.equals("4")) {
            entries = fourthSource.items;
        }

        recycleView.setHasFixedSize(true);
        // The adapter receives the same static list the detail screen later indexes, so both see
        // one list.
        ItemCardAdapter adapter = new ItemCardAdapter(this, entries);
        recycleView.setAdapter(adapter);
        recycleView.setLayoutManager(new LinearLayoutManager(this));

        // Heading typography.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/NRT_Bold.ttf");
        headText.setTypeface(typeface);
        headText.setText(categoryTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Home finishes the screen but still reports the item as unhandled.
                handled = false;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /** Applies the secondary theme to this activity. */
    public void applyTheme() {
        ThemeApplier themeApplier = new ThemeApplier(this);
        themeWrapper = new ContextThemeWrapper(getBaseContext(), getTheme());
        themeApplier.applySecondaryTheme(themeWrapper);
    }
}
