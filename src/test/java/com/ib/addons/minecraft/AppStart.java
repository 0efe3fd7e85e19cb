/*
 * Launches the app as a device would and lets it run for 3 s of wall time. It then renders the
 * visible window into a PNG and prints the class of the screen showing.
 */
package com.ib.addons.minecraft;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The app's start, run by start.sh: prints the screen showing, saves target/start-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

  @Test
  public void start() throws Exception {
    Activity screen = TestSupport.launch();
    long end = System.currentTimeMillis() + 3000;
    // idleUntil advances the looper 25 ms per step while it waits, so animations and loads keep
    // progressing during the 3 s.
    TestSupport.idleUntil(() -> System.currentTimeMillis() > end);

    View decor = screen.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and the write throws if the target directory
    // does not exist.
    try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Showing: " + screen.getClass().getName());
  }
}
