/*
 * Static helpers that animate views. playButtonAnimation attaches the button animation resource.
 * shakeHorizontally slides a view twice through its shared ViewPropertyAnimator. collapse shrinks
 * a view's height to zero and then removes it from layout.
 */
package app.ui.anim;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.shaders.seus.mods.addons.pe.graphic.high.R;

public class ViewAnimations {

  /**
   * durationMillis sets the duration of the view's property animator, not a start delay.
   */
  public static void playButtonAnimation(Context context, View buttonView, long durationMillis) {
    Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
    buttonView.setAnimation(animation);
    buttonView.animate()
        .setDuration(durationMillis)
        .start();
  }

  public static void shakeHorizontally(View view, float distance, long period) {
    // The start action moves the view one width left of the target before sliding to distance. For
    // example, with distance 150 and width 300, it runs from -150 to 150.
    view.animate().translationX(distance).withStartAction(() -> view.setTranslationX(distance - view.getWidth()));
    // The listener is taken off the view's shared animator at the first end, so the way back runs once.
    view.animate().setListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) { }

      @Override
      public void onAnimationCancel(Animator animation) {}

      @Override
      public void onAnimationEnd(Animator animation) {
        view.animate().setListener(null);
        // The second slide mirrors the first. With the same numbers it jumps to -450 and slides to
        // -150.
        view.animate().translationX(-distance).withStartAction(() -> view.setTranslationX(-distance - view.getWidth()));
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    view.animate().setDuration(period).start();

  }

  /**
   * The view must already be measured, because getMeasuredHeight is read once and each frame
   * scales it down.
   */
  public static void collapse(View v) {
    final int initialHeight = v.getMeasuredHeight();

    Animation animation = new Animation() {
      @Override
      public void applyTransformation(float interpolatedTime, Transformation t) {
        // The final frame sets GONE instead of setting the height to 0, so the view stops taking
        // space.
        if (interpolatedTime == 1) {
          v.setVisibility(View.GONE);
        } else {
          v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
          v.requestLayout();
        }
      }

      @Override
      public boolean willChangeBounds() {
        return true;
      }
    };


    // Duration is the height in dp, one millisecond per dp. For example, 300 px at density 2 gives
    // 150 ms.
    animation.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
    v.startAnimation(animation);
  }
}
