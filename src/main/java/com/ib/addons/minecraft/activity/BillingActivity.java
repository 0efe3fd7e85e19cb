/*
 * Subscription offer screen. It loads display texts and a GIF from the startup config when online,
 * caches them in SharedPreferences and starts a subscription purchase through BillingManager. A
 * close button opens a popup with a second purchase button. The launch flag decides whether the
 * close button is shown and whether MainActivity is opened on leaving. A Handler repeats the glare
 * shake every 3600 ms until the screen is destroyed.
 */
package com.ib.addons.minecraft.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.BillingManager;
import app.effect.GlareStartTask;
import app.remote.config.StartupConfigLoader;
import app.ui.anim.ViewAnimations;

import com.ib.addons.minecraft.activity.main.MainActivity;
import com.ib.addons.minecraft.util.Utils;
import com.ib.addons.minecraft.util.custom.TextViewOutline;
import com.shaders.seus.mods.addons.pe.graphic.high.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Экран, предлагающий подписаться на premium версию
 */

public class BillingActivity extends AppCompatActivity {

  /**
   * isSplashActivity is stored as an extra that onCreate reads into startedFromSplash.
   */
  public static void start(Context context, boolean isSplashActivity) {
    Intent intent = new Intent(context, BillingActivity.class);
    intent.putExtra("intent.key.start.from.splash", isSplashActivity);
    context.startActivity(intent);
  }

  /**
   * Defaults to true when the extra is missing. When true, showPolicy hides the close button and
   * leaving the screen opens MainActivity.
   */
  public boolean startedFromSplash;

