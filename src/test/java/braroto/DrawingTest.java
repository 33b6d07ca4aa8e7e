/*
 * Checks rendering under Robolectric's native graphics mode by reading pixels back from bitmaps.
 * One test writes a small CDG file of hand-built packets, points the CDG surface at an ExoPlayer
 * and a data source factory, and seeks forward and back to see the screen follow the playback
 * position. The other test draws the cabinet and record drawables into a 100 by 100 bitmap and
 * checks colours at chosen points.
 */
package braroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {
   /**
    * Exact opaque ARGB values, because getPixel results are compared with assertEquals, so any
    * blending or partial alpha would fail these checks.
    */
   private static final int RED = Color.rgb(255, 0, 0);
   private static final int BLUE = Color.rgb(0, 0, 255);

   @Test
   public void cdgSurfaceRunsThePacketsUpToThePlayersPosition() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      // Room for forty 24-byte packets, of which packet() fills only slots 0, 1 and 30.
      byte[] cdg = new byte[24 * 40];
      // Colour table low: colour 1 red, colour 2 blue; then memory preset to colour 1.
      packet(cdg, 0, 30, 0, 0, 0x3C, 0x00, 0x00, 0x0F);
      packet(cdg, 1, 1, 1);
      // At 100 ms: a tile in row 1, column 2, colour 2 where the bits are set (its left half).
      packet(cdg, 30, 6, 1, 2, 1, 2, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38, 0x38);
      Files.write(new File(context.getFilesDir(), "song.cdg").toPath(), cdg);

      ExoPlayer player = new ExoPlayer.Builder(context).build();
      player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(context.getFilesDir(), "song.mp3"))));
      MainActivity_CdgSurface surface = new MainActivity_CdgSurface(context);
      // The player and the data source factory are assigned through fields after construction, and
      // both are in place before the first draw.
      surface.player = player;
      surface.dataSourceFactory = new DefaultDataSource.Factory(context, new IptvCompatibilityDataSource_Factory());
      // The view is laid out at the same size as the bitmap it draws into, so pixel coordinates in
      // the assertions mean the same spot on both.
      surface.layout(0, 0, 600, 432);
      Bitmap screen = Bitmap.createBitmap(600, 432, Bitmap.Config.ARGB_8888);

      // The first draws can come before the CDG data is ready, so the loop redraws every 10 ms, up
      // to 500 times (about 5 seconds), until the top-left pixel shows the red memory preset.
      player.seekTo(50);
      for (int i = 0; i < 500 && screen.getPixel(0, 0) != RED; i++) {
         Thread.sleep(10);
         surface.draw(new Canvas(screen));
      }
      assertEquals(RED, screen.getPixel(0, 0));
      assertEquals(RED, screen.getPixel(26, 26));

      // Seeking to 200 ms passes packet 30, so the tile appears. Pixel (26,26) lies in its
      // coloured left half, while (32,26) to its right and (26,50) below stay red.
      player.seekTo(200);
      surface.draw(new Canvas(screen));
      assertEquals(BLUE, screen.getPixel(26, 26));
      assertEquals(RED, screen.getPixel(32, 26));
      assertEquals(RED, screen.getPixel(26, 50));

      // Seeking back to 50 ms must remove the tile again, so the surface has to rebuild the screen
      // for the new position rather than only add newer packets.
      player.seekTo(50);
      surface.draw(new Canvas(screen));
      assertEquals(RED, screen.getPixel(26, 26));
   }

   @Test
   public void drawablesDrawTheirShapesInTheirColours() {
      // The cabinet wraps a gloss drawable. The corner (0,0) is outside its shape, (50,90) shows
      // the plain body colour, and (50,20) must keep full red with some green added by the gloss.
      Bitmap cabinet = draw(new JukeboxCabinetDrawable(new GlossSurfaceDrawable(), RED));
      assertEquals(Color.TRANSPARENT, cabinet.getPixel(0, 0));
      assertEquals(RED, cabinet.getPixel(50, 90));
      int gloss = cabinet.getPixel(50, 20);
      assertEquals(255, Color.red(gloss));
      assertNotEquals(0, Color.green(gloss));

      Drawable record = new JukeboxRecordDrawable();
      // The intrinsic width is 512, but the record is drawn into 100 by 100 bounds, so the pixel
      // checks that follow depend on it scaling to setBounds.
      assertEquals(512, record.getIntrinsicWidth());
      Bitmap shown = draw(record);
      assertEquals(Color.TRANSPARENT, shown.getPixel(2, 2));
      assertEquals(Color.BLACK, shown.getPixel(50, 10));
      assertNotEquals(Color.BLACK, shown.getPixel(50, 50));
      // Alpha 0 must hide the whole drawable, so the centre that was non-black before reads back
      // as transparent.
      record.setAlpha(0);
      assertEquals(Color.TRANSPARENT, draw(record).getPixel(50, 50));
   }

   private static Bitmap draw(Drawable drawable) {
      Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
      drawable.setBounds(0, 0, 100, 100);
      drawable.draw(new Canvas(bitmap));
      return bitmap;
   }

   /** Writes a graphics-command packet with the given instruction and data bytes. */
   private static void packet(byte[] cdg, int index, int instruction, int... data) {
      // Each packet is 24 bytes: byte 0 is set to 9 to mark a graphics command, byte 1 holds the
      // instruction, and the data starts at byte 4. For example, packet 30 begins at offset 720.
      cdg[index * 24] = 9;
      cdg[index * 24 + 1] = (byte) instruction;
      for (int i = 0; i < data.length; i++) {
         cdg[index * 24 + 4 + i] = (byte) data[i];
      }
   }
}
