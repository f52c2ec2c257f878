/*
 * Builds a screen that lists four fixed entries in a vertical RecyclerView and opens
 * CategoryListActivity for the one tapped. onCreateView inflates the layout and sets the activity
 * title. It then fills the list through loadItems, hands that list to a DrugDictAdapter and wires
 * the click listener. Last, it gives the header a bold font loaded from assets. The click listener
 * reads the same list field by adapter position, so the adapter's rows and the list's indexes must
 * stay in the same order.
 */
package com.norvatia.nabazdrugdictpro.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvatia.nabazdrugdictpro.Drug;
import com.norvatia.nabazdrugdictpro.R;
import com.norvatia.nabazdrugdictpro.drugmodel.DrugDetail;
import com.norvatia.nabazdrugdictpro.adapter.DrugDictAdapter;
import com.norvatia.nabazdrugdictpro.ui.CategoryListActivity;

import java.util.ArrayList;
import java.util.List;

public class DrugDictFragment extends Fragment {

    View rootView;
    private AppCompatActivity activity;
    /**
     * Shared by the adapter and the click listener; it is rebuilt by loadItems on every
     * onCreateView.
     */
    ArrayList<DrugDetail> list ;
    public static List<Drug> drugs;
    private Typeface typeface;
    private TextView headerText;

    @Override
    public View onCreateView(LayoutInflater myInflater, ViewGroup container, Bundle savedBundle) {
        rootView = myInflater.inflate(R.layout.fragment_babat, container, false);
        activity = (AppCompatActivity) getActivity();
        activity.setTitle(R.string.frg_drugdict);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView1);
        recyclerView.setHasFixedSize(true); // tell Android that you know the Recycler View will not change in size.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity())); // use a liner layout manager
        // Must run before the adapter is built below, otherwise list would still be null when
        // handed to DrugDictAdapter.
        loadItems(); // load the items
        DrugDictAdapter adapter = new DrugDictAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        adapter.setOnDrugItemClickListener(new DrugItemClickListener());
        headerText = rootView.findViewById(R.id.mainHeadTxt00);
        // The font is reloaded from assets on each view creation; createFromAsset throws a
        // RuntimeException if the path is missing from assets.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/NRT_Bold.ttf");
        headerText.setTypeface(typeface);
        return rootView;
    }
    /**
     * Assigns a new list rather than appending, so recreating the view never duplicates rows; keys
     * run "1" to "4" in display order.
     */
    private void loadItems() {
        this.list = new ArrayList<>();
        list.add(new DrugDetail("1", 
                "\u0646\u06d5\u062e\u06c6\u0634\u06cc\u06cc\u06d5 \u06a9\u0627\u062a\u06cc\u06cc\u06d5\u06a9\u0627\u0646", 
                R.drawable.nb_, "\u0661"));
        list.add(new DrugDetail("2", 
                "\u0646\u06d5\u062e\u06c6\u0634\u06cc\u06cc\u06d5 \u062f\u0631\u06ce\u0698\u062e\u0627\u06cc\u06d5\u0646\u06d5\u06a9\u0627\u0646", 
                R.drawable.nb_wheelchair, "\u0662"));
        list.add(new DrugDetail("3", 
                "\u0646\u06d5\u062e\u06c6\u0634\u06cc\u06cc\u06d5 \u0634\u06ce\u0631\u067e\u06d5\u0646\u062c\u06d5\u06cc\u06cc\u06d5\u06a9\u0627\u0646", 
                R.drawable.nb_cancer_ribbon, "\u0663"));
        list.add(new DrugDetail("4", 
                "\u0646\u06d5\u062e\u06c6\u0634\u06cc\u06cc\u06d5 \u062f\u06d5\u0631\u0648\u0648\u0646\u06cc\u06cc\u06d5\u06a9\u0627\u0646", 
                R.drawable.nb_counselor, "\u0664")); 

    }
    /**
     * The adapter position indexes straight into list, so position 2 sends key "3" and that
     * entry's escaped title; CategoryListActivity must read the same two extra names.
     */
    class DrugItemClickListener implements DrugDictAdapter.OnDrugItemClickListener {
        @Override
        public void onClickItem(View v, int position) {
            Intent detailIntent = new Intent(activity, CategoryListActivity.class);
            detailIntent.putExtra("jimarynaxoshi", list.get(position).getKey());
            detailIntent.putExtra("nawinaxoshi", list.get(position).getTitle());
            activity.startActivity(detailIntent);
        }
    }
}
