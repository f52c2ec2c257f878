/*
 * Builds a fixed two-item list of Drug entries on construction, each with the nb_ icon, the shared
 * background picture, a name from AppUtils.decryptWithFixedKey and details parsed from HTML into a
 * Spanned.
 */
package com.norvatia.nabazdrugdictpro;

import com.norvatia.nabazdrugdictpro.crypto.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstDrugSource {
    public int categoryIcon = R.drawable.nb_;
    public int backgroundIcon = R.drawable.bg_ndarun;

    public List<Drug> items = new ArrayList<>();

    public FirstDrugSource() {
        // Drug's constructor drops the ordinal strings, so an item is identified only by its index
        // in items.
        items.add(new Drug(AppUtils.decryptWithFixedKey(""),
                "1",
                categoryIcon,
                android.text.Html.fromHtml(AppUtils.decryptWithFixedKey("")),
                "", backgroundIcon));

        items.add(new Drug(AppUtils.decryptWithFixedKey(""),
                "2",
                categoryIcon,
                android.text.Html.fromHtml(AppUtils.decryptWithFixedKey("")),
                "", backgroundIcon));
	}
}
