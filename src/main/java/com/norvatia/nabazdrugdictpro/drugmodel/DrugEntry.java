/*
 * Immutable entry pairing a name and description with an integer code; all three are set once by
 * the constructor and exposed only through getters.
 */
package com.norvatia.nabazdrugdictpro.drugmodel;

public class DrugEntry {
    private String name = "";
    private String description = "";
    private int code;

    public DrugEntry(String name, String description, int code) {
        this.name = name;
        this.description = description;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCode() {
        return code;
    }
}
