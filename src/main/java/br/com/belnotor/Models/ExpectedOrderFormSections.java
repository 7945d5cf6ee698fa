/*
 * Keeps the names of the order form sections in two forms with the same thirteen names in the same
 * order: a ready JSON body, which VtexSDK.getOrderForm posts as UTF-8 bytes, and a string array.
 */
package br.com.belnotor.Models;

public class ExpectedOrderFormSections {

    public static String ALL_EXPECTED_ORDERFORM_SECTIONS_AS_BODY = "{\"expectedOrderFormSections\":[\"items\",\"totalizers\",\"clientProfileData\",\"shippingData\",\"paymentData\",\"sellers\",\"messages\",\"marketingData\",\"clientPreferencesData\",\"storePreferencesData\",\"giftRegistryData\",\"ratesAndBenefitsData\",\"openTextField\"]}";

    /**
     * Nothing builds one form from the other, so a name added to one must be added to the other by
     * hand.
     */
    public static String[] All_EXPECTED_ORDERFORM_SECTIONS = {
            "items",
            "totalizers",
            "clientProfileData",
            "shippingData",
            "paymentData",
            "sellers",
            "messages",
            "marketingData",
            "clientPreferencesData",
            "storePreferencesData",
            "giftRegistryData",
            "ratesAndBenefitsData",
            "openTextField"
    };

}
