package br.com.belnotor.Models;

/**
 * Gson model of an item seller, filled by matching JSON key names.
 */
public class Seller {

    private String sellerId;
    private String sellerName;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }
}
