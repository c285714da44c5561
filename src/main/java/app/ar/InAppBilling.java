/*
 * Holds a single Play Billing client in static state. initBilling stores the host activity, builds
 * the client with a purchase-update listener and connects. When setup succeeds, it fetches
 * subscription product details and existing subscription purchases. Product IDs are chosen by
 * country, A/B group and debug mode. Results land in static fields: productDetails for launching
 * purchase flows, skuPrices for showing prices, and purchased as the unlock flag. These fields are
 * written from billing callbacks. launchFreeTestSubscription works only after initBilling has
 * built the client and the details query has returned.
 */
package app.ar;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.garnenor.camtoplanfree.FoldersListActivity;
import com.garnenor.camtoplanfree.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class InAppBilling {

    /**
     * Used as the host for the billing flow and as the target of unlock notifications on its UI
     * thread.
     */
    private static FoldersListActivity foldersActivity;
    private static Context appContext;

    private static PurchasesUpdatedListener purchasesListener;
    private static BillingClient billingClient;

    /**
     * Stays null until the product-details callback runs, and is replaced as a whole on each
     * response.
     */
    private static List<ProductDetails> productDetails;

    /**
     * Set to true by the purchase listener and by processPurchases; nothing in this class sets it
     * back to false.
     */
    public static boolean purchased = false;

    /**
     * Maps a product ID to a two-item list: the formatted price, then the micro-amount as a
     * string. For example, 29990000 micros is 29.99 in the store currency.
     */
    public static HashMap skuPrices = null;

    /**
     * This wrapper and fetchExistingPurchases are called only from the connection callback, after
     * setup returns OK.
     */
    static void fetchProductDetails() {
        queryProductDetails();
    }

    static void fetchExistingPurchases() {
        queryPurchases();
    }

    /**
     * Acknowledge a purchase.
     *
     * @param purchase to be acknowledged.
     */
    private static void acknowledgePurchase(Purchase purchase) {

        AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                AppUtils.logDebug("InApp acknowledgePurchase: " + result.getResponseCode() + " " + result.getDebugMessage());
            }
        };

        // 1 is the value of Purchase.PurchaseState.PURCHASED, so pending purchases are skipped.
        // Purchases already acknowledged are skipped too, so running this for every purchase in an
        // update sends requests only for completed ones that still need acknowledging.
        int purchaseState = purchase.getPurchaseState();
        if (purchaseState == 1 && !purchase.isAcknowledged()) {

            AppUtils.logDebug("InApp acknowledgePurchase: !purchase.isAcknowledged()");

            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);

        }
    }

    /**
     * Linear search by product ID. Returns null both before details have loaded and when the ID
     * was not among them.
     */
    private static ProductDetails findProductDetails(String productId) {
        if (productDetails == null) return null;
        for (ProductDetails details : productDetails) {
            if (details.getProductId().equals(productId)) {
                return details;
            }
        }
        return null;
    }

    /**
     * Starts the purchase flow for one product. For a subscription, the first offer's token is
     * attached; if the product is unknown or a subscription has no offer, it returns silently.
     * Other product types launch without a token. The outcome is delivered to purchasesListener,
     * not returned here.
     */
    public static void launchFreeTestSubscription(String productId) {

        ProductDetails productDetails = findProductDetails(productId);

        if (productDetails == null) {
            AppUtils.logDebug("launchFreeTestSubscriptionProcess: ProductDetails not found for ID: " + productId);
            return;
        }

        String offerToken = null;
        if (productDetails.getProductType().equals("subs")) {
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOffers = productDetails.getSubscriptionOfferDetails();
            if (subscriptionOffers != null && !subscriptionOffers.isEmpty()) {
                // Use the first available offer token.
                offerToken = subscriptionOffers.get(0).getOfferToken();
            }
        }

        if (offerToken == null && productDetails.getProductType().equals("subs")) {
            AppUtils.logDebug("launchFreeTestSubscriptionProcess: No subscription offer found for product ID: " + productId);
            return;
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        if (productDetails.getProductType().equals("subs")) {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
            );
        } else {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
            );
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Uses the activity stored by initBilling as the host. Only the immediate response code is
        // logged.
        BillingResult responseCode = billingClient.launchBillingFlow(foldersActivity, billingFlowParams);
        AppUtils.logDebug("launchFreeTestSubscriptionProcess responseCode" + responseCode.getResponseCode());
    }

    /**
     * The references are stored even when in-app billing is disabled. In that case no client is
     * built, so the query methods find billingClient unset unless an earlier call built one. Each
     * call builds and connects a new client.
     */
    public static void initBilling(FoldersListActivity foldersActivity1, Context context) {

        foldersActivity = foldersActivity1;
        appContext = context;

        if (MyApp.inAppEnabled) {

            purchasesListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                    // A null or empty list only triggers the debug toast; purchased is left as it
                    // is.
                    if (purchases != null && purchases.size() > 0) {

                        AppUtils.logDebug("inApp onPurchasesUpdated " + purchases.size());

                        // Unlocks only when the result is OK and at least one purchase is
                        // PURCHASED, so a pending purchase does not unlock anything.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && hasCompletedPurchase(purchases)) {

                            purchased = true;

                            // Posted with runOnUiThread so the activity updates on its own UI
                            // thread, whatever thread delivers this callback.
                            foldersActivity.runOnUiThread(() -> foldersActivity.onSubscriptionUnlocked());

                            if (MyApp.debugMode) {
                                AppUtils.showAppToast("Inapp PURCHASED !");
                            }

                        } else if (MyApp.debugMode) {
                            AppUtils.showAppToast("Inapp NOT PURCHASED !");
                        }

                        // Acknowledge each purchase
                        for (Purchase p : purchases) {
                            // Runs whatever the response code was; acknowledgePurchase itself
                            // picks out the completed, unacknowledged purchases.
                            acknowledgePurchase(p);
                        }

                    } else {

                        if (MyApp.debugMode) {
                            AppUtils.showAppToast("Inapp NOT PURCHASED !");
                        }

                    }

                }
            };

            // Declares support for pending one-time purchases, which the client builder is given
            // through enablePendingPurchases.
            PendingPurchasesParams pendingPurchasesParams =
                    PendingPurchasesParams.newBuilder()
                            .enableOneTimeProducts()
                            .build();

            billingClient =
                    BillingClient.newBuilder(foldersActivity)
                            .setListener(purchasesListener)
                            .enablePendingPurchases(pendingPurchasesParams)
                            .build();

            BillingClientStateListener listener = new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {

                    AppUtils.logDebug("inApp onBillingServiceDisconnected()");

                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        AppUtils.logDebug("inApp onBillingSetupFinished OK");

                        // Both queries are asynchronous and start together, so their callbacks may
                        // arrive in either order.
                        fetchProductDetails();
                        fetchExistingPurchases();

                    } else {

                        AppUtils.logDebug("inApp onBillingSetupFinished NOK");

                    }

                }
            };

            billingClient.startConnection(listener);

        }

    }

    /**
     * True if any purchase is PURCHASED; an empty list gives false.
     */
    private static boolean hasCompletedPurchase(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    private static void logAcknowledgementStatus(List<Purchase> purchases) {
        int acknowledgedCounter = 0;
        int unacknowledgedCounter = 0;
        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()) {
                acknowledgedCounter++;
            } else {
                unacknowledgedCounter++;
            }
        }
        AppUtils.logDebug("InApp - logAcknowledgementStatus: acknowledged=" + acknowledgedCounter +
                " unacknowledged=" + unacknowledgedCounter);
    }

    /**
     * Applies the result of the existing-purchases query. purchased is set only when a completed
     * purchase is found. The activity is notified in every case, even with no purchases, and
     * purchased is not cleared on those paths.
     */
    private static void processPurchases(List<Purchase> purchases) {
        if (purchases != null) {
            if (purchases.size() > 0) {
                if (hasCompletedPurchase(purchases)) {
                    AppUtils.logDebug("InApp - processPurchases: " + purchases.size() +
                            " purchase(s) - ALREADY PURCHASED !!!");
                    purchased = true;
                } else {
                    AppUtils.logDebug("InApp - processPurchases: " + purchases.size() +
                            " purchase(s) not completed - NOT ALREADY PURCHASED !!!");
                }
            } else {
                AppUtils.logDebug("InApp - processPurchases: with no purchases - NOT ALREADY PURCHASED !!!");
            }
        } else {
            AppUtils.logDebug("InApp - processPurchases: with no purchases - NOT ALREADY PURCHASED !!!");
        }

        if (foldersActivity != null) {
            foldersActivity.runOnUiThread(() -> {
                foldersActivity.onSubscriptionUnlocked();
            });
        }

        // Log the number of things acknowledged and not acknowledged for debug.
        if (purchases != null) {
            logAcknowledgementStatus(purchases);
        }
    }

    /**
     * Asks only for subscriptions, so one-time products are never counted as owned. The result
     * list, which may be null, goes to processPurchases.
     */
    private static void queryPurchases() {
        if (!billingClient.isReady()) {

            AppUtils.logDebug("InApp - queryPurchases: BillingClient is not ready");

        }

        AppUtils.logDebug("InApp - queryPurchases: SUBS");

        PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                processPurchases(list);
            }
        };

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType("subs") // Query subscriptions
                        .build(),
                purchasesResponseListener
        );

    }

    private static void queryProductDetails() {

        AppUtils.logDebug("inApp querySkuDetails()");

        // The country code picks the price tier in the product ID.
        String countryCode = AppUtils.getCountryCode();

        // Used for any code not in the lists below. For example, "DE" keeps this default, while
        // "FR" switches to the 24_99 ID.
        String countryId = "ctp_yearly_19_99_7days_20231215"; // default

        if (countryCode.equals("US") ||
                countryCode.equals("BR") ||
                countryCode.equals("GB") ||
                countryCode.equals("KR") ||
                countryCode.equals("CH") ||
                countryCode.equals("IN") ||
                countryCode.equals("IL") ||
                countryCode.equals("RU") ||
                countryCode.equals("MX") ||
                countryCode.equals("ES") ||
                countryCode.equals("MY") ||
                countryCode.equals("LT") ||
                countryCode.equals("NL") ||
                countryCode.equals("KW")) {
            countryId = "ctp_yearly_29_99_7days_20231215";
        } else if (countryCode.equals("SA") ||
                countryCode.equals("FR") ||
                countryCode.equals("TH") ||
                countryCode.equals("AU") ||
                countryCode.equals("ZA") ||
                countryCode.equals("SE") ||
                countryCode.equals("ID")) {
            countryId = "ctp_yearly_24_99_7days_20231215";
        } else if (countryCode.equals("CL") ||
                countryCode.equals("CZ") ||
                countryCode.equals("AE")) {
            countryId = "ctp_yearly_14_99_7days_20231215";
        }

        // The A/B group becomes an "_scr" suffix. For example, group "3" turns the FR ID into
        // ctp_yearly_24_99_7days_20231215_scr3. The group "16_13i6optimpromo" is mapped to "0".
        String safeCampaign = MyApp.abTestGroup;

        if (safeCampaign.equals("16_13i6optimpromo")) {

            safeCampaign = "0";

        }

        String screenDesignVersion = "_scr" + safeCampaign;

        countryId = countryId + screenDesignVersion;

        // In debug mode only the yearly ID is replaced; the weekly and monthly IDs keep their
        // suffix.
        if (MyApp.debugMode) {

            countryId = "ctp_test_weekly";

        }

        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(countryId);

        String productId2 = "ctp_weekly_4_99_0days_20231215";
        productId2 = productId2 + screenDesignVersion;
        skuList.add(productId2);

        String productId3 = "ctp_monthly_9_99_0days_20231215";
        productId3 = productId3 + screenDesignVersion;
        skuList.add(productId3);

        // The ID list is published before the client null check, so it is set even when no query
        // follows.
        MyApp.subscriptionSkus = skuList;

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : skuList) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType("subs")
                    .build()
            );
        }

        QueryProductDetailsParams queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        // This return is taken when initBilling skipped building the client because in-app billing
        // was disabled. It is reported through the click-event logger.
        if (billingClient == null) {

            AppUtils.logClickEvent("billingClient_null");

            return;

        }

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult productDetailsResult) {

                        AppUtils.logDebug("inApp onProductDetailsResponse");

                        int responseCode = result.getResponseCode();
                        AppUtils.logDebug("InApp onSkuDetailsResponse " + responseCode);

                        // The response code is not checked. The list is replaced even when it is
                        // empty, but skuPrices is rebuilt only for a non-empty list, so earlier
                        // prices stay in place otherwise.
                        productDetails = productDetailsResult.getProductDetailsList();

                        if (productDetails != null && !productDetails.isEmpty()) {

                            skuPrices = new HashMap<String, List>();

                            for (ProductDetails productDetail : productDetails) {
                                String productId = productDetail.getProductId();

                                if (productDetail.getProductType().equals("subs")) {
                                    List<ProductDetails.SubscriptionOfferDetails> subscriptionOffers = productDetail.getSubscriptionOfferDetails();
                                    if (subscriptionOffers != null && !subscriptionOffers.isEmpty()) {
                                        // Take the first pricing phase of the first offer.
                                        ProductDetails.PricingPhase pricing = subscriptionOffers.get(0).getPricingPhases().getPricingPhaseList().get(0);
                                        String formattedPrice = pricing.getFormattedPrice();
                                        long priceAmountMicros = pricing.getPriceAmountMicros();

                                        List prices = new ArrayList();
                                        prices.add(formattedPrice);
                                        prices.add(String.valueOf(priceAmountMicros));
                                        skuPrices.put(productId, prices);
                                    }
                                } else if (productDetail.getProductType().equals("inapp")) {
                                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetail.getOneTimePurchaseOfferDetails();
                                    if (oneTimePurchaseOfferDetails != null) {
                                        String formattedPrice = oneTimePurchaseOfferDetails.getFormattedPrice();
                                        long priceAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();

                                        List prices = new ArrayList();
                                        prices.add(formattedPrice);
                                        prices.add(String.valueOf(priceAmountMicros));
                                        skuPrices.put(productId, prices);
                                    }
                                }
                            }

                        }

                    }
                }
        );

    }

    /**
     * Re-runs initBilling while no prices have loaded. MyApp.foldersActivity serves as both
     * activity and context. Each call made while skuPrices is still empty builds a new client.
     */
    public static void initBillingIfNeeded() {

        if ((skuPrices == null) || (skuPrices.size() <= 0)) {

            FoldersListActivity foldersActivity = MyApp.foldersActivity;

            if (foldersActivity != null) {

                InAppBilling.initBilling(foldersActivity, foldersActivity);

            }

        }

    }

}
