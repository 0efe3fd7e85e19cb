package com.ib.addons.minecraft.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ib.addons.minecraft.TestSupport;
import com.ib.addons.minecraft.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  @Test
  public void launcherOpensThePaywallInSplashModeForAnUnpaidUser() throws Exception {
    Activity screen = TestSupport.launch();
    assertTrue(screen instanceof BillingActivity);
    assertTrue(((BillingActivity) screen).startedFromSplash);
  }

  @Test
  public void launcherOpensTheMainScreenOnceBought() throws Exception {
    TestSupport.setUpHost();
    TestSupport.buyPremium();
    assertTrue(TestSupport.launch() instanceof MainActivity);
  }
}
