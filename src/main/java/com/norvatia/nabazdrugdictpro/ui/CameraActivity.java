package com.norvatia.nabazdrugdictpro.ui;

import adrt.ADRTLogCatReader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.Toast;

import com.norvatia.nabazdrugdictpro.R;
import com.norvatia.nabazdrugdictpro.crypto.AppUtils;
import com.norvatia.nabazdrugdictpro.storage.DrugDatabase;
import com.norvatia.nabazdrugdictpro.themes.ThemeApplier;

import java.util.List;

import ocr.TextRecognizer;

/**
 * Takes a photo of a drug box with the device's camera, reads its text lines and opens the drug
 * page of the first line that is a known brand.
 */
public class CameraActivity extends AppCompatActivity {

    private ContextThemeWrapper themeWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        applyTheme();
        // Only a fresh start asks for a photo. A recreated screen is still waiting for the first
        // request's result and must not ask again.
        if (savedInstanceState == null) {
            try {
                // 100 is the request code that onActivityResult matches.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 100);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.cam_no_camera, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled photo just closes the screen.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // Without an output file, the camera app returns a small thumbnail under "data".
            Bitmap photo = data.getParcelableExtra("data");
            openBrand(new TextRecognizer().readLines(photo));
        }
        // Every result closes this screen, whether it was cancelled or matched.
        finish();
    }

    /**
     * Brands are stored encrypted, so each line is looked up in its encrypted form, as
     * MeaningActivity looks names up.
     */
    private void openBrand(List<String> lines) {
        DrugDatabase database = DrugDatabase.getInstance(this);
        database.open();
        // Lines are tried in order and the first known brand wins. With "20 capsules" and "Losec",
        // the second line opens Omeprazole.
        for (String line : lines) {
            String brandKey = AppUtils.encryptWithAppKey(line);
            if (database.hasBrand(brandKey)) {
                Intent intent = new Intent(this, MeaningActivity.class);
                // The first record of that brand supplies the generic name the page opens with.
                intent.putExtra("ScienceName", database.searchByBrand(brandKey).get(0).getGenericName());
                startActivity(intent);
                return;
            }
        }
        Toast.makeText(this, R.string.cam_not_found, Toast.LENGTH_SHORT).show();
    }

    /** Applies the secondary theme, as the other screens do. */
    public void applyTheme() {
        ThemeApplier themeApplier = new ThemeApplier(this);
        themeWrapper = new ContextThemeWrapper(getBaseContext(), getTheme());
        themeApplier.applySecondaryTheme(themeWrapper);
    }
}
