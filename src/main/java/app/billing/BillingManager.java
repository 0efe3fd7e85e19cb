/*
 * Wraps a BillingClient that reports purchase results back to this object as its
 * PurchasesUpdatedListener. Call connect first and act in its onReady. purchase then looks up the
 * subscription and launches the store flow, and every outcome, a failed lookup included, ends in
 * onPurchasesUpdated. A purchase found there sets a flag in private preferences, so isPremium
 * stays true for later instances and later app runs. The result also goes to purchaseListener when
 * one is set.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Buys the premium subscription through the store's billing service and remembers a purchase of
 * productId, which isPremium() reports from then on.
 */
public class BillingManager implements PurchasesUpdatedListener {
  /**
   * Only purchases whose SKU list contains this value count as bought in onPurchasesUpdated.
   */
  public String productId;
  /**
   * Optional; when it is null, results are still saved but not reported.
   */
  public PurchaseListener purchaseListener;
  public Activity activity;
  public BillingClient billingClient;
  public SharedPreferences preferences;

  public BillingManager(Activity activity) {
    this.activity = activity;
    preferences = activity.getSharedPreferences("addons.billing", Context.MODE_PRIVATE);
    // Registering this object as the listener makes every store purchase flow report to
    // onPurchasesUpdated.
    billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
  }

  public boolean isPremium() {
    return preferences.getBoolean("addons.billing.premium", false);
  }

  /** Runs onReady once the billing service is connected. */
  public void connect(Runnable onReady) {
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        // Any other setup result, and a later disconnect, run nothing, so onReady may never run.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
          onReady.run();
      }

      @Override
      public void onBillingServiceDisconnected() {
      }
    });
  }

  /** Starts the subscription purchase; its outcome goes to onPurchasesUpdated. */
  public void purchase(String productId) {
    SkuDetailsParams params = SkuDetailsParams.newBuilder()
        .setSkusList(Collections.singletonList(productId))
        .setType(BillingClient.SkuType.SUBS)
        .build();
    billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
      // On a failed query or an empty result the flow is not launched, and onPurchasesUpdated gets
      // a null list, so the listener hears false.
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
          && skuDetailsList != null && !skuDetailsList.isEmpty()) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
        billingClient.launchBillingFlow(activity, flowParams);
      } else onPurchasesUpdated(billingResult, null);
    });
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    boolean purchased = false;
    // One purchase in PURCHASED state that lists productId is enough to make the result true;
    // pending purchases do not count.
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
      for (Purchase purchase : purchases)
        purchased |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains(productId);
    // The flag is only ever set here and is never cleared.
    if (purchased)
      preferences.edit().putBoolean("addons.billing.premium", true).apply();
    if (purchaseListener != null)
      purchaseListener.onPurchaseResult(purchased);
  }

  public void release() {
    billingClient.endConnection();
  }

  public interface PurchaseListener {
    void onPurchaseResult(boolean purchased);
  }
}
