/*
 * Checks ViewAnimations on real views under Robolectric at xhdpi, where 1 dp is 2 px. It drives
 * the main looper clock and samples translation, duration and layout height.
 */
package app.ui.anim;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ViewAnimationsTest {
  final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  /**
   * Attaches the view at the given pixel size and idles 20 ms so the view is laid out before the
   * animation starts.
   */
  View show(View view, int width, int height) {
    FrameLayout root = new FrameLayout(activity);
    root.addView(view, new FrameLayout.LayoutParams(width, height));
    activity.setContentView(root);
    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    return view;
  }

  @Test
  public void buttonAnimationIsSetAndItsAnimatorRunsForTheGivenTime() {
    View button = new View(activity);
    ViewAnimations.playButtonAnimation(activity, button, 3000);
    // The view animation runs for 600 ms, while the property animator takes the 3000 ms that were
    // passed in.
    assertEquals(600, button.getAnimation().getDuration());
    assertEquals(3000, button.animate().getDuration());
  }

  @Test
  public void shakeGoesOutAndBackOnceAndStops() {
    // With the choreographer paused, frames follow the looper clock, so each 50 ms idle advances
    // the animation.
    ShadowChoreographer.setPaused(true);
    List<Float> placed = new ArrayList<>();
    View view = show(new View(activity) {
      @Override
      public void setTranslationX(float translationX) {
        placed.add(translationX);
        super.setTranslationX(translationX);
      }
    }, 200, 50);
    ViewAnimations.shakeHorizontally(view, 150F, 1800);
    float furthest = 0;
    for (int i = 0; i < 100; i++) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      furthest = Math.max(furthest, view.getTranslationX());
    }
    assertEquals(Arrays.asList(-50F, -350F), placed);
    assertEquals(150F, furthest, 0.5F);
  }

  @Test
  public void collapseShrinksOverOneMillisecondPerDpAndEndsGone() {
    // 300 px at xhdpi is 150 dp, so the collapse takes 150 ms. At 75 ms the height is half, 150
    // px, and at 150 ms the view is GONE.
    View view = show(new View(activity), 100, 300);
    ViewAnimations.collapse(view);
    Animation animation = view.getAnimation();
    assertEquals(150, animation.getDuration());
    animation.setStartTime(0);
    animation.getTransformation(75, new Transformation());
    assertEquals(150, view.getLayoutParams().height);
    animation.getTransformation(150, new Transformation());
    assertEquals(View.GONE, view.getVisibility());
  }
}
