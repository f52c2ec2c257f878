package com.norvatia.nabazdrugdictpro.drugmodel;

/**
 * Mutable record of one drug's fields, filled through setters; every string field starts as null
 * until it is set.
 */
public class DrugRecord {
    private int id;
    private String genericName;
    private String brandName;
    private String indications;
    private String dosage;
    private String sideEffects;
    private String warnings;
    private String interactions;
    private String storage;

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

    public String getIndications() {
        return indications;
    }

    public void setIndications(String indications) {
        this.indications = indications;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getSideEffects() {
        return sideEffects;
    }

    public void setSideEffects(String sideEffects) {
        this.sideEffects = sideEffects;
    }

    public String getWarnings() {
        return warnings;
    }

    public void setWarnings(String warnings) {
        this.warnings = warnings;
    }

    public String getInteractions() {
        return interactions;
    }

    public void setInteractions(String interactions) {
        this.interactions = interactions;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    /**
     * Returns an empty string whatever the fields hold, so a list that shows this object through
     * toString displays blank text.
     */
    @Override
    public String toString() {
        return "";
    }
}
