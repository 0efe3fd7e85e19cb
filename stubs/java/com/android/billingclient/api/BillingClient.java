// Stand-in for the store's billing service, which cannot be reached here: it always connects and
// answers unpaid (USER_CANCELED, no purchase). Only a test's own call to
// answerPurchasedInTests(true) makes a purchase flow end purchased.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
  private static boolean answerPurchased;
  private final PurchasesUpdatedListener listener;

  private BillingClient(PurchasesUpdatedListener listener) {
    this.listener = listener;
  }

  public static void answerPurchasedInTests(boolean purchased) {
    answerPurchased = purchased;
  }

  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  public void startConnection(BillingClientStateListener stateListener) {
    // Calls back at once, inside this call, where the real client binds to the Play Store service
    // and reports setup later.
    stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
  }

  public void endConnection() {
  }

  public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
    List<SkuDetails> details = new ArrayList<>();
    for (String sku : params.skus)
      details.add(new SkuDetails(sku));
    responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
  }

  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    // The result reaches the listener before this method returns, and no purchase screen is shown.
    if (answerPurchased)
      listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
          Collections.singletonList(new Purchase(params.skuDetails.getSku())));
    else listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
    return new BillingResult(BillingResponseCode.OK);
  }

  public static class Builder {
    private PurchasesUpdatedListener listener;

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder enablePendingPurchases() {
      return this;
    }

    public BillingClient build() {
      return new BillingClient(listener);
    }
  }

  public interface BillingResponseCode {
    int OK = 0;
    int USER_CANCELED = 1;
  }

  public interface SkuType {
    String SUBS = "subs";
  }
}
