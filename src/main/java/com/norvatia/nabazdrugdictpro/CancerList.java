/*
 * Builds a fixed list of two Drug entries when constructed. Both entries share the ribbon icon and
 * the background picture, and each name and HTML details text comes from
 * AppUtils.decryptWithFixedKey.
 */
package com.norvatia.nabazdrugdictpro;

import com.norvatia.nabazdrugdictpro.crypto.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CancerList {
    public int ribbonIcon = R.drawable.nb_cancer_ribbon;
    public int backgroundIcon = R.drawable.bg_ndarun;

    public List<Drug> entries = new ArrayList<>();

    public CancerList() {
        // Drug does not keep the "1" and "2" strings, so each entry is known only by its index in
        // entries.
        entries.add(new Drug(AppUtils.decryptWithFixedKey(""),
                "1",
                ribbonIcon,
                android.text.Html.fromHtml(AppUtils.decryptWithFixedKey("")),
                "", backgroundIcon));

        entries.add(new Drug(AppUtils.decryptWithFixedKey(""),
                "2",
                ribbonIcon,
                android.text.Html.fromHtml(AppUtils.decryptWithFixedKey("")),
                "", backgroundIcon));
	}
}
