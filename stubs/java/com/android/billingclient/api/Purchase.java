// Billing service stand-in (see BillingClient).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {
  private final String sku;

  Purchase(String sku) {
    this.sku = sku;
  }

  public int getPurchaseState() {
    // Always PURCHASED here, where the real class may also report PENDING.
    return PurchaseState.PURCHASED;
  }

  public ArrayList<String> getSkus() {
    return new ArrayList<>(Collections.singletonList(sku));
  }

  public interface PurchaseState {
    int PURCHASED = 1;
  }
}
