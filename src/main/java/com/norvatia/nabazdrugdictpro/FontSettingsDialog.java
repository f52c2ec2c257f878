/*
 * Shows a dialog for choosing the app's display font and text size and saves both choices to the
 * default shared preferences under "myPos" (an index into a fixed font list) and "mySize" (a size
 * in sp). One of the two show methods inflates the dialog, then populateFontSpinner and
 * setupSizeControls restore the stored values and attach listeners. The spinner and seek bar
 * listeners write each change to preferences as soon as it happens and preview it on the sample
 * text. The dialog buttons then either rebuild the caller so it picks up the saved values, do
 * nothing, or reset both values to their defaults and rebuild. applyFont and the load helpers let
 * other screens read a typeface back from the same stored index.
 */
package com.norvatia.nabazdrugdictpro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class FontSettingsDialog {
    public FontSettingsDialog(AppCompatActivity context){
        this.context = context;
    }
    /**
     * Set by whichever show method runs last; the setup methods and the inner listeners read them,
     * so those views must be bound before populateFontSpinner or setupSizeControls is called.
     */
    private TextView sampleText, currentValue, minValueText, maxValueText;
    private SeekBar seekBar;
    private Spinner fontSpinner;
    /**
     * Used for assets, preferences, toasts, strings and starting the share chooser; the
     * constructor's activity is stored here.
     */
    public Context context;
    private Typeface tf;
    /**
     * Size bounds in sp; the seek bar covers only the span between them, so its progress is an
     * offset from minSize.
     */
    private int maxSize = 100;
    private int minSize = 10;
    /**
     * Updated by SizeChangeListener on each seek bar move.
     */
    private int currentSize = 22;

    public void shareText(String s)
    {
        try {
            // Each listed HTML tag, opening or closing, becomes a newline and other markup is left
            // as is, so "<b>Dose</b>" becomes "\nDose\n".
            String myText =s.replace("<b>","\n").replace("</b>","\n").replace("<br>","\n").replace("</br>","\n").replace("<p>","\n").replace("</p>","\n");
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, myText);
            // The chooser lets the user pick the target app; any exception thrown while building
            // or starting it only shows a short toast.
            context.startActivity(Intent.createChooser(sendIntent, "Share with..."));
        } catch(Exception e) {
            Toast.makeText(context, "Unknown error occurred",   Toast.LENGTH_SHORT).show();}}
    /**
     * Reads the stored font index and sets the matching asset typeface on the given view; the case
     * order must match the label order in populateFontSpinner and the switch in
     * FontSelectListener, because all three share the "myPos" index.
     */
    public Typeface applyFont(TextView txtView){
        try {
            Typeface face = null;
            SharedPreferences sharedFontPos = PreferenceManager.getDefaultSharedPreferences(context);
            // With nothing stored yet, index 6 (Rudaw Regular) is used, the same value the reset
            // listeners write.
            int position = sharedFontPos.getInt("myPos", 6);
            // An index outside 0 to 14 matches no case, so face stays null and null is what gets
            // passed to setTypeface.
            switch (position) {
                case 0:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Speda_Regular.ttf");
                    break;
                case 1:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/KTishk.ttf");
                    break;
                case 2:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Lateef.ttf");
                    break;
                case 3:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/NRT_Bold.ttf");
                    break;
                case 4:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/NRT_Regular.ttf");
                    break;
                case 5:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Rudaw_Bold.ttf");
                    break;
                case 6:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Rudaw_Regular.ttf");
                    break;
                case 7:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Sarchia_Harir.ttf");
                    break;
                case 8:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Sarchia_Hawin.ttf");
                    break;
                case 9:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Sarchia_Jihad.ttf");
                    break;
                case 10:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Sarchia_Lumia.ttf");
                    break;
                case 11:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Sarchia_Qatar.ttf");
                    break;
                case 12:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Speda_Bold.ttf");
                    break;
                case 13:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/KMagroon.ttf");
                    break;
                case 14:
                    face = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/UniSalar_Kurdish.otf");
                    break;
            }
            txtView.setTypeface(face);
        } catch (Exception e) {
            // Loading an asset that cannot be read throws and lands here, showing a fixed toast
            // message; the view keeps its previous typeface.
            Toast.makeText(context, "\u0647\u06d5\u06b5\u06d5\u06cc\u06d5\u06a9 \u0695\u0648\u0648\u06cc\u062f\u0627\u0648\u06d5 \u062a\u06a9\u0627\u06cc\u06d5 \u0644\u06d5\u0648 \u0647\u06d5\u06b5\u06d5\u06cc\u06d5 \u0626\u0627\u06af\u0627\u062f\u0627\u0631\u0645\u0627\u0646 \u0628\u06a9\u06d5\u0631\u06d5\u0648\u06d5", Toast.LENGTH_SHORT).show();}
        // The font is applied to the view directly; nothing is returned.
        return null;}
    /**
     * Builds the dialog with the stored context; the given activity and fragment are used only by
     * the Save and Default buttons, which rebuild that fragment in place.
     */
    public void showFontDialog(final Fragment fragment, final AppCompatActivity activity) {
        AlertDialog.Builder fontDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater fontInflater = LayoutInflater.from(context);
        View dialogView = fontInflater.inflate(R.layout.fontdialog, null);
        sampleText = dialogView.findViewById(R.id.smplTxt);
        fontSpinner = dialogView.findViewById(R.id.fontSpinner);
        currentValue = dialogView.findViewById(R.id.current_value);
        seekBar = dialogView.findViewById(R.id.seek_bar);
        minValueText = dialogView.findViewById(R.id.min_value);
        maxValueText = dialogView.findViewById(R.id.max_value);
        // The spinner is filled before the size controls, and both need the views bound just
        // above.
        populateFontSpinner();
        setupSizeControls();
        fontDialogBuilder.setView(dialogView);
        // Save only rebuilds the fragment, since the spinner and seek bar listeners have already
        // written the new values to preferences.
        fontDialogBuilder.setPositiveButton(R.string.fb_save,new FragmentRestartListener(activity, fragment));
        // Cancel closes the dialog without undoing any change already written by the spinner or
        // seek bar listeners.
        fontDialogBuilder.setNegativeButton(R.string.fb_cancel,new CancelFragmentListener());
        fontDialogBuilder.setNeutralButton(R.string.fb_default,new ResetFragmentListener(activity, fragment));
        AlertDialog fontDialog = fontDialogBuilder.create();
        // The animation style is set on the window's attributes after create() and before show(),
        // which is the point at which the window exists.
        WindowManager.LayoutParams wmlp = fontDialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimo;
        fontDialog.show();
    }

    /**
     * Same setup as showFontDialog, but the buttons restart the whole activity rather than a
     * fragment, and the activity itself is used for the builder and inflater.
     */
    public void showFontDialogForActivity(final AppCompatActivity activity) {
        AlertDialog.Builder fontDialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater fontInflater = LayoutInflater.from(activity);
        View dialogView = fontInflater.inflate(R.layout.fontdialog, null);
        sampleText = dialogView.findViewById(R.id.smplTxt);
        fontSpinner = dialogView.findViewById(R.id.fontSpinner);
        currentValue = dialogView.findViewById(R.id.current_value);
        seekBar = dialogView.findViewById(R.id.seek_bar);
        minValueText = dialogView.findViewById(R.id.min_value);
        maxValueText = dialogView.findViewById(R.id.max_value);
        populateFontSpinner();
        setupSizeControls();
        fontDialogBuilder.setView(dialogView);
        fontDialogBuilder.setPositiveButton(R.string.fb_save,new RestartActivityListener(activity));
        fontDialogBuilder.setNegativeButton(R.string.fb_cancel,new CancelActivityListener());
        fontDialogBuilder.setNeutralButton(R.string.fb_default,new ResetActivityListener(activity));
        AlertDialog fontDialog = fontDialogBuilder.create();
        WindowManager.LayoutParams wmlp = fontDialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimo;
        fontDialog.show();
    }
    /**
     * The label order defines the index stored under "myPos"; inserting or reordering an entry
     * shifts every stored index unless both font switches change to match.
     */
    public void populateFontSpinner() {
        //Eng name
        List<String> lables = new ArrayList<>();
        lables.add("Speda Regular");
        lables.add("KTishk");
        lables.add("Lateef");
        lables.add("NRT Bold");
        lables.add("NRT Regular");
        lables.add("Rudaw Bold");
        lables.add("Rudaw Regular");
        lables.add("Sarchia Harir");
        lables.add("Sarchia Hawin");
        lables.add("Sarchia Jihad");
        lables.add("Sarchia Lumia");
        lables.add("Sarchia Qatar");
        lables.add("Speda Bold");
        lables.add("KMagroon");
        lables.add("UniSalar Kurdish");
        ArrayAdapter<String> fontSpinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, lables);
        fontSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSpinner.setAdapter(fontSpinnerAdapter);
        SharedPreferences sharedFontPos = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored index is selected before the listener is attached; 6 is the fallback,
        // matching applyFont.
        int position = sharedFontPos.getInt("myPos", 6);
        if (position != -1) {
            fontSpinner.setSelection(position);
        }
        fontSpinner.setOnItemSelectedListener(new FontSelectListener());
    }
    public void setupSizeControls() {
        minValueText.setText(Integer.toString(minSize));
        maxValueText.setText(Integer.toString(maxSize));
        // With bounds 10 and 100 the bar runs from 0 to 90, so progress p means a size of 10 + p.
        seekBar.setMax(maxSize - minSize);
        SharedPreferences sharedFontSize = PreferenceManager.getDefaultSharedPreferences(context);
        // Without a stored size the default is 16, which maps to progress 6.
        int currnetSizesp = sharedFontSize.getInt("mySize", 16);
        if (currnetSizesp != -1) {
            // Setting progress here, before the listener is attached below, keeps the restore step
            // from writing the size back to preferences.
            seekBar.setProgress(currnetSizesp - minSize);
        }
        seekBar.setOnSeekBarChangeListener(new SizeChangeListener());
        // The label and preview are filled directly from the stored value, because no change
        // callback runs during setup.
        currentValue.setText(context.getString(R.string.fb_currentsizs) + " " + currnetSizesp + " " + context.getString(R.string.fb_currentsizspt));
        // The int is widened to float, so the size is taken in sp.
        sampleText.setTextSize(currnetSizesp);
    }
    /**
     * Each call creates a new typeface from the asset and also keeps it in tf.
     */
    public Typeface loadSarchiaJihadFont(){
        tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Sarchia_Jihad.ttf");
        return tf;
    }
    public Typeface loadNrtBoldFont(){
        tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/NRT_Bold.ttf");
        return tf;
    }
    /**
     * Cancel for the activity dialog; it does nothing, so closing the dialog is all that happens.
     */
    class CancelActivityListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
    /**
     * Save for the activity dialog: recreates the activity from its own launch intent so it starts
     * again with the saved font and size.
     */
    class RestartActivityListener implements DialogInterface.OnClickListener {
        private final AppCompatActivity activity;
        RestartActivityListener(AppCompatActivity activity){this.activity=activity;}
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // finish runs before startActivity, and each call is followed by
            // overridePendingTransition(0, 0) so neither the exit nor the relaunch shows a
            // transition animation.
            activity.finish();
            activity.overridePendingTransition(0, 0);
            activity.startActivity(activity.getIntent());
            activity.overridePendingTransition(0, 0);
        }
    }
    /**
     * Default for the activity dialog: writes the default size 16 and font index 6, then restarts
     * the activity the same way RestartActivityListener does.
     */
    class ResetActivityListener implements DialogInterface.OnClickListener {
        private final AppCompatActivity activity;
        ResetActivityListener(AppCompatActivity activity){this.activity=activity;}
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPreferences   sp = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("mySize", 16);
            edit.putInt("myPos", 6);
            // commit writes synchronously, so the values are stored before the restarted activity
            // reads them.
            edit.commit();
            activity.finish();
            activity.overridePendingTransition(0, 0);
            activity.startActivity(activity.getIntent());
            activity.overridePendingTransition(0, 0);
        }
    }
    /**
     * Cancel for the fragment dialog; it does nothing, like CancelActivityListener.
     */
    class CancelFragmentListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which){
        }
    }
    /**
     * Save for the fragment dialog: detaches and reattaches the fragment in one transaction so its
     * view is rebuilt while the activity stays.
     */
    class FragmentRestartListener implements DialogInterface.OnClickListener {
        private final AppCompatActivity activity;
        private final Fragment fragment;
        FragmentRestartListener(AppCompatActivity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // setAllowOptimization is called only on API 26 and above; turning it off keeps the
            // detach and attach as separate steps rather than letting the transaction merge them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ft.setAllowOptimization(false);
            }
            // Detach tears down the fragment's view and attach builds it again, in that order.
            ft.detach(fragment);
            ft.attach(fragment);
            ft.commit();
        }
    }
    /**
     * Default for the fragment dialog: stores size 16 and font index 6, then rebuilds the fragment
     * as FragmentRestartListener does.
     */
    class ResetFragmentListener implements DialogInterface.OnClickListener {
        private final AppCompatActivity activity;
        private final Fragment fragment;
        ResetFragmentListener(AppCompatActivity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Uses the outer context for preferences; the activity is used only to reach the
            // fragment manager.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("mySize", 16);
            edit.putInt("myPos", 6);
            edit.commit();
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ft.setAllowOptimization(false);
            }
            ft.detach(fragment);
            ft.attach(fragment);
            ft.commit();
        }
    }
    /**
     * Previews the chosen font on the sample text and stores its index at once, so the value is
     * saved even if the dialog is cancelled.
     */
    class FontSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                Typeface face = null;
                // Same index-to-asset table as applyFont; for example, position 3 loads
                // NRT_Bold.ttf.
                switch (position) {
                    case 0:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/Speda_Regular.ttf");
                        break;
                    case 1:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/KTishk.ttf");
                        break;
                    case 2:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/Lateef.ttf");
                        break;
                    case 3:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/NRT_Bold.ttf");
                        break;
                    case 4:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/NRT_Regular.ttf");
                        break;
                    case 5:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/Rudaw_Bold.ttf");
                        break;
                    case 6:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/Rudaw_Regular.ttf");
                        break;
                    case 7:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/Sarchia_Harir.ttf");
                        break;
                    case 8:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/Sarchia_Hawin.ttf");
                        break;
                    case 9:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/Sarchia_Jihad.ttf");
                        break;
                    case 10:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/Sarchia_Lumia.ttf");
                        break;
                    case 11:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/Sarchia_Qatar.ttf");
                        break;
                    case 12:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/Speda_Bold.ttf");
                        break;
                    case 13:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/KMagroon.ttf");
                        break;
                    case 14:
                        face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/UniSalar_Kurdish.otf");
                        break;
                }
                sampleText.setTypeface(face);
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor edit = sp.edit();
                // The index is written only after the typeface loads; if loading throws, the catch
                // below runs and the stored index stays unchanged.
                edit.putInt("myPos", position);
                edit.commit();
            } catch (Exception e) {Toast.makeText(context, "\u0647\u06d5\u06b5\u06d5\u06cc\u06d5\u06a9 \u0695\u0648\u0648\u06cc\u062f\u0627\u0648\u06d5 \u062a\u06a9\u0627\u06cc\u06d5 \u0644\u06d5\u0648 \u0647\u06d5\u06b5\u06d5\u06cc\u06d5 \u0626\u0627\u06af\u0627\u062f\u0627\u0631\u0645\u0627\u0646 \u0628\u06a9\u06d5\u0631\u06d5\u0648\u06d5", Toast.LENGTH_SHORT).show();}}
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {}
    }
    /**
     * Turns seek bar progress into a size, updates the label and preview, and saves the size on
     * every change.
     */
    class SizeChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // For example, progress 12 gives 10 + 12 = 22 sp, and the full bar (90) gives 100.
            currentSize = minSize + progress;
            currentValue.setText(context.getString(R.string.fb_currentsizs) + " " + currentSize + " " + context.getString(R.string.fb_currentsizspt));
            sampleText.setTextSize(currentSize);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = sp.edit();
            // Saved on every progress step with a synchronous commit, so while dragging the stored
            // size always matches the last value shown.
            edit.putInt("mySize", currentSize);
            edit.commit();
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }
}
