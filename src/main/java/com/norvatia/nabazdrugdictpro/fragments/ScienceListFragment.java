/*
 * Fragment that lists drug names loaded from DrugDatabase and filters them as the user types or
 * speaks a query. An AsyncTask reads the names off the main thread and, once done, installs a
 * DrugListAdapter and restores a saved hint and scroll position. The SearchView's built-in close
 * button is reused: it shows a microphone that starts speech recognition when the query is empty,
 * and a clear icon when it is not. Recognised speech comes back through onActivityResult and is
 * submitted as the query. Tapping a row records the name in HistoryStore and opens
 * MeaningActivity; the camera button opens CameraActivity.
 */
package com.norvatia.nabazdrugdictpro.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.sva.JJSearchView;
import com.cjj.sva.anim.controller.JJCircleToSimpleLineController;
import com.norvatia.nabazdrugdictpro.R;
import com.norvatia.nabazdrugdictpro.adapter.DrugListAdapter;
import com.norvatia.nabazdrugdictpro.crypto.AppUtils;
import com.norvatia.nabazdrugdictpro.storage.HistoryStore;
import com.norvatia.nabazdrugdictpro.storage.DrugDatabase;
import com.norvatia.nabazdrugdictpro.ui.CameraActivity;
import com.norvatia.nabazdrugdictpro.ui.MeaningActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScienceListFragment extends Fragment {
    private ListView listView;
    private DrugListAdapter adapter;
    private LoadDataTaskScience loadTask;
    private SearchView searchView;
    private ImageView cameraButton;
    private ImageView voiceButton;
    private View rootView;
    private AppCompatActivity activity;
    private JJSearchView animSearchView;
    /**
     * Static, so the value outlives any one fragment instance; it is applied after loading only
     * when it is non-empty.
     */
    private static String queryHint = "";
    /**
     * Static scroll state of the list, applied after the adapter is set; it stays null until
     * something assigns it.
     */
    private static Parcelable listState = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home,
                container, false);
        activity = (AppCompatActivity) getActivity();
        activity.setTitle(R.string.frg_hometabs);
        init(rootView);
        return rootView;
    }

    private void init(View root) {
        // The task starts before the views below are looked up, which is safe because
        // onPostExecute runs on the main thread only after init has returned and listView and
        // searchView are assigned.
        loadTask = new LoadDataTaskScience();
        loadTask.execute();

        listView = root.findViewById(R.id.mlistView);
        searchView = root.findViewById(R.id.txtSearch);
        // This is the SearchView's own close button, found by its framework id, which the fragment
        // repurposes as the microphone and clear button.
        voiceButton = root.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null));
        animSearchView = root.findViewById(R.id.jjSearchVw);
        cameraButton = root.findViewById(R.id.cameraBtn);

        // Tints the button from the theme's colorPrimary as resolved by AppUtils, with Color.BLUE
        // passed as well.
        voiceButton.setColorFilter(AppUtils.resolveThemeColor(android.R.attr.colorPrimary, activity, Color.BLUE));

        setupSearchBar();
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new SearchQueryListener());
        listView.setOnItemClickListener(new ItemClickListener());
        cameraButton.setOnClickListener(new OpenActivityListener());
    }

    private void setupSearchBar() {
        // Keeps the search field expanded instead of collapsing it to an icon, so the text box and
        // the reused close button are on screen from the start.
        searchView.setIconifiedByDefault(false);
        voiceButton.setImageResource(R.drawable.tl_b_microphone);
        // SearchView manages its close button's visibility itself, so visibility is set again here
        // and wherever the query is emptied.
        voiceButton.setVisibility(View.VISIBLE);
        animSearchView.setController(new JJCircleToSimpleLineController());
        animSearchView.setOnClickListener(new AnimClickListener());
        setTextColorRecursive(searchView);
        // The magnifier icon is found by its framework id and given a zero size below, which hides
        // it while leaving it in the layout.
        ImageView magIcon = searchView.findViewById(getResources().getIdentifier("android:id/search_mag_icon", null, null));
        // Apply layout params for 0px width and height.
        magIcon.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        // Replacing the listener takes the close button's default action away, so
        // ClearOrVoiceClickListener alone decides between clearing and voice input.
        voiceButton.setOnClickListener(new ClearOrVoiceClickListener());
    }

    private void startVoiceRecognition() {
        // Free-form speech in the device's default locale; request code 100 must match the case
        // that onActivityResult checks.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say something");
        try {
            // If no speech recogniser is installed the exception is swallowed and the tap does
            // nothing, with no message shown.
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException ignored) {

        }
    }

    private void setTextColorRecursive(View v) {
        if (v == null) return;
        // Recursively apply colour into all TextViews inside a SearchView.
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(Color.BLACK);
        } else if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setTextColorRecursive(viewGroup.getChildAt(i));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // The break is inside the if, so any other result falls through to an empty default.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first entry is the recogniser's top match; setQuery with submit true
                    // fires both the change and submit callbacks, so the list filters to the
                    // spoken text.
                    String spokenText = results.get(0);
                    searchView.setQuery(spokenText, true);
                    break;
                }
            default:
        }
    }

    /**
     * Inner AsyncTask that opens the database, reads the summaries and closes it again inside
     * doInBackground, then builds the adapter on the main thread in onPostExecute.
     */
    private class LoadDataTaskScience extends AsyncTask<Void, Void, Void> {
        private List<String> scienceNames;
        private DrugDatabase drugDatabase;

        @Override
        protected Void doInBackground(Void... params) {
            // Uses the host activity as the context for the shared database instance.
            drugDatabase = DrugDatabase.getInstance(activity);
            drugDatabase.open();
            scienceNames = drugDatabase.getSummaries();
            drugDatabase.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Creates a fresh adapter over the loaded names each time a load finishes, replacing
            // any previous one.
            adapter = new DrugListAdapter(activity, scienceNames);
            if (adapter == null) {
                adapter = new DrugListAdapter(activity, scienceNames);
            }
            listView.setAdapter(adapter);
            super.onPostExecute(result);
            // Restore the saved query hint, if any.
            if (!queryHint.isEmpty()) {
                searchView.setQueryHint(queryHint);
            }
            // Restore the saved list scroll state, if any.
            if (listState != null) {
                listView.onRestoreInstanceState(listState);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    class OpenActivityListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the camera screen.
            Intent intent = new Intent(activity, CameraActivity.class);
            startActivity(intent);
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row text is passed through AppUtils.stripFormatTags, so the name sent on and
            // stored in history is that stripped text rather than the raw row string.
            String scienceName = AppUtils.stripFormatTags(parent.getItemAtPosition(position).toString());
            // New Activity to display details of selected Science.
            Intent intent = new Intent(activity, MeaningActivity.class);
            intent.putExtra("ScienceName", scienceName);
            // Removing an existing entry before adding it keeps the name from being stored twice
            // and adds it again fresh; save runs before the new screen starts.
            if (HistoryStore.getInstance(activity).contains(scienceName))
                HistoryStore.getInstance(activity).removeItem(scienceName);
            HistoryStore.getInstance(activity).addItem(scienceName);
            HistoryStore.getInstance(activity).save();
            startActivity(intent);
        }
    }

    class SearchQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false lets the SearchView carry on with its default submit handling.
            if (query.length() == 1) {
                animSearchView.startAnim();
            }
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            // The animation starts on the first typed character and resets when the field empties;
            // for example typing "a" starts it and deleting it resets it, while a second character
            // changes nothing.
            if (query.length() == 1) {
                animSearchView.startAnim();
            } else if (query.length() == 0) {
                animSearchView.resetAnim();
            }
            // Any text shows the clear icon; an empty query restores the microphone and makes the
            // button visible again.
            if (query.length() > 0)
                voiceButton.setImageResource(R.drawable.tl_b_delete_sweep);
            else if (query.length() == 0) {
                voiceButton.setImageResource(R.drawable.tl_b_microphone);
                voiceButton.setVisibility(View.VISIBLE);
            }
            // Jumps back to the top so new matches are not hidden below the old scroll position.
            listView.setSelection(0);
            // Filtering runs asynchronously and reports its count to FilterCompleteListener;
            // before loading finishes the adapter is null and typing does not filter.
            if (adapter != null) adapter.getFilter().filter(query, new FilterCompleteListener());
            return false;
        }

        class FilterCompleteListener implements Filter.FilterListener {
            @Override
            public void onFilterComplete(int numResults) {
                // Shows a fixed short toast only when the filter matched nothing.
                if (numResults == 0) {
                    Toast.makeText(activity, "\u0648\u0648\u0634\u06d5\u06cc \u062f\u0627\u0648\u0627\u06a9\u0631\u0627\u0648 \u0646\u06d5\u062f\u06c6\u0632\u0631\u0627\u06cc\u06d5\u0648\u06d5\u060c \u062f\u06b5\u0646\u06cc\u0627\u0628\u06d5\u0631\u06d5\u0648\u06d5 \u0644\u06d5 \u0695\u06ce\u0646\u0648\u0648\u0633\u06cc \u0648\u0648\u0634\u06d5\u06a9\u06d5", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Tapping the animated search view plays its animation.
     */
    class AnimClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            animSearchView.startAnim();
        }
    }

    class ClearOrVoiceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // For example, with "abc" typed the tap submits an empty query, which also fires
            // onQueryTextChange and resets the animation and list; with an empty query it starts
            // voice input instead.
            if (searchView.getQuery().length() > 0) {
                searchView.setQuery("", true);
                voiceButton.setImageResource(R.drawable.tl_b_microphone);
                voiceButton.setVisibility(View.VISIBLE);
            } else
                startVoiceRecognition();
        }
    }
}
