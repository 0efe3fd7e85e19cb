// Stand-in for pl.droidsonroids.gif.GifImageView of android-gif-drawable, whose native library
// runs on Android devices only: a plain ImageView, which shows a GIF's first frame.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
  public GifImageView(Context context) {
    super(context);
  }

  public GifImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
