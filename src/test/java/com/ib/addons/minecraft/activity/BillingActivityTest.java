package com.ib.addons.minecraft.activity;

import static com.ib.addons.minecraft.TestSupport.raw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ib.addons.minecraft.TestSupport;
import com.ib.addons.minecraft.TestSupport.ConfigServer;
import com.ib.addons.minecraft.activity.main.MainActivity;
import com.shaders.seus.mods.addons.pe.graphic.high.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {
  static final String CONFIG = "{\"gifUrl\":\"$URLgiphy.gif\",\"premiumText\":\"Go\",\"subPremiumText\":\"All\",\"subButtonText\":\"Weekly\"}";

  @Before
  public void setUp() {
    TestSupport.setUpHost();
  }

  @After
  public void tearDown() {
    BillingClient.answerPurchasedInTests(false);
  }

  static BillingActivity open(boolean fromSplash) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class);
    return Robolectric.buildActivity(BillingActivity.class, intent.putExtra("intent.key.start.from.splash", fromSplash)).setup().get();
  }

  static String startedScreen(BillingActivity activity) {
    Intent next = shadowOf(activity).getNextStartedActivity();
    return next == null ? null : next.getComponent().getClassName();
  }

  static String text(TextView view) {
    return view.getText().toString();
  }

  @Test
  public void configFromTheServerIsSavedAndShownWithItsGif() throws Exception {
    try (ConfigServer server = new ConfigServer(CONFIG)) {
      BillingActivity activity = open(true);
      TestSupport.idleUntil(() -> activity.gifImage.getDrawable() instanceof GifDrawable);

      assertTrue(activity.gifImage.getDrawable() instanceof GifDrawable);
      assertEquals("Go", text(activity.premiumButtonText));
      assertEquals("All", text(activity.subPremiumText));
      assertEquals("Weekly", text(activity.subscribeButtonText));
      SharedPreferences saved = activity.mSharedPreferences;
      assertEquals(server.url + "giphy.gif", saved.getString("addons.shared.preference.key.gif.url", null));
      assertEquals("Go", saved.getString("addons.billing.text_premium", null));
      assertEquals("All", saved.getString("addons.billing.text_sub_premium", null));
      assertEquals("Weekly", saved.getString("addons.billing.text_sub_button_premium", null));
    }
  }

  @Test
  public void configWithoutGifUrlShowsTheBundledGifAndKeepsMissingTexts() throws Exception {
    try (ConfigServer server = new ConfigServer("{\"premiumText\":\"Go\"}")) {
      BillingActivity activity = open(true);
      TestSupport.idleUntil(() -> "Go".equals(text(activity.premiumButtonText)));

      assertEquals("Go", text(activity.premiumButtonText));
      assertEquals(R.raw.giphy, shadowOf(activity.gifImage.getDrawable()).getCreatedFromResId());
      assertEquals(activity.getString(R.string.text_sub_premium), text(activity.subPremiumText));
    }
  }

  @Test
  public void offlineMakesNoRequestShowsTheErrorAndSavedTextsAndBuysNothing() throws Exception {
    try (ConfigServer server = new ConfigServer(CONFIG)) {
      Context context = RuntimeEnvironment.getApplication();
      context.getSharedPreferences("addons.shared.preference.value", 0).edit().putString("addons.billing.text_premium", "Saved").apply();
      shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
      BillingClient.answerPurchasedInTests(true);
      BillingActivity activity = open(true);
      String error = activity.getString(R.string.text_internet_connection_error);
      assertEquals(error, text(activity.infoText));
      activity.infoText.setText("");
      activity.findViewById(R.id.btn_billing_premium).performClick();
      Thread.sleep(300);
      ShadowLooper.idleMainLooper();

      assertEquals(0, server.requests.get());
      assertEquals("Saved", text(activity.premiumButtonText));
      assertEquals(error, text(activity.infoText));
      assertEquals(R.raw.giphy, shadowOf(activity.gifImage.getDrawable()).getCreatedFromResId());
      assertFalse(activity.billingManager.isPremium());
    }
  }

  @Test
  public void policyLinksShowTheirTextAndHighlightOnlyTheTappedOne() throws Exception {
    BillingActivity activity = open(true);
    TextView privacy = activity.findViewById(R.id.billing_text_privacy_polity);
    TextView terms = activity.findViewById(R.id.billing_text_terms_of_use);
    TextView subscription = activity.findViewById(R.id.billing_text_subscription_info);
    int accent = activity.getResources().getColor(R.color.colorAccent);
    assertEquals(raw("subscription_info"), text(activity.infoText));
    assertEquals(accent, subscription.getCurrentTextColor());

    privacy.performClick();
    assertEquals(raw("privacy_policy"), text(activity.infoText));
    assertEquals(accent, privacy.getCurrentTextColor());
    assertEquals(Color.WHITE, subscription.getCurrentTextColor());

    terms.performClick();
    assertEquals(raw("terms_of_use"), text(activity.infoText));
    assertEquals(accent, terms.getCurrentTextColor());
    assertEquals(Color.WHITE, privacy.getCurrentTextColor());

    assertEquals(View.INVISIBLE, activity.closeButton.getVisibility());
    assertEquals(View.VISIBLE, open(false).closeButton.getVisibility());
  }

  @Test
  public void unpaidPurchaseKeepsThePaywall() {
    BillingActivity activity = open(true);
    activity.findViewById(R.id.btn_billing_premium).performClick();

    assertFalse(activity.isFinishing());
    assertNull(startedScreen(activity));
    assertFalse(activity.billingManager.isPremium());
  }

  @Test
  public void paidPurchaseFromTheSplashOpensTheMainScreenAndIsRemembered() {
    BillingClient.answerPurchasedInTests(true);
    BillingActivity activity = open(true);
    activity.findViewById(R.id.btn_billing_premium).performClick();

    assertTrue(activity.isFinishing());
    assertEquals(MainActivity.class.getName(), startedScreen(activity));
    assertTrue(open(false).billingManager.isPremium());
  }

  @Test
  public void paidPurchaseInThePopupNotFromTheSplashOnlyCloses() {
    BillingClient.answerPurchasedInTests(true);
    BillingActivity activity = open(false);
    activity.closeButton.performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_premium).performClick();

    assertTrue(activity.isFinishing());
    assertNull(startedScreen(activity));
    assertTrue(activity.billingManager.isPremium());
  }

  @Test
  public void closingThePopupLeavesToTheMainScreenOnlyFromTheSplash() {
    BillingActivity activity = open(true);
    activity.closeButton.performClick();
    Dialog popup = ShadowDialog.getLatestDialog();
    View glare = popup.findViewById(R.id.view_popup_glare_effect);
    for (int i = 0; i < 9; i++)
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    assertTrue(glare.getTranslationX() > 0);

    popup.findViewById(R.id.btn_popup_close).performClick();
    assertFalse(popup.isShowing());
    assertTrue(activity.isFinishing());
    assertEquals(MainActivity.class.getName(), startedScreen(activity));

    BillingActivity notFromSplash = open(false);
    notFromSplash.closeButton.performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_close).performClick();
    assertTrue(notFromSplash.isFinishing());
    assertNull(startedScreen(notFromSplash));
  }
}
