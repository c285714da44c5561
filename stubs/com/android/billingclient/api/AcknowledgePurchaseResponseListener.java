/*
 * Stand-in for Play Billing's acknowledgement listener (a billing service that is not rebuilt here).
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
