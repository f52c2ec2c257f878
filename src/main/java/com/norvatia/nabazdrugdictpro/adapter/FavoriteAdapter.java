package com.norvatia.nabazdrugdictpro.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The favourites list: one row a drug name. */
public class FavoriteAdapter extends ArrayAdapter<String> {

    public FavoriteAdapter(Context context, ArrayList<String> names) {
        // ArrayAdapter keeps this very list; later changes to it show after notifyDataSetChanged.
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
