/*
 * Shows the saved favourite names in a ListView, opens MeaningActivity for a tapped name and
 * offers a clear-all button behind a confirmation dialog. onCreateView calls init, which finds the
 * views and then calls loadFavorites. loadFavorites reads FavoriteStore, builds the adapter,
 * restores any saved scroll state and switches between the list and the empty-state image and
 * texts. Confirming a clear empties and saves the store, then detaches and re-attaches the
 * fragment so onCreateView runs again and reloads from the store. A scroll listener hides the
 * floating clear button while the user scrolls one way and shows it when they scroll back.
 */
package com.norvatia.nabazdrugdictpro.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.norvatia.nabazdrugdictpro.adapter.FavoriteAdapter;
import com.norvatia.nabazdrugdictpro.storage.FavoriteStore;
import com.norvatia.nabazdrugdictpro.ui.MeaningActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class FavoriteFragment extends Fragment {

    View rootView;
    private ImageView emptyImage ;
    private TextView emptyTitle ;
    private TextView emptySubtitle ;
    private RelativeLayout container ;
    private FloatingActionButton clearAllButton ;
    private AppCompatActivity activity;
    private ListView listView ;
    private ArrayList<String> favoriteList ;
    /**
     * Each onCreateView replaces the adapter with a fresh one; only the saved scroll state below
     * outlives a single view.
     */
    private FavoriteAdapter favoriteAdapter ;
    String[] favoriteNames ;
    /**
     * Static, so it outlives this fragment instance and each view rebuild; when non-null it is
     * applied to the list on every load.
     */
    public static Parcelable savedListState = null;
    /**
     * Pixel change in scrollY that must be exceeded before the clear button reacts; moves of 4 or
     * less are ignored.
     */
    private int scrollThreshold = 4 ;

    @Override
    public View onCreateView(LayoutInflater myInflater, ViewGroup container, Bundle savedBundle) {
        rootView=myInflater.inflate(R.layout.fragment_favorite, container, false);
        // activity must be set before init, because loadFavorites passes it to FavoriteStore and
        // the adapter.
        activity = (AppCompatActivity) getActivity();
        activity.setTitle(R.string.frg_favorite);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        container = view.findViewById(R.id.favFragmentLt);
        // Forces left-to-right layout; any exception is swallowed and the layout keeps its default
        // direction.
        try {
            container.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } catch (Exception e) {
        }
        listView = view.findViewById(R.id.favoListView);
        emptyImage  = view.findViewById(R.id.noFavImg);
        emptyTitle  = view.findViewById(R.id.noFavTxt);
        emptySubtitle  = view.findViewById(R.id.noFavSubTxt);
        clearAllButton = view.findViewById(R.id.favBtnClearAll);
        // Runs only after every view above is found, since it toggles their visibility.
        loadFavorites() ;
        listView.setOnItemClickListener(new ItemClickListener());
        clearAllButton.setOnClickListener(new ClearAllClickListener());
        listView.setOnScrollChangeListener(new ScrollChangeListener());
    }

    private void loadFavorites(){
        favoriteNames = FavoriteStore.getInstance(activity).getItems() ;

        // favoriteList is a separate ArrayList, so later changes to the store do not change it.
        favoriteList = new ArrayList<>(Arrays.asList(favoriteNames));

        favoriteAdapter = new FavoriteAdapter(activity, favoriteList);
        listView.setAdapter(favoriteAdapter);
        // Restoring happens after the adapter is set, because the saved state refers to the list's
        // rows.
        if (savedListState != null) {
            listView.onRestoreInstanceState(savedListState) ;
        } try{
            // A count of 0, as after a clear-all, hides the list and shows the three empty-state
            // views; any count above 0 does the reverse.
            if (favoriteAdapter.getCount() != 0){
                listView.setVisibility(ListView.VISIBLE);
                emptyImage.setVisibility(ImageView.GONE);
                emptyTitle.setVisibility(TextView.GONE);
                emptySubtitle.setVisibility(TextView.GONE);
            }else {
                listView.setVisibility(ListView.GONE);
                emptyImage.setVisibility(ImageView.VISIBLE);
                emptyTitle.setVisibility(TextView.VISIBLE);
                emptySubtitle.setVisibility(TextView.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
            // The item's toString is sent as the "ScienceName" extra, which MeaningActivity must
            // read under that name.
            String elementValue = adapterView.getItemAtPosition(position).toString();
            Intent detailIntent = new Intent(activity, MeaningActivity.class);
            detailIntent.putExtra("ScienceName", elementValue);
            activity.startActivity(detailIntent);
        }
    }

    class ClearAllClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The dialog cannot be dismissed by back or an outside tap, so the user must pick yes
            // or no.
            builder.setCancelable(false);
            builder.setIcon(R.drawable.tl_d_delete_empty);
            builder.setTitle(R.string.clearheadfav_string).setMessage(R.string.clearmassgefav_string);

            builder.setPositiveButton(R.string.dlg_yes_string, new ConfirmClearListener());
            builder.setNegativeButton(R.string.dlg_no_string, new CancelClearListener());
            builder.create();
            builder.show();

        }
        class ConfirmClearListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // save runs after removeAll so that the emptied state is the one persisted.
                FavoriteStore.getInstance(activity).removeAll();
                FavoriteStore.getInstance(activity).save();
                // This alone leaves the old rows, because favoriteList still holds them; the
                // reattach below reruns loadFavorites against the now-empty store.
                favoriteAdapter.notifyDataSetChanged();
                reattachFragment(FavoriteFragment.this);
            }
        }
        class CancelClearListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }
    }

    class ScrollChangeListener implements View.OnScrollChangeListener {
        @Override
        public void onScrollChange(View v, int scrollX,int scrollY, int oldScrollX, int oldScrollY) {
            // A growing scrollY hides the button with animation and a shrinking one shows it, but
            // only when the change is above the threshold.
            if (Math.abs(scrollY - oldScrollY) > scrollThreshold) {
                // For example, scrollY 100 with oldScrollY 90 gives 10, which is above 4 and
                // positive, so the button hides; 90 after 100 gives -10 and shows it.
                if (scrollY - oldScrollY > 0) {
                    clearAllButton.hide(true);
                } else {
                    clearAllButton.show(true);
                }
            }
        }
    }

    // Detaches and re-attaches the fragment so that its view is rebuilt.
    public void reattachFragment(Fragment frag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Turning off optimization keeps the paired detach and attach from being merged away, so
        // the view is really rebuilt.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fragmentTransaction.setAllowOptimization(false) ;
        }
        fragmentTransaction .detach(frag);
        fragmentTransaction .attach(frag);
        // commit schedules the transaction rather than running it at once, so the rebuild happens
        // on a later main-thread pass.
        fragmentTransaction.commit();
    }


}
