/*
 * Hosts the player screen. It builds a media player whose network reads go through
 * IptvCompatibilityDataSource, wraps it in the licence gate, and shows it in a PlayerView with
 * record artwork, a CD+G overlay and a cabinet-style window background. The Menu key opens
 * BooksActivity for a result, and the returned document is read as a playlist whose entries
 * replace the player's queue. Leaving the screen while playing starts AudioPlaybackService,
 * returning to it stops the service, and destroying the activity releases the player. If no
 * licence has been accepted yet, LicenceActivity opens on top at creation.
 */
package braroto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * Every lifecycle, key, focus and configuration callback is forwarded to its n_ method, which calls
 * the superclass where Android needs it; the public methods don't.
 */
public class MainActivity extends Activity implements IGCUserPeer {
   /**
    * Request code that n_onActivityResult checks to recognise BooksActivity's result.
    */
   private static final int BOOKS_REQUEST = 1;
   private static final int CABINET_COLOUR = 0xFF8B1E1E;

   private LicensedControlsPlayer player;
   private PlayerView playerView;
   private MainActivity_FullscreenControls fullscreenControls;
   private ArrayList refList;

   public MainActivity() {
      if (this.getClass() == MainActivity.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.MainActivity, JukeStage.Android", "", this, new Object[0]
         );
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      this.n_onCreate(savedInstanceState);
   }

   private void n_onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      DataSource.Factory dataSourceFactory =
         new DefaultDataSource.Factory(this, new IptvCompatibilityDataSource_Factory());
      this.player = new LicensedControlsPlayer(new ExoPlayer.Builder(this)
         .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory))
         .build());
      this.playerView = new PlayerView(this);
      this.playerView.setPlayer(this.player);
      this.playerView.setDefaultArtwork(new JukeboxRecordDrawable());
      this.playerView.setShutterBackgroundColor(Color.TRANSPARENT);
      MainActivity_CdgSurface cdgSurface = new MainActivity_CdgSurface(this);
      // The overlay reads position from the same wrapped player and fetches its graphics through
      // the same data source chain as the audio.
      cdgSurface.player = this.player;
      cdgSurface.dataSourceFactory = dataSourceFactory;
      // Added to the overlay frame, which PlayerView keeps above the video surface.
      this.playerView.getOverlayFrameLayout().addView(cdgSurface);
      this.fullscreenControls = new MainActivity_FullscreenControls(this);
      this.playerView.setControllerVisibilityListener(this.fullscreenControls);
      this.setContentView(this.playerView);
      // The cabinet shape is drawn with the gloss band inset inside it.
      this.getWindow().setBackgroundDrawable(
         new JukeboxCabinetDrawable(new GlossSurfaceDrawable(), CABINET_COLOUR)
      );
      // Plain startActivity, not for a result: the licence activity only sets a static flag, which
      // the player reads later.
      if (!LicenceActivity.licensed) {
         this.startActivity(new Intent(this, LicenceActivity.class));
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      this.n_onActivityResult(requestCode, resultCode, data);
   }

   private void n_onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Cancelled picks and other request codes leave the player as it is.
      if (requestCode != BOOKS_REQUEST || resultCode != RESULT_OK) {
         return;
      }
      List<MediaItem> items = new ArrayList<>();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(
         this.getContentResolver().openInputStream(data.getData()), StandardCharsets.UTF_8
      ))) {
         String title = null;
         // Lines are read as an extended playlist: '#EXTINF:215,Song A' sets the title 'Song A'
         // for the next non-comment line, which becomes one item. A URI with no such line before
         // it gets a null title.
         for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
               // With no comma, indexOf returns -1, and the whole trimmed '#EXTINF:' line becomes
               // the title.
               title = line.substring(line.indexOf(',') + 1);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
               MediaMetadata metadata = new MediaMetadata.Builder().setTitle(title).build();
               items.add(new MediaItem.Builder().setUri(line).setMediaMetadata(metadata).build());
               // Cleared so that a title applies to one entry only.
               title = null;
            }
         }
      } catch (IOException e) {
         // On a read error nothing is handed to the player, so the current queue stays.
         Toast.makeText(this, R.string.book_unreadable, Toast.LENGTH_LONG).show();
         return;
      }
      // setMediaItems replaces the whole queue; an empty playlist leaves the player with no items.
      this.player.setMediaItems(items);
      this.player.prepare();
      this.player.play();
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      this.n_onWindowFocusChanged(hasFocus);
   }

   private void n_onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // On regaining focus, the system bars are set again to match whether the controller is
      // showing.
      if (hasFocus) {
         this.fullscreenControls.onVisibilityChanged(
            this.playerView.isControllerFullyVisible() ? View.VISIBLE : View.GONE
         );
      }
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      // The n_ result is returned unchanged; true marks the key event as consumed.
      return this.n_dispatchKeyEvent(event);
   }

   private boolean n_dispatchKeyEvent(KeyEvent event) {
      boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
      // Only the down event opens the book list and is consumed; the matching up event goes to the
      // superclass.
      if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && down) {
         this.startActivityForResult(new Intent(this, BooksActivity.class), BOOKS_REQUEST);
         return true;
      }
      return super.dispatchKeyEvent(event);
   }

   @Override
   public void onBackPressed() {
      this.n_onBackPressed();
   }

   private void n_onBackPressed() {
      // The first Back hides visible controls; only a Back pressed with them hidden leaves the
      // activity.
      if (this.playerView.isControllerFullyVisible()) {
         this.playerView.hideController();
      } else {
         super.onBackPressed();
      }
   }

   @Override
   public void onStart() {
      this.n_onStart();
   }

   private void n_onStart() {
      super.onStart();
      // Back in the foreground, the service and its notification are not needed; stopping a
      // service that isn't running does nothing.
      this.stopService(new Intent(this, AudioPlaybackService.class));
   }

   @Override
   public void onStop() {
      this.n_onStop();
   }

   private void n_onStop() {
      super.onStop();
      // Only active playback moves to the foreground service; a paused player is simply left as it
      // is.
      if (this.player.isPlaying()) {
         this.startForegroundService(new Intent(this, AudioPlaybackService.class));
      }
   }

   @Override
   public void onDestroy() {
      this.n_onDestroy();
   }

   private void n_onDestroy() {
      super.onDestroy();
      // The wrapper forwards release to the ExoPlayer it holds.
      this.player.release();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      this.n_onConfigurationChanged(newConfig);
   }

   private void n_onConfigurationChanged(Configuration newConfig) {
      // Nothing beyond the superclass call is done for a configuration change delivered here.
      super.onConfigurationChanged(newConfig);
   }

   @Override
   public void monodroidAddReference(Object obj) {
      if (this.refList == null) {
         this.refList = new ArrayList();
      }

      this.refList.add(obj);
   }

   @Override
   public void monodroidClearReferences() {
      if (this.refList != null) {
         this.refList.clear();
      }
   }
}
