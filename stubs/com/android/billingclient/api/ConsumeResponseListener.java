// Stand-in for the Play Billing Library 1.0 (see BillingClient).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(String outToken, int responseCode);
}
