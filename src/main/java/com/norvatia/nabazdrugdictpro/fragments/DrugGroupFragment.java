/*
 * Shows the topic list held by HealthTopics in a vertical RecyclerView through DrugGroupAdapter.
 * On each onCreateView it sets the activity title and builds a new HealthTopics. It publishes that
 * repository's topics in the static drugs field and binds them to the adapter. It then gives the
 * header the bold asset font and its own escaped text. No item click handling is wired here.
 */
package com.norvatia.nabazdrugdictpro.fragments;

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
import com.norvatia.nabazdrugdictpro.health.HealthTopics;
import com.norvatia.nabazdrugdictpro.adapter.DrugGroupAdapter;

import java.util.List;

public class DrugGroupFragment extends Fragment {

    /**
     * Static, so it is shared by every instance and holds whatever list the most recent
     * onCreateView stored; it is null until a view has been created.
     */
    public static List<Drug> drugs;
    View rootView;
    private AppCompatActivity activity;
    private HealthTopics repository;
    private Typeface typeface;
    private TextView headerText;


    @Override
    public View onCreateView(LayoutInflater myInflater, ViewGroup container, Bundle savedBundle) {
        rootView = myInflater.inflate(R.layout.fragment_babat, container, false);

        activity = (AppCompatActivity) getActivity();
        activity.setTitle(R.string.frg_druggroup);

        // A new repository is built on every view creation, so drugs is replaced rather than
        // reused.
        repository = new HealthTopics();

        // get the list from the prepared list
        drugs = repository.topics;

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView1);
        // tell Android that you know the Recycler View will not change in size.
        recyclerView.setHasFixedSize(true);
        DrugGroupAdapter adapter = new DrugGroupAdapter(getActivity(), drugs);
        recyclerView.setAdapter(adapter);
        // set Linear Layout Manager as the Layout Manager
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llManager);

        headerText = rootView.findViewById(R.id.mainHeadTxt00);
        // Same asset font as the other list screens; a missing file makes createFromAsset throw.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/NRT_Bold.ttf");
        headerText.setTypeface(typeface);
        // Unlike DrugDictFragment, this screen overwrites the layout's header text with its own
        // escaped string.
        headerText.setText("\u06af\u0631\u0648\u067e\u06cc \u062f\u06d5\u0631\u0645\u0627\u0646");
        return rootView;
    }
}
