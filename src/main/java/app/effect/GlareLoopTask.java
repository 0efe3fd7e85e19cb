/*
 * Each run shakes glareImage and reposts itself on the activity's handler, so the loop ends only
 * when that callback is removed from the handler.
 */
package app.effect;

import app.ui.anim.ViewAnimations;

import com.ib.addons.minecraft.activity.SettingsActivity;

/** Shakes the settings screen's glare image, then again every 3600 ms until removed. */
public class GlareLoopTask implements Runnable {
  public SettingsActivity activity;

  public GlareLoopTask(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ViewAnimations.shakeHorizontally(activity.glareImage, 150F, 1800);
    activity.handler.postDelayed(this, 3600);
  }
}
