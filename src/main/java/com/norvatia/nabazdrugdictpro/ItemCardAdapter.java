/*
 * Shows a list of Drug entries as cards in a RecyclerView and opens a detail screen when a card is
 * tapped. onCreateViewHolder inflates a card, and its ItemViewHolder sets the font and layout
 * direction once per inflated view. onBindViewHolder then fills the title, subtitle and icon from
 * the Drug at the bound position. A tap stores the position in the static clickedPosition and
 * starts the activity returned by detailScreen(). The Intent carries no extras, so that static
 * field is the only value the tap hands over.
 */
package com.norvatia.nabazdrugdictpro;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.LayoutDirection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvatia.nabazdrugdictpro.ui.DetailActivity;

import java.util.List;

public class ItemCardAdapter extends RecyclerView.Adapter {

    public Context context;
    private LayoutInflater inflater;
    private List<Drug> items;
    /**
     * Static, so every adapter instance shares it and it outlives this one; each tap overwrites
     * it.
     */
    public static int clickedPosition;
    private int initialPosition= -1;

    public ItemCardAdapter(Context ct, List<Drug> items) {
        this.items = items;
        this.context = ct;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.item_view_new, parent, false));
    }

    /**
     * Typed overload reached through the override below; it is not itself an override because the
     * adapter extends the raw RecyclerView.Adapter.
     */
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        Drug drug = items.get(position);
        holder.titleView.setText(drug.name);
        holder.subtitleView.setText(drug.subtitle);
        holder.iconView.setImageResource(drug.iconRes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickedPosition(int position) {
        clickedPosition = position;
    }

    /** The screen a tap opens. */
    protected Class<?> detailScreen() {
        return DetailActivity.class;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw adapter hands out plain ViewHolders; the cast holds because onCreateViewHolder
        // only ever creates ItemViewHolder.
        onBindViewHolder((ItemViewHolder) holder, position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        TextView subtitleView;
        CardView container;
        private RelativeLayout itemLayout;
        ImageView iconView;
        Typeface itemFont;

        public ItemViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            titleView = view.findViewById(R.id.nawiBabatNe);
            subtitleView = view.findViewById(R.id.jimaryBabatNe);
            container = view.findViewById(R.id.containerViewNe);
            iconView = view.findViewById(R.id.wenayBabatBichokNe);
            itemLayout = view.findViewById(R.id.itemsRLNe);
            // Loaded from assets each time a holder is created, and only the title gets this
            // typeface.
            itemFont= Typeface.createFromAsset(context.getAssets(), "fonts/Sarchia_Jihad.ttf");
            titleView.setTypeface(itemFont);
            // Same languagePref key that MainActivity writes; a missing value counts as "en".
            String languagePref = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("languagePref", "en");

            // Only English forces left-to-right on the card and its layout; setLayoutDirection
            // needs API 17 (JELLY_BEAN_MR1), so older devices and other languages keep the
            // inherited direction.
            if(languagePref.equals("en")){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    itemLayout.setLayoutDirection(LayoutDirection.LTR);
                    container.setLayoutDirection(LayoutDirection.LTR);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position in the current data, or
            // RecyclerView.NO_POSITION (-1) when the holder is no longer bound, and that value is
            // stored unchanged.
            setClickedPosition(getAdapterPosition());
            // Started from the adapter's context, with a slide-left custom animation passed as the
            // options bundle.
            context.startActivity(new Intent(context, detailScreen()), ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
        }
    }
}
