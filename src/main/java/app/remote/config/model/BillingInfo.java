package app.remote.config.model;

/**
 * The start-up config that the paywall shows; each value may be missing (null).
 */
public class BillingInfo {
  public String gifUrl;
  public String premiumText;
  public String subPremiumText;
  public String subButtonText;
}
