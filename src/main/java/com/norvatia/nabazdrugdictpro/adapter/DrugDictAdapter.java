/*
 * Binds a list of DrugDetail records to RecyclerView rows and passes row taps to one listener.
 * onCreateViewHolder inflates each row, and the holder looks up its title, number and icon views
 * once. onBindViewHolder fills them from the record at that position, and a tap anywhere on the
 * row calls the listener with the holder's current adapter position.
 */
package com.norvatia.nabazdrugdictpro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvatia.nabazdrugdictpro.R;
import com.norvatia.nabazdrugdictpro.drugmodel.DrugDetail;

import java.util.ArrayList;

/**
 * Lists the disease categories: each row shows the title, the number and the icon; a tap is handed
 * to the listener with the row's position.
 */
public class DrugDictAdapter extends RecyclerView.Adapter<DrugDictAdapter.DetailViewHolder> {

    public interface OnDrugItemClickListener {
        void onClickItem(View v, int position);
    }

    private Context context;
    private ArrayList<DrugDetail> items;
    private OnDrugItemClickListener listener;

    /**
     * Keeps the caller's list itself, so the row count follows that list's size.
     */
    public DrugDictAdapter(Context context, ArrayList<DrugDetail> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Must be called before any row is tapped, because onClick calls the listener without a null
     * check.
     */
    public void setOnDrugItemClickListener(OnDrugItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new DetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_new, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        DrugDetail detail = items.get(position);
        holder.titleView.setText(detail.getTitle());
        holder.numberView.setText(detail.getNumber());
        holder.iconView.setImageResource(detail.getIconRes());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView numberView;
        ImageView iconView;

        DetailViewHolder(View view) {
            super(view);
            // The click listener is set on the row's root view, so a tap anywhere in the row
            // counts.
            view.setOnClickListener(this);
            titleView = view.findViewById(R.id.nawiBabatNe);
            numberView = view.findViewById(R.id.jimaryBabatNe);
            iconView = view.findViewById(R.id.wenayBabatBichokNe);
        }

        @Override
        public void onClick(View v) {
            listener.onClickItem(v, getAdapterPosition());
        }
    }
}
