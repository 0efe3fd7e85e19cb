/*
 * Retrofit call that fetches billing_info.json, relative to the base URL, as a BillingInfo.
 */
package app.remote.config;

import app.remote.config.model.BillingInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface StartupConfigApi {
  @GET("billing_info.json")
  Call<BillingInfo> getBillingInfo();
}
