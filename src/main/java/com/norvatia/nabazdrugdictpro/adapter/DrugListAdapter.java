/*
 * Backs a searchable list of drug entries whose text may carry <b>, <i> and <br> markup. getView
 * renders each entry as HTML, styles the first match of the last search in bold blue, and sets a
 * heart icon from whether the entry, minus its last line and tags, is in the favorites store.
 * ItemFilter narrows the full list on a background thread and records the query in lastQuery, then
 * publishResults swaps the shown list and redraws. Tapping a heart toggles that entry in the
 * favorites store, saves the store and redraws.
 */
package com.norvatia.nabazdrugdictpro.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvatia.nabazdrugdictpro.R;
import com.norvatia.nabazdrugdictpro.crypto.AppUtils;
import com.norvatia.nabazdrugdictpro.storage.DrugDatabase;
import com.norvatia.nabazdrugdictpro.storage.FavoriteStore;

import java.util.ArrayList;
import java.util.List;

public class DrugListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Full, unfiltered list; the filter always searches this one, never the narrowed list.
	 */
	private List<String> items;
    /**
     * What the list currently shows. It starts as the same list object as items and is replaced by
     * each filter result, so positions in getCount, getItem and getView refer to it.
     */
    private List<String> displayedItems;
    private DrugDatabase database;
	private FavoriteStore favoritesStore;

    /**
     * Written by performFiltering in lower case. It is null until the first filter run and empty
     * after an empty query, and both cases turn the highlight off.
     */
    private String lastQuery; // The last query, for the highlight

	/**
	 * Caches a row's views so recycled rows skip findViewById; text holds the entry last bound to
	 * the row.
	 */
	private static class ViewHolder {
		TextView titleView;
		ImageView favIcon;
		String text;
	}

	public DrugListAdapter(Context context, List<String> items) {
		super();
		this.context = context;
		this.items = items;
		this.displayedItems = items;
	}

	@Override
	public int getCount() {
		return displayedItems.size();
	}

	@Override
	public Object getItem(int position) {
		return displayedItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the current filtered list, so the same entry gets a different id
		// after a new filter.
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so a new one is inflated and tagged
        // with its holder; otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
            holder.titleView = convertView.findViewById(R.id.searchWrd);
            holder.favIcon = convertView.findViewById(R.id.listBtnFav);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            // Both are fetched through getInstance on every bind and kept in the fields; the click
            // listener later reads favoritesStore from here.
            favoritesStore = FavoriteStore.getInstance(context);
            database = DrugDatabase.getInstance(context);
            database.open();

            holder.text = displayedItems.get(position);
            holder.titleView.setText(Html.fromHtml(displayedItems.get(position)));
			String rawText = holder.text;
			// Favorites are keyed by the entry with <br> turned into newlines and then passed
			// through stripFormatTags. For example, "<b>Aspirin</b><br>analgesic" loses its last
			// line and its tags and becomes "Aspirin".
			String formatted = holder.text.replace("<br>", "\n");
			if (favoritesStore.contains(AppUtils.stripFormatTags(formatted))) {
				holder.favIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.tl_d_heart));
			} else {
				holder.favIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.tl_d_heart_outline));
			}
            // A new listener per bind captures this row's key and holder, so a recycled row never
            // toggles the entry it showed before.
            holder.favIcon.setOnClickListener(new FavoriteClickListener(formatted, rawText, holder));

            // The query is highlighted in bold blue
            String text = displayedItems.get(position);
            if (lastQuery != null && !lastQuery.isEmpty()) {
                // The row's markup is rendered first, so the match is looked for in the shown text.
                Spannable spannable = new SpannableString(Html.fromHtml(text.replace("\n", "<br>")));
                // Only the first match is marked, compared in lower case. For example, query "asp"
                // on "Aspirin" gives startPos 0 and endPos 3, so "Asp" is styled.
                int startPos = spannable.toString().toLowerCase().indexOf(lastQuery.toLowerCase());
                int endPos = startPos + lastQuery.length();

                if (startPos != -1) {
                    // One empty state set matches every state, so the text is always opaque blue
                    // (ARGB 0xFF0000FF). The span adds bold and leaves the family and size
                    // unchanged.
                    ColorStateList colorStateList = new ColorStateList(new int[][] { new int[] {} }, new int[] { 0xFF0000FF });
                    TextAppearanceSpan span = new TextAppearanceSpan(
                            null, Typeface.BOLD, -1, colorStateList, null);
                    spannable.setSpan(span, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.titleView.setText(spannable);
                } else {
                    holder.titleView.setText(Html.fromHtml(text.replace("\n", "<br>")));
                }
            } else {
                holder.titleView.setText(Html.fromHtml(text.replace("\n", "<br>")));
            }
        }
        return convertView;
    }

	/**
	 * Returns a new ItemFilter on each call; every instance shares the adapter's items,
	 * displayedItems and lastQuery.
	 */
	public Filter getFilter() {
        return new ItemFilter();
	}

	public class ItemFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// NOTE: this function is *always* called from a background thread,
			// and is not the same thread as used by the UI.
			FilterResults results = new FilterResults();
			// An empty query restores the full list object itself rather than a copy.
			if (constraint.length() != 0) {
				ArrayList<String> matches = new ArrayList<>();
				for (String item : items) {
					// The tags are stripped before matching, so a query such as "b" or "i" does
					// not match every row through its markup.
					String plain = item.replace("<b>", "")
                                .replace("</b>", "")
                                .replace("<i>", "")
                                .replace("</i>", "");
					// A match adds the tag-stripped text, not the original, so filtered rows show
					// no bold or italic. Their favorites keys stay the same, since stripFormatTags
					// removes those tags too.
					if (plain.toUpperCase().contains(constraint.toString().toUpperCase()))
						matches.add(plain);
                }
                results.values = matches;
				results.count = matches.size();
			} else {
                results.values = items;
				results.count = items.size();
			}

            // Stored in lower case for a case-insensitive match
            lastQuery = constraint.toString().toLowerCase();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread; the unchecked cast holds because performFiltering only stores
            // List<String> values.
            displayedItems = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }

	class FavoriteClickListener implements View.OnClickListener {
		private final String key;
		private final String rawText;
		private final ViewHolder holder;

		FavoriteClickListener(String key, String rawText, ViewHolder holder) {
			this.key = key;
			this.rawText = rawText;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// Membership uses the same stripped key as the icon choice in getView, so a row's icon
			// and its toggle agree.
			if (favoritesStore.contains(AppUtils.stripFormatTags(key))) {
				favoritesStore.removeItem(AppUtils.stripFormatTags(key));
                holder.favIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.tl_d_heart_outline));
            } else {
				favoritesStore.addItem(AppUtils.stripFormatTags(key));
                holder.favIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.tl_d_heart));
            }
            // The change is saved on every tap, then the list is redrawn so every visible row
            // re-reads its heart state.
            favoritesStore.save();
            notifyDataSetChanged();
        }
    }

}
