/*
 * Hosts a three-tab bottom navigation bar above a frame and swaps a list fragment into that frame
 * when a tab is clicked. onCreateView styles the bar, adds the tabs in a fixed order, selects the
 * first and commits its fragment; TabSelectListener then maps each clicked tab index to a
 * fragment. The order of the addTab calls sets the index each tab reports, so it must stay in step
 * with the switch cases.
 */
package com.norvatia.nabazdrugdictpro.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationItem;
import com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationView;
import com.luseen.luseenbottomnavigation.BottomNavigation.OnBottomNavigationItemClickListener;
import com.norvatia.nabazdrugdictpro.R;
import com.norvatia.nabazdrugdictpro.crypto.AppUtils;

public class BottomNavFragment extends Fragment {

        private AppCompatActivity activity;

        View rootView;

        private FrameLayout contentFrame;
        private BottomNavigationView bottomNav;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dubash, container, false);
        activity = (AppCompatActivity) getActivity();

        bottomNav = rootView.findViewById(R.id.btnNgn);
        contentFrame=rootView.findViewById(R.id.transframe);
        // The frame is forced left-to-right, so fragments shown in it lay out the same way
        // whatever the locale's direction.
        contentFrame.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        // Icon positions match tab positions: icons[0] belongs to the first tab added, and so on.
        int[] icons = new int[]{
                R.drawable.bt_book_shelf,
                R.drawable.bt_doctors_bag,
                R.drawable.bt_pill
        };

        if (bottomNav != null) {
            bottomNav.isWithText(true);
            bottomNav.isColoredBackground(true);
            // getDimension returns a float in pixels already scaled for the screen density, which
            // is what the size setters receive.
            bottomNav.setTextActiveSize(getResources().getDimension(R.dimen.text_active));
            bottomNav.setTextInactiveSize(getResources().getDimension(R.dimen.text_inactive));
            bottomNav.setItemActiveColorWithoutColoredBackground(ContextCompat.getColor(activity, R.color.thirdColor));
            bottomNav.setFont(Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/NRT_Regular.ttf"));
        }

        // All three items get the same color from AppUtils.resolveThemeColor, given the theme's
        // colorPrimary attribute and R.color.firstColor, so only label and icon tell them apart.
        BottomNavigationItem navFarhang = new BottomNavigationItem(
                activity.getString(R.string.bts_farhang),
                AppUtils.resolveThemeColor(android.R.attr.colorPrimary, activity, R.color.firstColor),
                icons[0]
        );
        BottomNavigationItem navNaxosy = new BottomNavigationItem(
                activity.getString(R.string.bts_naxosy),
                AppUtils.resolveThemeColor(android.R.attr.colorPrimary, activity, R.color.firstColor),
                icons[1]
        );
        BottomNavigationItem navGpdarman = new BottomNavigationItem(
                activity.getString(R.string.bts_gpdarman),
                AppUtils.resolveThemeColor(android.R.attr.colorPrimary, activity, R.color.firstColor),
                icons[2]
        );
        // Tabs are numbered by insertion: navFarhang is 0, navNaxosy 1, navGpdarman 2, and these
        // are the values onNavigationItemClick receives.
        bottomNav.addTab(navFarhang);
        bottomNav.addTab(navNaxosy);
        bottomNav.addTab(navGpdarman);
        bottomNav.selectTab(0);

        bottomNav.setOnBottomNavigationItemClickListener(new TabSelectListener());

        // Tab 0 is selected, so its list fragment is placed in the container straight away to
        // match. It belongs to this fragment's own manager, so it goes when this fragment is
        // replaced and never outlives the transframe container.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.transframe, new ScienceListFragment());
        ft.commit();
        return rootView;
    }

    class TabSelectListener implements OnBottomNavigationItemClickListener {
        @Override
        public void onNavigationItemClick(int i) {
            // Uses the child fragment manager, so the tab's fragment lives and dies with this one.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Example: clicking the second tab passes 1 and replaces the frame's content with a
            // new DrugDictFragment; a fresh instance is built on each click, so the previous one's
            // state is not kept.
            switch (i) {
                case 0:
                    ft.replace(R.id.transframe, new ScienceListFragment()).commit();
                    break;

                case 1:
                    ft.replace(R.id.transframe, new DrugDictFragment()).commit();
                    break;

                case 2:
                    ft.replace(R.id.transframe, new DrugGroupFragment()).commit();
                    break;

                // Any other index leaves the frame as it is; the transaction begun above is never
                // committed and is simply dropped.
                default:
                    break;
            }
        }
    }
    
}
