/*
 * Fetches billing display settings over HTTP with Retrofit and Gson, and passes the parsed
 * BillingInfo to a listener. Callers construct it with a listener and call load, which builds a
 * new Retrofit client and enqueues the request asynchronously.
 */
package app.remote.config;

import com.google.gson.Gson;

import app.data.model.ShaderDetail;
import app.remote.config.model.BillingInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StartupConfigLoader {

  /**
   * Only the ShaderDetailListener constructor sets this field, and load never reads it.
   */
  public ShaderDetailListener detailListener;
  public BillingInfoListener infoListener;

  /**
   * Each constructor sets only one listener and leaves the other null.
   */
  public StartupConfigLoader(BillingInfoListener infoListener) {
    this.infoListener = infoListener;
  }

  public StartupConfigLoader(ShaderDetailListener detailListener) {
    this.detailListener = detailListener;
  }

  public void load() {
    try {
      Retrofit.Builder builder = new Retrofit.Builder();
      // The base URL can be overridden by the startup.config.url system property; otherwise the
      // built-in default is used.
      builder.baseUrl(System.getProperty("startup.config.url", "https://config.example/files/shaders/v2onstart/"));

      Gson gson = new Gson();
      GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
      builder.addConverterFactory(converterFactory);

      Retrofit retrofit = builder.build();
      StartupConfigApi api = retrofit.create(StartupConfigApi.class);
      // enqueue returns at once, and on Android Retrofit calls the callback on the main thread.
      api.getBillingInfo().enqueue(new Callback<BillingInfo>() {

        @Override
        public void onResponse(Call<BillingInfo> call, Response<BillingInfo> response) {
          try {
            BillingInfo billingInfo = response.body();

            // A null body, which Retrofit returns for non-2xx responses, skips the listener.
            if (billingInfo != null) infoListener.onBillingInfoLoaded(billingInfo);
          } catch (NullPointerException ex) {
            ex.printStackTrace();
          }
        }

        // onFailure receives a Throwable and does nothing, so the listener is not called on that
        // path.
        @Override
        public void onFailure(Call<BillingInfo> call, Throwable t) {
        }


      });
    } catch (Exception e) {
      // If building the client or the request fails, the error is only printed and no listener is
      // called.
      e.printStackTrace();
    }
  }

  public interface ShaderDetailListener {
    void onDetailLoaded(ShaderDetail detail);
  }

  public interface BillingInfoListener {
    void onBillingInfoLoaded(BillingInfo billingInfo);
  }
}
