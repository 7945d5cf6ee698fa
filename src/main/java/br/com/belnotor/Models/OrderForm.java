/*
 * Holds an order form that VtexSDK parses with Gson from checkout responses. Gson matches JSON
 * keys to these field names and leaves a field null when its key is missing. The boxed Integer and
 * Boolean fields can therefore stay null instead of reading 0 or false.
 */
package br.com.belnotor.Models;

import java.util.ArrayList;

public class OrderForm {

    private ArrayList<Item> items;
    private ClientProfileData clientProfileData;
    /**
     * VtexSDK.sendClientProfileData reads this value to fill the orderFormId path segment of its
     * attachment request.
     */
    private String orderFormId;
    private Integer salesChannel;
    private Boolean canEditData;
    private String userProfileId;

    /**
     * This constructor sets five fields, and clientProfileData stays null until
     * setClientProfileData is called.
     */
    public OrderForm(ArrayList<Item> items, String orderFormId, Integer salesChannel, Boolean canEditData, String userProfileId) {
        this.items = items;
        this.orderFormId = orderFormId;
        this.salesChannel = salesChannel;
        this.canEditData = canEditData;
        this.userProfileId = userProfileId;
    }

    /**
     * Gson can build the object through this constructor and then set the fields.
     */
    public OrderForm() { }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }

    public Boolean getCanEditData() {
        return canEditData;
    }

    public void setCanEditData(Boolean canEditData) {
        this.canEditData = canEditData;
    }

    public Integer getSalesChannel() {
        return salesChannel;
    }

    public void setSalesChannel(Integer salesChannel) {
        this.salesChannel = salesChannel;
    }

    public String getOrderFormId() {
        return orderFormId;
    }

    public void setOrderFormId(String orderFormId) {
        this.orderFormId = orderFormId;
    }

    public ClientProfileData getClientProfileData() {
        return clientProfileData;
    }

    public void setClientProfileData(ClientProfileData clientProfileData) {
        this.clientProfileData = clientProfileData;
    }
}
