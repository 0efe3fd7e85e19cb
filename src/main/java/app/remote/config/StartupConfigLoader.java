package app.remote.config;

import c.d.b.e_2;

import app.data.model.ShaderDetail;
import app.remote.config.model.BillingInfo;

import h.d_2;
import h.n;
import h.o;
import h.q;

import java.util.List;

/**
 * load() reports only through infoListener; the ShaderDetailListener constructor leaves
 * infoListener null.
 */
public class StartupConfigLoader {

  public ShaderDetailListener detailListener;
  public BillingInfoListener infoListener;

  public StartupConfigLoader(BillingInfoListener infoListener) {
    this.infoListener = infoListener;
  }

  public StartupConfigLoader(ShaderDetailListener detailListener) {
    this.detailListener = detailListener;
  }

  public void load() {
    try {
      o.b_2 builder = new o.b_2();
      builder.a("https://config.example/files/shaders/v2onstart/");

      e_2 gson = new e_2();
      h.r.a.a_2 converterFactory = new h.r.a.a_2(gson);
      List<h.e_2.a_2> converterFactories = builder.d_4;
      q.a(converterFactory, "factory == null");
      converterFactories.add(converterFactory);

      o retrofit = builder.a();
      StartupConfigApi master = retrofit.a(StartupConfigApi.class);
      h.b_2<BillingInfo> add = master.getBillingInfo();
      add.a(new d_2<BillingInfo>() {

        @Override
        public void a(h.b_2<BillingInfo> call, n<BillingInfo> response) {
          try {
            // Only a non-null result reaches the listener; a NullPointerException from a null
            // infoListener is caught and printed.
            BillingInfo billingInfo = response.b;

            if (billingInfo != null) infoListener.onBillingInfoLoaded(billingInfo);
          } catch (NullPointerException ex) {
            ex.printStackTrace();
          }
        }

        // This overload receives a Throwable and does nothing, so the listener is not called on
        // that path.
        @Override
        public void a(h.b_2<BillingInfo> call, Throwable t) {
        }


      });
    } catch (Exception e) {
      // Errors while building the request are printed and swallowed; the caller is not told.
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
