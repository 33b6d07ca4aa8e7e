/*
 * Covers the main screen under Robolectric in three areas. It checks what setup wires together:
 * the licensed player wrapper, the CDG overlay, the cabinet background, the licence screen and the
 * stopped playback service. It checks that the menu key opens the books picker and that an m3u
 * result fills the queue. It also checks how controller visibility, window focus and the back key
 * switch the fullscreen flags. JUnit creates a new instance for each test method, so each test
 * gets its own set-up activity through the field initialisers.
 */
package braroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   private final ActivityController<MainActivity> controller =
      Robolectric.buildActivity(MainActivity.class).setup();
   private final MainActivity activity = this.controller.get();
   /**
    * The PlayerView is expected as the first child of the content frame.
    */
   private final PlayerView playerView =
      (PlayerView) ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);

   @Test
   public void showsTheLicensedPlayerAsksForALicenceAndReleasesThePlayer() {
      Player player = this.playerView.getPlayer();
      assertTrue(player instanceof LicensedControlsPlayer);
      assertTrue(this.playerView.getOverlayFrameLayout().getChildAt(0) instanceof MainActivity_CdgSurface);
      assertTrue(this.activity.getWindow().getDecorView().getBackground() instanceof JukeboxCabinetDrawable);
      Intent started = shadowOf(this.activity).getNextStartedActivity();
      assertEquals(LicenceActivity.class.getName(), started.getComponent().getClassName());
      // Setup must have stopped AudioPlaybackService, and it must be the first stopped service
      // recorded.
      Intent stopped = shadowOf(this.activity).getNextStoppedService();
      assertEquals(AudioPlaybackService.class.getName(), stopped.getComponent().getClassName());

      this.controller.pause().stop().destroy();
      // After destroy, the ExoPlayer inside the ForwardingPlayer wrapper must be released.
      assertTrue(((ExoPlayer) ((ForwardingPlayer) player).getWrappedPlayer()).isReleased());
   }

   @Test
   public void menuOpensTheBooksAndTheChosenBookIsQueued() throws Exception {
      // Keys other than MENU are not consumed here, so dispatchKeyEvent returns false for them.
      assertFalse(this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
      assertTrue(this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
      ShadowActivity shadow = shadowOf(this.activity);
      Intent books = shadow.getNextStartedActivityForResult().intent;
      assertEquals(BooksActivity.class.getName(), books.getComponent().getClassName());

      File book = new File(this.activity.getCacheDir(), "book.m3u");
      // The playlist holds an EXTINF title for the first entry only, a relative path, a blank line
      // and an absolute URL. The blank line must be skipped, which gives two items, and the second
      // item gets no title.
      Files.write(book.toPath(), "#EXTM3U\n#EXTINF:180,First Song\nfirst.mp3\n\nhttp://localhost/second.mp3\n"
         .getBytes(StandardCharsets.UTF_8));
      shadow.receiveResult(books, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(book)));
      Player player = this.playerView.getPlayer();
      assertEquals(2, player.getMediaItemCount());
      assertEquals("First Song", player.getMediaItemAt(0).mediaMetadata.title.toString());
      assertNull(player.getMediaItemAt(1).mediaMetadata.title);
      // An http entry keeps its URL unchanged.
      assertEquals("http://localhost/second.mp3", player.getMediaItemAt(1).localConfiguration.uri.toString());
      // Queueing a book must not start playback.
      assertFalse(player.getPlayWhenReady());

      File missing = new File(this.activity.getCacheDir(), "missing.m3u");
      // A file that does not exist must raise the unreadable-book toast and leave the earlier two
      // items in the queue.
      shadow.receiveResult(books, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
      assertEquals(this.activity.getString(R.string.book_unreadable), ShadowToast.getTextOfLatestToast());
      assertEquals(2, player.getMediaItemCount());
   }

   @Test
   public void controllerVisibilityAndFocusSwitchFullscreenAndBackHidesTheController() {
      View decor = this.activity.getWindow().getDecorView();
      this.playerView.showController();
      // Idling the main looper for a second lets the controller's delayed show and hide work run
      // before the state is read.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      // With the controller visible, back hides it and sets fullscreen instead of finishing the
      // activity.
      this.activity.onBackPressed();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertFalse(this.playerView.isControllerFullyVisible());
      assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
      assertFalse(this.activity.isFinishing());

      decor.setSystemUiVisibility(0);
      // Regaining window focus must reapply the immersive flags that were cleared just above.
      this.activity.onWindowFocusChanged(true);
      assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

      this.playerView.showController();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      // While the controller shows, every system UI flag is cleared.
      assertEquals(0, decor.getSystemUiVisibility());

      this.playerView.hideController();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      // Only once the controller is hidden does back finish the activity.
      this.activity.onBackPressed();
      assertTrue(this.activity.isFinishing());
   }
}
