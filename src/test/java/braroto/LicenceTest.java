/*
 * Checks the licence gate from two sides. The licence screen is driven by clicking its button
 * first with an empty key and then with a non-empty one. LicensedControlsPlayer must keep a
 * wrapped ExoPlayer idle and paused while the app is unlicensed. The static
 * LicenceActivity.licensed flag is read directly as shared state after the refusal.
 */
package braroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
   @Test
   public void emptyKeyIsAskedForAndAKeyTheServerRefusesLeavesTheAppUnlicensed() throws Exception {
      LicenceActivity activity = Robolectric.buildActivity(LicenceActivity.class).setup().get();
      ViewGroup content = activity.findViewById(android.R.id.content);
      ViewGroup layout = (ViewGroup) content.getChildAt(0);
      // Children are reached by index: 0 is the key field, 1 the submit button and 2 the status
      // line.
      TextView key = (TextView) layout.getChildAt(0);
      TextView status = (TextView) layout.getChildAt(2);

      layout.getChildAt(1).performClick();
      assertEquals(activity.getString(R.string.licence_key_empty), status.getText().toString());

      key.setText("JUKE-0001");
      layout.getChildAt(1).performClick();
      String refused = activity.getString(R.string.licence_refused);
      // The refusal arrives asynchronously, so the loop polls up to 500 times, 20 ms apart, and
      // drains the main looper each round so that posted status updates run.
      for (int i = 0; i < 500 && !refused.contentEquals(status.getText()); i++) {
         Thread.sleep(20);
         shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals(refused, status.getText().toString());
      assertFalse(LicenceActivity.licensed);
      // A refused key must not finish the screen.
      assertFalse(activity.isFinishing());
   }

   @Test
   public void unlicensedPlayerRefusesToPrepareAndPlay() {
      ExoPlayer exoPlayer = new ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build();
      LicensedControlsPlayer player = new LicensedControlsPlayer(exoPlayer);
      player.setMediaItem(MediaItem.fromUri("http://localhost/song.mp3"));
      // prepare, play and setPlayWhenReady(true) are each tried, so the wrapper has to block all
      // three routes to playback.
      player.prepare();
      player.play();
      player.setPlayWhenReady(true);
      // The state is checked on the wrapped ExoPlayer itself as well as on the wrapper, so a
      // wrapper that only reports paused would not pass.
      assertEquals(Player.STATE_IDLE, exoPlayer.getPlaybackState());
      assertFalse(exoPlayer.getPlayWhenReady());
      assertFalse(player.getPlayWhenReady());
   }
}
