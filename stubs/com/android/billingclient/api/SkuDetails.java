// Stand-in for Google Play Billing (not served here): the details of one SKU.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * Holds only the SKU id, unlike Play Billing's, which is built from JSON.
     */
    SkuDetails(String sku) {
        this.sku = sku;
    }
}
