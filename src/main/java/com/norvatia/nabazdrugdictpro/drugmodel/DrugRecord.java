/*
 * Mutable drug record whose nine fields (id, generic and brand names, form, group, usage, side
 * effects, dose, image name) are filled one at a time through setters and read back through
 * matching getters; nothing links or validates the fields.
 */
package com.norvatia.nabazdrugdictpro.drugmodel;

/**
 * With no constructor and no initializers, every String field stays null and id stays 0 until its
 * setter runs, so readers must handle null text.
 */
public class DrugRecord {
    private int id;
    private String genericName;
    private String brandName;
    private String form;
    private String group;
    private String usage;
    private String sideEffects;
    private String dose;
    private String imageName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGenericName() {
        return genericName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getSideEffects() {
        return sideEffects;
    }

    public void setSideEffects(String sideEffects) {
        this.sideEffects = sideEffects;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Every record renders as an empty string whatever its fields hold, so code that prints a
     * record through toString shows no drug data.
     */
    @Override
    public String toString() {
        return "";
    }
}