  public BillingManager billingManager;
  public ImageButton closeButton;
  public TextView infoText;
  public GifImageView gifImage;
  public Handler handler;
  public Runnable glareRunnable;
  public SharedPreferences mSharedPreferences;
  public TextViewOutline premiumButtonText;
  public TextView subPremiumText;
  public TextView subscribeButtonText;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_billing);

    //Показываем экран версии старт или нет. Если нет, то кнопка крестик "закрыть" будет видна
    startedFromSplash = getIntent().getBooleanExtra("intent.key.start.from.splash", true);

    //Управление биллингом
    billingManager = new BillingManager(BillingActivity.this);
    // This one Handler runs both the repeating glare runnable and the popup's GlareStartTask.
    // onDestroy removes only the glare runnable.
    handler = new Handler();

    //Содержимое конфиг файла при запуске
    mSharedPreferences = getSharedPreferences("addons.shared.preference.value", MODE_PRIVATE);


    //View
    gifImage = findViewById(R.id.billing_gif_image);
    FrameLayout premiumButton = findViewById(R.id.btn_billing_premium);

    closeButton = findViewById(R.id.billing_btn_close);
    infoText = findViewById(R.id.tv_billing_info);

    premiumButtonText = findViewById(R.id.tv_btn_premium);
    subPremiumText = findViewById(R.id.tv_sub_premium);
    subscribeButtonText = findViewById(R.id.tv_sub_billing_button);

    View glareView = findViewById(R.id.view_billing_glare_effect);

    // Without a network connection, no config request is made and the bundled GIF is used.
    if (Utils.isNetworkAvailable(this)) {
      // The cast selects the BillingInfoListener constructor, because both constructors take a
      // single-method interface and a bare lambda would be ambiguous.
      new StartupConfigLoader((StartupConfigLoader.BillingInfoListener) billingInfo -> {
        String urlGif = billingInfo.gifUrl;
        String premiumText = billingInfo.premiumText;
        String subPremiumText = billingInfo.subPremiumText;
        String subButtonText = billingInfo.subButtonText;

        // All four values are saved, and a null value removes its key, so applySavedTexts later
        // leaves that layout text unchanged.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("addons.shared.preference.key.gif.url", billingInfo.gifUrl);
        editor.putString("addons.billing.text_premium", billingInfo.premiumText);
        editor.putString("addons.billing.text_sub_premium", billingInfo.subPremiumText);
        editor.putString("addons.billing.text_sub_button_premium", billingInfo.subButtonText);
        editor.apply();

        // A missing GIF URL in the response falls back to the bundled GIF, the same one used
        // offline.
        if (urlGif != null) {
          com.bumptech.glide.Glide.with(BillingActivity.this)
              .load(urlGif)
              .into(gifImage);
        } else
          gifImage.setImageResource(R.raw.giphy);

        if (premiumText != null)
          premiumButtonText.setText(premiumText);
        // The lambda's local subPremiumText shadows the field, so this.subPremiumText is needed to
        // reach the TextView.
        if (subPremiumText != null)
          this.subPremiumText.setText(subPremiumText);
        if (subButtonText != null)
          subscribeButtonText.setText(subButtonText);

      }).load();
    } else gifImage.setImageResource(R.raw.giphy);

    //Action
    premiumButton.setOnClickListener(view -> {
      // The network is checked again on every tap; without it, the purchase flow does not start.
      if (!Utils.isNetworkAvailable(BillingActivity.this)) {
        String error = getResources().getString(R.string.text_internet_connection_error);
        Utils.showMessage(BillingActivity.this, infoText, error);
        return;
      }
      final String productId = "com.shadesubshado";
      billingManager.productId = productId;
      // The listener is replaced on every tap. Only a true result closes the screen; a false
      // result leaves it open.
      billingManager.purchaseListener = purchased -> {
        if (purchased) {
          if (startedFromSplash)
            MainActivity.start(BillingActivity.this);

          finish();
        }
      };
      // purchase is passed to connect as its callback instead of being called right away.
      billingManager.connect(() -> billingManager.purchase(productId));
    });

    closeButton.setOnClickListener(view -> {
      Dialog popupDialog = new Dialog(BillingActivity.this);
      popupDialog.setContentView(R.layout.popup_billing);

      ImageButton dialogCloseButton = popupDialog.findViewById(R.id.btn_popup_close);
      // Dismisses the dialog before finishing. Opens the main screen only when launched from
      // splash; otherwise finishing returns to the screen that opened this one.
      dialogCloseButton.setOnClickListener(view1 -> {
        popupDialog.dismiss();

        if (startedFromSplash)
          MainActivity.start(BillingActivity.this);

        finish();
      });

      FrameLayout dialogPremiumButton = popupDialog.findViewById(R.id.btn_popup_premium);
      dialogPremiumButton.setOnClickListener(view1 -> {
        // This is the same purchase flow as the main button, but without the network check.
        final String productId = "com.shadesubshado";
        billingManager.productId = productId;
        billingManager.purchaseListener = purchased -> {
          if (purchased) {
            if (startedFromSplash)
              MainActivity.start(BillingActivity.this);

            finish();
          }
        };
        billingManager.connect(() -> billingManager.purchase(productId));
      });

      View dialogGlareView = popupDialog.findViewById(R.id.view_popup_glare_effect);
      handler.post(new GlareStartTask(this, dialogGlareView));

      Animation glareAnimation = AnimationUtils.loadAnimation(BillingActivity.this, R.anim.glare);
      dialogGlareView.startAnimation(glareAnimation);

      //Анимации
      ViewAnimations.playButtonAnimation(this, dialogPremiumButton, 3000);

      // The transparent background lets the popup layout's own shape show without the default
      // window frame.
      Window window = popupDialog.getWindow();
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      popupDialog.show();
    });

    //Runnable
    glareRunnable = new Runnable() {
      @Override
      public void run() {
        ViewAnimations.shakeHorizontally(glareView, 150F, 1800);
        // Reschedules itself every 3600 ms, twice the 1800 ms period passed to shakeHorizontally,
        // and keeps running until onDestroy removes it.
        handler.postDelayed(this, 3600);
      }
    };
    handler.post(glareRunnable);

    Animation glareAnimation = AnimationUtils.loadAnimation(BillingActivity.this, R.anim.glare);
    glareView.startAnimation(glareAnimation);

    //Анимации
    ViewAnimations.playButtonAnimation(this, premiumButton, 3000);

    TextView billingTextPrivacyPolicy = findViewById(R.id.billing_text_privacy_polity);
    TextView billingTextTerms = findViewById(R.id.billing_text_terms_of_use);
    TextView billingSubInfo = findViewById(R.id.billing_text_subscription_info);
    billingTextPrivacyPolicy.setOnClickListener(view -> {
      billingTextPrivacyPolicy.setTextColor(getResources().getColor(R.color.colorAccent));
      billingSubInfo.setTextColor(getResources().getColor(android.R.color.white));
      billingTextTerms.setTextColor(getResources().getColor(android.R.color.white));

      showPolicy(R.raw.privacy_policy);
    });

    billingSubInfo.setOnClickListener(view -> {
      billingTextPrivacyPolicy.setTextColor(getResources().getColor(android.R.color.white));
      billingSubInfo.setTextColor(getResources().getColor(R.color.colorAccent));
      billingTextTerms.setTextColor(getResources().getColor(android.R.color.white));

      showPolicy(R.raw.subscription_info);
    });
    // Selects the subscription info tab on start: it highlights it, loads its text and sets the
    // close button's visibility through showPolicy.
    billingSubInfo.callOnClick();
    // Shown after the first policy text, which would otherwise replace it at once.
    if (!Utils.isNetworkAvailable(this)) {
      String error = getResources().getString(R.string.text_internet_connection_error);
      Utils.showMessage(this, infoText, error);
    }

    billingTextTerms.setOnClickListener(view -> {
      billingSubInfo.setTextColor(getResources().getColor(android.R.color.white));
      billingTextPrivacyPolicy.setTextColor(getResources().getColor(android.R.color.white));
      billingTextTerms.setTextColor(getResources().getColor(R.color.colorAccent));

      showPolicy(R.raw.terms_of_use);
    });

    // Runs before the enqueued config response can arrive. Cached texts from an earlier run show
    // first, and fresh values from the response overwrite them later.
    applySavedTexts();
  }

  public void applySavedTexts() {
    String premiumButton = mSharedPreferences.getString("addons.billing.text_premium", null);
    String subPremiumButton = mSharedPreferences.getString("addons.billing.text_sub_premium", null);
    String subButton = mSharedPreferences.getString("addons.billing.text_sub_button_premium", null);

    if (premiumButton != null)
      premiumButtonText.setText(premiumButton);
    if (subPremiumButton != null)
      subPremiumText.setText(subPremiumButton);
    if (subButton != null)
      subscribeButtonText.setText(subButton);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Assumes onCreate assigned billingManager, which it does before any other setup.
    billingManager.release();

    if (glareRunnable != null)
      handler.removeCallbacks(glareRunnable);
  }

  /**
   * infoText holds both the policy texts and error messages, so a tab click replaces any error
   * shown.
   */
  public void showPolicy(int raw) {
    String policyText = Utils.readRawText(BillingActivity.this, raw);
    infoText.setText(policyText);

    // INVISIBLE rather than GONE keeps the button's space in the layout.
    if (startedFromSplash)
      closeButton.setVisibility(View.INVISIBLE);
    else closeButton.setVisibility(View.VISIBLE);
  }

}
