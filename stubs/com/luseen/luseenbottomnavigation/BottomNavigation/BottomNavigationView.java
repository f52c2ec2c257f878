package com.luseen.luseenbottomnavigation.BottomNavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bottom navigation library's bar, which no registry serves. It lays out one tab
 * per added item, each showing its icon and, with text on, its title in the given font. The
 * selected tab is drawn in the active colour and size, the others in the inactive ones; with a
 * coloured background the bar takes the selected item's colour. A tap on tab i selects it and
 * tells the listener i.
 */
public class BottomNavigationView extends LinearLayout {
    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private boolean withText = true;
    private boolean coloredBackground = true;
    private float textActiveSize = 14;
    private float textInactiveSize = 12;
    private int activeColor = Color.WHITE;
    private Typeface font;
    private int selected = -1;
    private OnBottomNavigationItemClickListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void isWithText(boolean withText) {
        this.withText = withText;
    }

    public void isColoredBackground(boolean coloredBackground) {
        this.coloredBackground = coloredBackground;
    }

    /** Sizes are in pixels, as Resources.getDimension gives them. */
    public void setTextActiveSize(float size) {
        textActiveSize = size;
    }

    public void setTextInactiveSize(float size) {
        textInactiveSize = size;
    }

    public void setItemActiveColorWithoutColoredBackground(int color) {
        activeColor = color;
    }

    public void setFont(Typeface font) {
        this.font = font;
    }

    public void setOnBottomNavigationItemClickListener(OnBottomNavigationItemClickListener listener) {
        this.listener = listener;
    }

    public void addTab(BottomNavigationItem item) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
        if (withText) {
            tab.setText(item.title);
        }
        if (font != null) {
            tab.setTypeface(font);
        }
        tab.setOnClickListener(new TabClickListener(tabs.size()));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        items.add(item);
        tabs.add(tab);
        showSelection();
    }

    public void selectTab(int index) {
        selected = index;
        showSelection();
    }

    private void showSelection() {
        // Inactive tabs keep the active colour at 60% opacity.
        int inactiveColor = (activeColor & 0x00FFFFFF) | 0x99000000;
        for (int i = 0; i < tabs.size(); i++) {
            boolean active = i == selected;
            tabs.get(i).setTextColor(active ? activeColor : inactiveColor);
            tabs.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, active ? textActiveSize : textInactiveSize);
        }
        if (coloredBackground && selected >= 0 && selected < items.size()) {
            setBackgroundColor(items.get(selected).color);
        }
    }

    class TabClickListener implements View.OnClickListener {
        private final int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            selectTab(index);
            if (listener != null) {
                listener.onNavigationItemClick(index);
            }
        }
    }
}
