/*
 * RecyclerView adapter that shows one colour swatch card per ColorItem and lets the user pick a
 * theme. The chosen theme is stored in default shared preferences under "THEME_OPTION" as the
 * swatch's list position, written as a string. Each bind reads that value back to decide which
 * card shows the pulsing check. A click saves the new position and rebinds every row so the check
 * moves. ThemeApplier reads the same key, so the order of this list fixes which style each
 * position selects.
 */
package com.norvatia.nabazdrugdictpro.themes;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvatia.nabazdrugdictpro.R;

import java.util.Collections;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    /**
     * The empty default is replaced by the constructor's list, which getItemCount and every bind
     * read by position.
     */
    List<ColorItem> list = Collections.emptyList();
    Context context;

    public ColorAdapter(List<ColorItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.colors_pellet, parent, false);
        ColorViewHolder holder = new ColorViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Marks the currently saved theme with a pulsing check.
        if (getSavedTheme(context) == position) {
            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.pulse);
            holder.checkIcon.startAnimation(myAnim);
            holder.checkIcon.setBackgroundResource(R.drawable.lr_w_checked);
        } else {
            // A rebound row may still carry the check of the swatch it showed before.
            holder.checkIcon.clearAnimation();
            holder.checkIcon.setBackgroundResource(0);
        }
        // Color.parseColor throws IllegalArgumentException if colorHex is not a colour string it
        // accepts.
        holder.background.setBackgroundColor(Color.parseColor(list.get(position).colorHex));
        holder.themeName.setText(list.get(position).name);
        // A new listener is made on each bind and keeps the position it was bound with.
        holder.pelletCard.setOnClickListener(new PelletClickListener(position));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        CardView pelletCard;
        LinearLayout background;
        TextView themeName;
        ImageView checkIcon;

        ColorViewHolder(View itemView) {
            super(itemView);
            pelletCard = itemView.findViewById(R.id.color_pellets);
            background = itemView.findViewById(R.id.background);
            themeName = itemView.findViewById(R.id.themeName);
            checkIcon = itemView.findViewById(R.id.isChecked);
        }
    }

    class PelletClickListener implements View.OnClickListener {
        private final int position;

        PelletClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Toast.makeText(context, "Selected Theme: " + list.get(position).name, Toast.LENGTH_SHORT).show();
            // notifyDataSetChanged rebinds all rows, clearing the old check and drawing the new
            // one.
            saveTheme(context, String.valueOf(position));
            ColorAdapter.this.notifyDataSetChanged();
        }
    }

    public static void saveTheme(Context context, String themePos) {
        // apply writes asynchronously; the in-memory preference value is updated at once, so the
        // rebind after a click already sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("THEME_OPTION", themePos).apply();
    }

    public int getSavedTheme(Context context) {
        // Defaults to 0 when nothing is saved; a stored value that is not an integer makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("THEME_OPTION", String.valueOf(0)));
    }
}
