/*
 * Settings screen with buttons that open InfoActivity for help, privacy policy or terms of use,
 * and a premium button that opens BillingActivity. The premium button and its glare and pulse
 * animations appear only for non-premium users. They are hidden again when the user comes back
 * from the billing screen with premium active.
 */
package com.ib.addons.minecraft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.BillingManager;
import app.effect.GlareLoopTask;
import app.ui.anim.ViewAnimations;

import com.shaders.seus.mods.addons.pe.graphic.high.R;

public class SettingsActivity extends AppCompatActivity {
  /**
   * Runs the GlareLoopTask. onDestroy removes it from this Handler so it stops when the screen
   * closes.
   */
  public Handler handler;
  public Runnable glareRunnable;
  public ImageView glareImage;
  public FrameLayout premiumButton;
  public BillingManager billingManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);

    Toolbar toolbar = findViewById(R.id.toolbar_activity_settings);
    toolbar.setNavigationIcon(R.drawable.ic_back_button);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    billingManager = new BillingManager(this);
    handler = new Handler();

    //View
    FrameLayout privacyPolicyButton = findViewById(R.id.btn_privacy_policy);
    FrameLayout termsOfUseButton = findViewById(R.id.btn_terms_of_use);
    FrameLayout helpButton = findViewById(R.id.btn_help);
    premiumButton = findViewById(R.id.btn_premium);
    glareImage = findViewById(R.id.view_settings_glare_effect);

    //Action
    privacyPolicyButton.setOnClickListener(view -> {
      // Code 2 selects the privacy policy; help uses 1 and terms use 3.
      InfoActivity.start(SettingsActivity.this, 2);
    });

    termsOfUseButton.setOnClickListener(view -> {
      InfoActivity.start(SettingsActivity.this, 3);
    });

    helpButton.setOnClickListener(view -> {
      InfoActivity.start(SettingsActivity.this, 1);
    });

    premiumButton.setOnClickListener(view -> {
      Intent intent = new Intent(SettingsActivity.this, BillingActivity.class);
      // false shows the close button on the billing screen and keeps it from opening MainActivity,
      // so finishing it returns here.
      intent.putExtra("intent.key.start.from.splash", false);
      // Request code 202 is matched in onActivityResult.
      startActivityForResult(intent, 202);
    });

    // Premium status is read once on creation; later changes are picked up only in
    // onActivityResult.
    if (billingManager.isPremium()) {
      if (glareRunnable != null)
        handler.removeCallbacks(glareRunnable);

      premiumButton.setVisibility(View.INVISIBLE);
    } else {
      premiumButton.setVisibility(View.VISIBLE);

      // Created only for non-premium users, so glareRunnable stays null otherwise and onDestroy
      // skips removal.
      glareRunnable = new GlareLoopTask(SettingsActivity.this);
      handler.post(glareRunnable);

      Animation glareAnimation = AnimationUtils.loadAnimation(SettingsActivity.this, R.anim.glare);
      glareImage.startAnimation(glareAnimation);

      ViewAnimations.playButtonAnimation(SettingsActivity.this, premiumButton, 3000);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Guards against a null manager, although onCreate always assigns it.
    if (billingManager != null)
      billingManager.release();

    if (glareRunnable != null)
      handler.removeCallbacks(glareRunnable);
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // resultCode is ignored. Premium status is checked directly, so the button is hidden after any
    // return from the billing screen once premium is active.
    if (requestCode == 202 && billingManager.isPremium()) {
      if (glareRunnable != null)
        handler.removeCallbacks(glareRunnable);

      // Stops the running pulse animation before hiding the button.
      premiumButton.clearAnimation();
      premiumButton.clearFocus();
      premiumButton.setVisibility(View.INVISIBLE);
    }
  }
}
