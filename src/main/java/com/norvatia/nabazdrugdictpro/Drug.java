package com.norvatia.nabazdrugdictpro;

import android.text.Spanned;

/**
 * One entry of the category and drug-group lists: its name, icon, details text, the number shown
 * in its row and its picture. The ordinal given to the constructor is the entry's place in its
 * list, which the list order already keeps.
 */
public class Drug {
    public String name;
    public int iconRes;
    public Spanned details;
    public String subtitle;
    public int imageResId;

    /**
     * Every field is kept exactly as passed, null included; only ordinal is dropped.
     */
    public Drug(String name, String ordinal, int iconRes, Spanned details, String subtitle, int imageResId) {
        this.name = name;
        this.iconRes = iconRes;
        this.details = details;
        this.subtitle = subtitle;
        this.imageResId = imageResId;
    }
}
