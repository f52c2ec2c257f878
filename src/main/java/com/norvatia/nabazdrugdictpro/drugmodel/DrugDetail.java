package com.norvatia.nabazdrugdictpro.drugmodel;

/**
 * Immutable detail row holding a key, title, icon resource and number text, all fixed at
 * construction.
 */
public class DrugDetail {
    private String key = "";
    private String title = "";
    private int iconRes;
    private String number = "";

    /**
     * Passing null for a string argument overwrites its empty-string default with null.
     */
    public DrugDetail(String key, String title, int iconRes, String number) {
        this.key = key;
        this.title = title;
        this.iconRes = iconRes;
        this.number = number;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getNumber() {
        return number;
    }

}
