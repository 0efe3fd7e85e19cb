/*
 * Launch screen that waits 400 ms and then routes to MainActivity for premium users or to
 * BillingActivity in splash mode for everyone else.
 */
package com.ib.addons.minecraft.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.BillingManager;

import com.ib.addons.minecraft.activity.main.MainActivity;
import com.shaders.seus.mods.addons.pe.graphic.high.R;

public class SplashActivity extends AppCompatActivity {

  public BillingManager billingManager;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    billingManager = new BillingManager(SplashActivity.this);
    // The Handler is not kept, so the delayed call still runs if the activity is destroyed within
    // 400 ms.
    new Handler().postDelayed(this::openNextScreen, 400);
  }

  /**
   * Premium status is read when the delay ends, not when the screen is created.
   */
  public final void openNextScreen() {
    if (billingManager.isPremium())
      MainActivity.start(SplashActivity.this);
    else BillingActivity.start(this, true);
    // Finishing removes the splash screen from the back stack, so Back never returns to it.
    finish();
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (billingManager != null)
      billingManager.release();
  }

}
