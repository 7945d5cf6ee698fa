/*
 * Groups one catalog product's id and name with its items, each of which carries its own images
 * and sellers. The setter stores the list and the getter returns it as is, and the list stays null
 * when the JSON has no items key.
 */
package br.com.belnotor.Models;

import java.util.List;

/**
 * Gson model of a catalog product, filled by matching JSON key names.
 */
public class Product {

    private String productId;
    private String productName;
    private List<Item> items;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
