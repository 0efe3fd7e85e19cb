/*
 * Drives BillingActivity through config loading, offline mode, policy links, purchases and the
 * close popup. Each test starts from setUpHost, so purchases answer unpaid until a test switches
 * them. ConfigServer tests point the config URL at a local server for the length of the try block.
 */
package com.ib.addons.minecraft.activity;

import static com.ib.addons.minecraft.TestSupport.raw;
import static com.ib.addons.minecraft.TestSupport.startedScreen;
import static com.ib.addons.minecraft.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
  /**
   * The gif address is built from $URL, so it points back at the same test server.
   */
  static final String CONFIG = "{\"gifUrl\":\"$URLgiphy.gif\",\"premiumText\":\"Go\",\"subPremiumText\":\"All\",\"subButtonText\":\"Weekly\"}";
  static final String MAIN = MainActivity.class.getName();

  @Before
  public void setUp() {
    TestSupport.setUpHost();
  }

  /**
   * fromSplash goes into the splash extra, which decides where the screen goes after a purchase or
   * close and whether the close button shows.
   */
  static BillingActivity open(boolean fromSplash) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class);
    return Robolectric.buildActivity(BillingActivity.class, intent.putExtra("intent.key.start.from.splash", fromSplash)).setup().get();
  }

  @Test
  public void configFromTheServerIsSavedAndShownWithItsGif() throws Exception {
    try (ConfigServer server = new ConfigServer(CONFIG)) {
      BillingActivity activity = open(true);
      // Waits until the GIF served by the test server has been loaded into the image view.
      TestSupport.idleUntil(() -> activity.gifImage.getDrawable() instanceof GifDrawable);

      assertTrue(activity.gifImage.getDrawable() instanceof GifDrawable);
      assertEquals("All", text(activity, R.id.tv_sub_premium));
      assertEquals("Weekly", text(activity, R.id.tv_sub_billing_button));
      // The loaded values are also written to the activity's preferences, and the stored gif
      // address includes the server's own port.
      assertEquals(server.url + "giphy.gif", activity.mSharedPreferences.getString("addons.shared.preference.key.gif.url", null));
      assertEquals("Weekly", activity.mSharedPreferences.getString("addons.billing.text_sub_button_premium", null));
    }
  }

  @Test
  public void configWithoutGifUrlShowsTheBundledGifAndKeepsMissingTexts() throws Exception {
    // The config carries only premiumText. The button text changes, the image falls back to the
    // bundled GIF resource, and the other texts keep their string resources.
    try (ConfigServer server = new ConfigServer("{\"premiumText\":\"Go\"}")) {
      BillingActivity activity = open(true);
      TestSupport.idleUntil(() -> "Go".equals(text(activity, R.id.tv_btn_premium)));

      assertEquals("Go", text(activity, R.id.tv_btn_premium));
      assertEquals(R.raw.giphy, shadowOf(activity.gifImage.getDrawable()).getCreatedFromResId());
      assertEquals(activity.getString(R.string.text_sub_premium), text(activity, R.id.tv_sub_premium));
    }
  }

  @Test
  public void offlineMakesNoRequestShowsTheErrorAndSavedTextsAndBuysNothing() throws Exception {
    try (ConfigServer server = new ConfigServer(CONFIG)) {
      Context context = RuntimeEnvironment.getApplication();
      // A text saved in an earlier run must show when no config can be fetched.
      context.getSharedPreferences("addons.shared.preference.value", 0).edit().putString("addons.billing.text_premium", "Saved").apply();
      // With no active network, Utils.isNetworkAvailable returns false.
      shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
      // Purchases would answer paid here, so isPremium staying false shows that the button did not
      // buy while offline.
      BillingClient.answerPurchasedInTests(true);
      BillingActivity activity = open(true);
      String error = activity.getString(R.string.text_internet_connection_error);
      assertEquals(error, text(activity, R.id.tv_billing_info));
      // Clearing the info text shows that tapping the button writes the connection error again.
      activity.infoText.setText("");
      activity.findViewById(R.id.btn_billing_premium).performClick();
      // Gives background work time to finish before the looper runs its callbacks.
      Thread.sleep(300);
      ShadowLooper.idleMainLooper();

      assertEquals(0, server.requests.get());
      assertEquals(error, text(activity, R.id.tv_billing_info));
      assertEquals("Saved", text(activity, R.id.tv_btn_premium));
      assertEquals(R.raw.giphy, shadowOf(activity.gifImage.getDrawable()).getCreatedFromResId());
      assertFalse(activity.billingManager.isPremium());
    }
  }

  @Test
  public void policyLinksShowTheirTextAndHighlightOnlyTheTappedOne() throws Exception {
    BillingActivity activity = open(true);
    TextView privacy = activity.findViewById(R.id.billing_text_privacy_polity);
    TextView subscription = activity.findViewById(R.id.billing_text_subscription_info);
    int accent = activity.getResources().getColor(R.color.colorAccent);
    // The subscription text and its link are selected when the paywall opens.
    assertEquals(raw("subscription_info"), text(activity, R.id.tv_billing_info));
    assertEquals(accent, subscription.getCurrentTextColor());
    privacy.performClick();
    assertEquals(raw("privacy_policy"), text(activity, R.id.tv_billing_info));
    assertEquals(accent, privacy.getCurrentTextColor());
    // Selecting one link resets the others to white.
    assertEquals(Color.WHITE, subscription.getCurrentTextColor());
    activity.findViewById(R.id.billing_text_terms_of_use).performClick();
    assertEquals(raw("terms_of_use"), text(activity, R.id.tv_billing_info));

    // The close button is hidden when the paywall opens from the splash and shown otherwise.
    assertEquals(View.INVISIBLE, activity.closeButton.getVisibility());
    assertEquals(View.VISIBLE, open(false).closeButton.getVisibility());
  }

  @Test
  public void unpaidPurchaseKeepsThePaywallAndPaidOneFromTheSplashOpensTheMainScreen() {
    BillingActivity activity = open(true);
    // setUpHost left purchases answering unpaid, so this click keeps the paywall open and saves
    // nothing.
    activity.findViewById(R.id.btn_billing_premium).performClick();
    assertFalse(activity.isFinishing());
    assertFalse(activity.billingManager.isPremium());

    BillingClient.answerPurchasedInTests(true);
    activity.findViewById(R.id.btn_billing_premium).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(MAIN, startedScreen(activity));
    // A freshly opened paywall reads the saved premium flag.
    assertTrue(open(false).billingManager.isPremium());
  }

  @Test
  public void paidPurchaseInThePopupNotFromTheSplashOnlyCloses() {
    BillingClient.answerPurchasedInTests(true);
    BillingActivity activity = open(false);
    // The close button opens a popup with its own premium button; a paid purchase there finishes
    // the paywall without starting another screen.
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
    // 900 ms of looper time lets the popup's glare shake move its view.
    for (int i = 0; i < 9; i++)
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    assertTrue(popup.findViewById(R.id.view_popup_glare_effect).getTranslationX() > 0);
    popup.findViewById(R.id.btn_popup_close).performClick();
    assertFalse(popup.isShowing());
    assertTrue(activity.isFinishing());
    assertEquals(MAIN, startedScreen(activity));

    // Outside the splash, closing the popup only finishes the paywall.
    activity = open(false);
    activity.closeButton.performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_close).performClick();
    assertTrue(activity.isFinishing());
    assertNull(startedScreen(activity));
  }
}
