/*
 * Builds a fixed two-item list of Drug entries when constructed, each carrying the wheelchair icon
 * and the shared background picture, with its name and HTML details taken from
 * AppUtils.decryptWithFixedKey.
 */
package com.norvatia.nabazdrugdictpro;

import com.norvatia.nabazdrugdictpro.crypto.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondDrugSource {
    public int wheelchairIcon = R.drawable.nb_wheelchair;
    public int backgroundIcon = R.drawable.bg_ndarun;

    public List<Drug> items = new ArrayList<>();

    public SecondDrugSource() {
        // Html.fromHtml turns the decrypted details into a Spanned that a TextView shows styled,
        // and Drug does not store the ordinal argument.
        items.add(new Drug(AppUtils.decryptWithFixedKey(""),
                "1",
                wheelchairIcon,
                android.text.Html.fromHtml(AppUtils.decryptWithFixedKey("")),
                "", backgroundIcon));

        items.add(new Drug(AppUtils.decryptWithFixedKey(""),
                "2",
                wheelchairIcon,
                android.text.Html.fromHtml(AppUtils.decryptWithFixedKey("")),
                "", backgroundIcon));
	}
}
