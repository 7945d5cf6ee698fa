/*
 * Carries one cart item's data through plain getters and setters with no checks, so each field,
 * the two lists included, stays null until it is set. Gson fills it by field name when VtexSDK
 * parses the items of an order form.
 */
package br.com.belnotor.Models;

import java.util.List;

public class Item {

    private String itemId;
    private String nameComplete;
    /**
     * The getters return this list object itself, so a caller that changes the returned list also
     * changes this item.
     */
    private List <Image> images;
    private List <Seller> sellers;
    private String measurementUnit;
    /**
     * Stored as text, and no code here does arithmetic on it.
     */
    private String unitMultiplier;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getNameComplete() {
        return nameComplete;
    }

    public void setNameComplete(String nameComplete) {
        this.nameComplete = nameComplete;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public String getUnitMultiplier() {
        return unitMultiplier;
    }

    public void setUnitMultiplier(String unitMultiplier) {
        this.unitMultiplier = unitMultiplier;
    }

    public List<Seller> getSellers() {
        return sellers;
    }

    public void setSellers(List<Seller> sellers) {
        this.sellers = sellers;
    }
}
