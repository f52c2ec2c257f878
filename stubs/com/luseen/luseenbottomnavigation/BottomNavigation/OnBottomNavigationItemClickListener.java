package com.luseen.luseenbottomnavigation.BottomNavigation;

/**
 * Stand-in for the bottom navigation library's tap listener, which no registry serves: told the
 * index of the tapped tab.
 */
public interface OnBottomNavigationItemClickListener {
    void onNavigationItemClick(int index);
}
