/*
 * Shows the saved history list, reading its entries from the HistoryStore singleton each time the
 * view is created. Tapping an entry opens MeaningActivity with that entry. The floating button
 * asks for confirmation, empties and saves the store, then detaches and reattaches this fragment
 * so onCreateView runs again and rebuilds the list from the now empty store. Scrolling hides or
 * shows that button, and an empty-state image with two texts takes the list's place when there are
 * no entries.
 */
package com.norvatia.nabazdrugdictpro.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.norvatia.nabazdrugdictpro.R;
import com.norvatia.nabazdrugdictpro.adapter.HistoryAdapter;
import com.norvatia.nabazdrugdictpro.storage.HistoryStore;
import com.norvatia.nabazdrugdictpro.ui.MeaningActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class HistoryFragment extends Fragment {

    private AppCompatActivity activity;

    View rootView;

    private RelativeLayout contentLayout;
    private ListView historyList;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private FloatingActionButton clearAllButton;

    private HistoryAdapter adapter;
    private ArrayList<String> itemList;
    String[] items;

    /**
     * Static, so a value here outlives this instance and is applied to the list on every load
     * while it is non-null.
     */
    public static Parcelable savedListState = null;
    /**
     * Scroll changes of 4 pixels or less in either direction are ignored: scrollY going from 100
     * to 103 leaves the button alone, 100 to 110 hides it, and 110 to 100 shows it.
     */
    private int scrollThreshold = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        activity = (AppCompatActivity) getActivity();
        activity.setTitle(R.string.frg_mijoygarran);
        init(rootView);

        return rootView;
    }

    private void init(final View view) {
        contentLayout = view.findViewById(R.id.histFragmentLt);

        // An exception from forcing left-to-right direction is swallowed, so the rest of init
        // still runs.
        try {
            contentLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } catch (Exception ignored) {
        }

        historyList = view.findViewById(R.id.histoListView);
        emptyImage = view.findViewById(R.id.imgHist);
        emptyTitle = view.findViewById(R.id.noHistTxt);
        emptySubtitle = view.findViewById(R.id.noHistSubTxt);
        clearAllButton = view.findViewById(R.id.hitBtnClearAll);

        loadHistory();

        historyList.setOnItemClickListener(new HistoryItemClickListener());
        clearAllButton.setOnClickListener(new ClearAllClickListener());

        historyList.setOnScrollChangeListener(new HistoryScrollListener());
    }

    private void loadHistory() {
        items = HistoryStore.getInstance(activity).getItems();
        // The store's array is copied into a new ArrayList, so the adapter holds its own list and
        // later changes to the store do not reach it until loadHistory runs again.
        itemList = new ArrayList<>(Arrays.asList(items));
        adapter = new HistoryAdapter(activity, itemList);
        historyList.setAdapter(adapter);

        // Restoring comes after setAdapter so the saved state is applied to a list that already
        // has its items.
        if (savedListState != null)
            historyList.onRestoreInstanceState(savedListState);

        try {
            // A count of zero swaps the list for the empty-state image and texts; any other count
            // does the reverse.
            if (adapter.getCount() != 0) {
                historyList.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
                emptyTitle.setVisibility(View.GONE);
                emptySubtitle.setVisibility(View.GONE);
            } else {
                historyList.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyTitle.setVisibility(View.VISIBLE);
                emptySubtitle.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Detaching and reattaching in one transaction destroys and recreates the fragment's view, so
     * onCreateView and loadHistory run again; turning optimization off on O and later keeps the
     * pair from being merged away as a no-op.
     */
    public void reloadFragment(Fragment fragment) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ft.setAllowOptimization(false);
        ft.detach(fragment);
        ft.attach(fragment);
        ft.commit();
    }

    class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The entry's toString() is sent under the key ScienceName, so that key must match
            // what MeaningActivity looks up.
            String item = adapterView.getItemAtPosition(i).toString();
            Intent mIntent = new Intent(activity, MeaningActivity.class);
            mIntent.putExtra("ScienceName", item);
            activity.startActivity(mIntent);
        }
    }

    class ClearAllClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.tl_d_delete_empty);
            // Not cancelable, so the dialog closes only through one of its two buttons.
            builder.setCancelable(false);
            builder.setTitle(R.string.clearheadhist_string);
            builder.setMessage(R.string.clearmassgehist_string);
            builder.setPositiveButton(R.string.dlg_yes_string, new ClearConfirmListener());
            builder.setNegativeButton(R.string.dlg_no_string, new ClearCancelListener());
            builder.create();
            builder.show();
        }

        class ClearConfirmListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // removeAll empties the store and save writes it out; notifyDataSetChanged alone
                // would not empty the list, since the adapter holds a copy, so the reload below is
                // what rebuilds it.
                HistoryStore.getInstance(activity).removeAll();
                HistoryStore.getInstance(activity).save();
                adapter.notifyDataSetChanged();
                reloadFragment(HistoryFragment.this);
            }
        }

        class ClearCancelListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }
    }

    // Hides the clear button while scrolling down and shows it again when scrolling up
    class HistoryScrollListener implements View.OnScrollChangeListener {
        @Override
        public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Only the sign of the change in scrollY decides: positive hides the button, negative
            // shows it.
            if (Math.abs(scrollY - oldScrollY) > scrollThreshold) {
                if (scrollY - oldScrollY > 0)
                    clearAllButton.hide(true);
                else
                    clearAllButton.show(true);
            }
        }
    }
}
