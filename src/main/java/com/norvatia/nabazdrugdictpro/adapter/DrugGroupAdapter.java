package com.norvatia.nabazdrugdictpro.adapter;

import android.content.Context;

import com.norvatia.nabazdrugdictpro.Drug;
import com.norvatia.nabazdrugdictpro.ItemCardAdapter;
import com.norvatia.nabazdrugdictpro.ui.DetailAltActivity;

import java.util.List;

/**
 * The drug-group list: ItemCardAdapter's rows, with the tapped position kept here and the tap
 * opening DetailAltActivity.
 */
public class DrugGroupAdapter extends ItemCardAdapter {

    /** The last tapped position, read by DetailAltActivity. */
    public static int clickedPosition;

    public DrugGroupAdapter(Context ct, List<Drug> items) {
        super(ct, items);
    }

    /**
     * This override does not call the parent's setClickedPosition, so taps on this list are
     * recorded only in this class's field.
     */
    @Override
    public void setClickedPosition(int position) {
        clickedPosition = position;
    }

    /**
     * The screen that a tap on this list starts.
     */
    @Override
    protected Class<?> detailScreen() {
        return DetailAltActivity.class;
    }
}
