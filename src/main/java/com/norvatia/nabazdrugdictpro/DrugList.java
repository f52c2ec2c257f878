package com.norvatia.nabazdrugdictpro;

import com.norvatia.nabazdrugdictpro.crypto.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DrugList {
    public int counselorIcon = R.drawable.nb_counselor;
    public int backgroundIcon = R.drawable.bg_ndarun;

    public List<Drug> items = new ArrayList<>();

    public DrugList() {
        items.add(new Drug(AppUtils.decryptWithFixedKey(""),
                "1",
                counselorIcon,
                android.text.Html.fromHtml(AppUtils.decryptWithFixedKey("")),
                "", backgroundIcon));

        items.add(new Drug(AppUtils.decryptWithFixedKey(""),
                "2",
                counselorIcon,
                android.text.Html.fromHtml(AppUtils.decryptWithFixedKey("")),
                "", backgroundIcon));

        items.add(new Drug(AppUtils.decryptWithFixedKey(""),
                "3",
                counselorIcon,
                android.text.Html.fromHtml(AppUtils.decryptWithFixedKey("")),
                "", backgroundIcon));

        items.add(new Drug(AppUtils.decryptWithFixedKey(""),
                "4",
                counselorIcon,
                android.text.Html.fromHtml(AppUtils.decryptWithFixedKey("")),
                "", backgroundIcon));

        items.add(new Drug(AppUtils.decryptWithFixedKey(""),
                "5",
                counselorIcon,
                android.text.Html.fromHtml(AppUtils.decryptWithFixedKey("")),
                "", backgroundIcon));

        items.add(new Drug(AppUtils.decryptWithFixedKey(""),
                "6",
                counselorIcon,
                android.text.Html.fromHtml(AppUtils.decryptWithFixedKey("")),
                "", backgroundIcon));
	}
}
