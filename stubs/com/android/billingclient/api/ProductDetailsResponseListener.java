/*
 * Stand-in for Play Billing's product query listener (a billing service that is not rebuilt here).
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
