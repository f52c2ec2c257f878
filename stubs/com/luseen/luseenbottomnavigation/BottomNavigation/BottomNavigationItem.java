package com.luseen.luseenbottomnavigation.BottomNavigation;

/**
 * Stand-in for the bottom navigation library's tab item, which no registry serves: a title, a
 * colour for the bar while the tab is selected, and an icon drawable.
 */
public class BottomNavigationItem {
    final String title;
    final int color;
    final int icon;

    public BottomNavigationItem(String title, int color, int icon) {
        this.title = title;
        this.color = color;
        this.icon = icon;
    }
}
