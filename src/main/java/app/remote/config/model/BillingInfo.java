/*
 * Paywall texts and GIF address; the JSON keys of the test config match these field names.
 */
package app.remote.config.model;

public class BillingInfo {
  public String gifUrl;
  public String premiumText;
  public String subPremiumText;
  public String subButtonText;
}
