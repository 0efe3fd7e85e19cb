/*
 * Wraps one horizontal shake of glareView in a Runnable so it can be posted; unlike GlareLoopTask
 * it does not repost itself, so it runs once.
 */
package app.effect;

import android.view.View;

import app.ui.anim.ViewAnimations;

import com.ib.addons.minecraft.activity.BillingActivity;

/** Starts the glare shake on a view of the paywall popup. */
public class GlareStartTask implements Runnable {
  public BillingActivity activity;
  public View glareView;

  public GlareStartTask(BillingActivity activity, View glareView) {
    this.activity = activity;
    this.glareView = glareView;
  }

  @Override
  public void run() {
    ViewAnimations.shakeHorizontally(glareView, 150F, 1800);
  }
}
