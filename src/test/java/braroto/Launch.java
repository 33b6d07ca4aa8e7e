/*
 * Walks the app's screens on a landscape television configuration instead of asserting anything.
 * Each loop step renders the whole decor view at its laid-out size into a PNG named after the
 * activity class, then takes the intent that activity started to build the next one. That same
 * intent is passed to buildActivity, so the next screen gets the extras it was opened with. The
 * walk ends when a screen starts nothing.
 */
package braroto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app as Android does, from MainActivity through each screen that
 * the last one opened, and writes every screen to target/screens. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class Launch {
   @Test
   public void start() throws Exception {
      Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      File screens = new File("target/screens");
      // The mkdirs result is ignored, and an existing PNG with the same class name is overwritten
      // on each run.
      screens.mkdirs();
      while (activity != null) {
         View decor = activity.getWindow().getDecorView();
         Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
         decor.draw(new Canvas(screen));
         File png = new File(screens, activity.getClass().getSimpleName() + ".png");
         try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
         }
         System.out.println("Screen: " + png);
         // getNextStartedActivity takes the intent off the shadow's queue. The component class is
         // then loaded by name and cast to Activity before it is built.
         Intent next = shadowOf(activity).getNextStartedActivity();
         activity = next == null ? null : Robolectric.buildActivity(
            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next
         ).setup().get();
      }
   }
}
