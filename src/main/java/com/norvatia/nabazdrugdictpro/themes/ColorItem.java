/*
 * Swatch entry holding a display name and a colour string for parsing.
 */
package com.norvatia.nabazdrugdictpro.themes;

public class ColorItem {
    public String name, colorHex;

    public ColorItem(String name, String colorHex) {
        this.name = name;
        this.colorHex = colorHex;
    }
}
