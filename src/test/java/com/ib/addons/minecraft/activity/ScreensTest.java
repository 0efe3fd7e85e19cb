/*
 * Checks the other screens and how they hand over to each other: the launcher chain with and
 * without premium, the main list, the settings buttons and glare loop, and the info screen's
 * models. Every test starts from setUpHost, so frames follow the looper clock and purchases answer
 * unpaid.
 */
package com.ib.addons.minecraft.activity;

import static com.ib.addons.minecraft.TestSupport.raw;
import static com.ib.addons.minecraft.TestSupport.startedScreen;
import static com.ib.addons.minecraft.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.ib.addons.minecraft.TestSupport;
import com.ib.addons.minecraft.activity.main.MainActivity;
import com.shaders.seus.mods.addons.pe.graphic.high.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  @Before
  public void setUp() {
    TestSupport.setUpHost();
  }

  /**
   * Builds a fresh main screen and waits until its page task has set the adapter.
   */
  static ListView shaderList() throws InterruptedException {
    ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list_shaders);
    TestSupport.idleUntil(() -> list.getAdapter() != null);
    return list;
  }

  static SettingsActivity settings() {
    return Robolectric.buildActivity(SettingsActivity.class).setup().get();
  }

  @Test
  public void launcherOpensThePaywallInSplashModeUnpaidAndTheMainScreenOnceBought() throws Exception {
    Activity screen = TestSupport.launch();
    // Without a purchase, the launch chain ends on the paywall opened in splash mode.
    assertTrue(((BillingActivity) screen).startedFromSplash);
    TestSupport.buyPremium();
    // After buying, the saved flag makes the chain end on the main screen.
    assertTrue(TestSupport.launch() instanceof MainActivity);
  }

  @Test
  public void mainScreenListsOnePageOfStoredShadersAndOpensSettings() throws Exception {
    assertEquals(0, shaderList().getAdapter().getCount());
    TestSupport.save(1, 60, "Shader ");
    ListView list = shaderList();
    // 60 rows are stored, but the main screen loads one page of 50, starting at id 1.
    assertEquals(50, list.getAdapter().getCount());
    assertEquals("Shader 1", list.getAdapter().getItem(0));

    Activity main = (Activity) list.getContext();
    main.findViewById(R.id.btn_settings).performClick();
    assertEquals(SettingsActivity.class.getName(), startedScreen(main));
  }

  @Test
  public void settingsOpenEachInfoScreenAndThePaywallForResult() {
    SettingsActivity settings = settings();
    int[] buttons = {R.id.btn_privacy_policy, R.id.btn_terms_of_use, R.id.btn_help};
    for (int i = 0; i < buttons.length; i++) {
      settings.findViewById(buttons[i]).performClick();
      Intent info = shadowOf(settings).getNextStartedActivity();
      assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
      // Privacy, terms and help pass models 2, 3 and 1 in the model extra.
      assertEquals(new int[] {2, 3, 1}[i], info.getIntExtra("minecraft.addons.intent.key.model.activity", 0));
    }
    settings.premiumButton.performClick();
    // The premium button opens the paywall for a result, with request code 202.
    assertEquals(202, shadowOf(settings).getNextStartedActivityForResult().requestCode);
  }

  @Test
  public void settingsHidePremiumOnReturnOnceBoughtAndForAPremiumUser() {
    SettingsActivity settings = settings();
    settings.premiumButton.performClick();
    Intent paywall = shadowOf(settings).getNextStartedActivityForResult().intent;
    // Opened from settings, the paywall is not in splash mode. The default of true makes this
    // assertion fail if the extra is absent.
    assertFalse(paywall.getBooleanExtra("intent.key.start.from.splash", true));
    TestSupport.buyPremium();
    // After the OK result, with premium bought, settings hide the button and cancel the glare
    // callback.
    shadowOf(settings).receiveResult(paywall, Activity.RESULT_OK, null);
    assertEquals(View.INVISIBLE, settings.premiumButton.getVisibility());
    assertFalse(settings.handler.hasCallbacks(settings.glareRunnable));
    // A new settings screen hides the button from the start.
    assertEquals(View.INVISIBLE, settings().premiumButton.getVisibility());
  }

  @Test
  public void settingsGlareShakesAndRepeatsUntilTheScreenIsDestroyed() {
    ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    SettingsActivity settings = controller.get();
    for (int i = 0; i < 9; i++)
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    assertTrue(settings.glareImage.getTranslationX() > 0);
    assertTrue(settings.handler.hasCallbacks(settings.glareRunnable));
    // Destroying the screen must remove the pending glare callback.
    controller.destroy();
    assertFalse(settings.handler.hasCallbacks(settings.glareRunnable));
  }

  @Test
  public void infoScreenShowsTheTextAndTitleOfItsModelAndClosesOnUp() throws Exception {
    // Models 2, 3 and 1 map to privacy, terms and help. With no extra, written as 0 here, the
    // screen shows help.
    int[] models = {2, 3, 1, 0};
    String[] texts = {"privacy_policy", "terms_of_use", "help", "help"};
    int[] titles = {R.string.name_privacy_policy, R.string.name_terms_of_use, R.string.name_help, R.string.name_help};
    InfoActivity info = null;
    for (int i = 0; i < models.length; i++) {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
      if (models[i] != 0)
        intent.putExtra("minecraft.addons.intent.key.model.activity", models[i]);
      info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
      assertEquals(raw(texts[i]), text(info, R.id.text_activity_info));
      assertEquals(info.getString(titles[i]), text(info, R.id.toolbar_activity_info_text_name));
    }
    assertNotNull(((Toolbar) info.findViewById(R.id.toolbar_activity_info)).getNavigationIcon());
    // Up navigation reports that it was handled and finishes the screen.
    assertTrue(info.onSupportNavigateUp());
    assertTrue(info.isFinishing());
  }
}
