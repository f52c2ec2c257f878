package com.norvatia.nabazdrugdictpro.drugmodel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Immutable detail row holding a name, title, integer code and details text, all fixed at
 * construction.
 */
public class DrugDetail {
    private String name = "";
    private String title = "";
    @NonNull
    private int code;
    private String details = "";

    /**
     * Passing null for a string argument overwrites its empty-string default with null.
     */
    public DrugDetail(String name, String title, int code, String details) {
        this.name = name;
        this.title = title;
        this.code = code;
        this.details = details;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public int getCode() {
        return code;
    }

    public String getDetails() {
        return details;
    }

}
