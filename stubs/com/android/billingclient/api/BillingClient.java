/*
 * Stand-in for Play Billing's BillingClient (a billing service that is not rebuilt here). It
 * connects at once, lists the products it is asked for from catalogue.csv beside it (id,
 * formatted price, price in micros, offer token) and answers unpaid: nothing is owned, and a
 * purchase flow ends with the user cancelling. It records the products whose flow it showed.
 * Only a test sets completeNextPurchase, which makes the next flow buy its product.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
    }

    public static boolean completeNextPurchase;
    public static final List<String> launchedFlows = new ArrayList<>();

    /**
     * Static, so a purchase bought by one client, or in one test, stays owned for every later
     * client in the same JVM; Play Billing asks the Play Store instead.
     */
    private static final List<Purchase> owned = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; Play Billing's client uses it to bind to the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // ready turns true at once and setup always reports OK on the main looper; Play Billing
        // connects asynchronously and can report failure or disconnection.
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (String[] entry : readCatalogue()) {
            for (QueryProductDetailsParams.Product product : params.products) {
                if (product.productId.equals(entry[0])) {
                    List<ProductDetails.PricingPhase> phases = new ArrayList<>();
                    phases.add(new ProductDetails.PricingPhase(entry[1], Long.parseLong(entry[2])));
                    List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
                    offers.add(new ProductDetails.SubscriptionOfferDetails(entry[3], new ProductDetails.PricingPhases(phases)));
                    found.add(new ProductDetails(entry[0], product.productType, offers));
                }
            }
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(ok(), new QueryProductDetailsResult(found)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.productType.equals(params.productType)) {
                result.add(purchase);
            }
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(ok(), result));
    }

    /**
     * The flow is shown (OK), then ends: cancelled by the user, or bought when a test asked for it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown here, unlike Play Billing. The outcome reaches listener only
        // once the main looper runs, and only the first product in the params is used.
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        launchedFlows.add(details.getProductId());
        if (completeNextPurchase) {
            completeNextPurchase = false;
            Purchase purchase = new Purchase(details.getProductId(), details.getProductType(), UUID.randomUUID().toString());
            owned.add(purchase);
            List<Purchase> bought = new ArrayList<>();
            bought.add(purchase);
            mainHandler.post(() -> listener.onPurchasesUpdated(ok(), bought));
        } else {
            mainHandler.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "user cancelled"), null));
        }
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_UNAVAILABLE;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        BillingResult result = new BillingResult(code, "");
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static List<String[]> readCatalogue() {
        List<String[]> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("catalogue.csv"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    entries.add(line.split(","));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("billing catalogue unreadable", e);
        }
        return entries;
    }
}
