// Stand-in for the Play Billing Library 1.0 client: a store that connects until the app ends
// the connection, answers every billing flow unpaid and keeps the owned, unconsumed purchases
// until they are consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> owned = new ArrayList<>();
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Connects and reports OK before returning; the library binds to the Play service and calls
     * back later.
     */
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
        connected = false;
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Calls back before returning and ignores the params; the library opens the purchase
        // screen and reports the user's result later.
        listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        owned.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
        listener.onConsumeResponse(purchaseToken, BillingResponse.OK);
    }
}
