/*
 * Renders the karaoke graphics for the player's current item. It fetches a sibling .cdg file, then
 * on each draw replays its 24-byte packets up to the one matching the playback position. Decoded
 * state is a 300 by 216 grid of 4-bit colour indexes plus a 16-entry palette, and each draw maps
 * the indexes through the palette into a bitmap scaled to the view. Loading runs on a background
 * thread that hands the bytes back through a volatile field, while packet replay and drawing stay
 * on the UI thread. The player and dataSourceFactory fields must be set before the first draw.
 */
package braroto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * A View that draws the CD+G karaoke graphics of the player's current item; the three
 * constructors mirror View's, so it can be built in code or inflated from XML.
 */
public class MainActivity_CdgSurface extends View implements IGCUserPeer {
   private static final int WIDTH = 300;
   private static final int HEIGHT = 216;
   private static final int PACKET = 24;
   /**
    * Packets per second of playback, used to turn a position in milliseconds into a packet index.
    */
   private static final int PACKETS_PER_SECOND = 300;

   Player player;
   DataSource.Factory dataSourceFactory;

   /**
    * One colour index per pixel, in row-major order; each value is 0 to 15.
    */
   private final int[] pixels = new int[WIDTH * HEIGHT];
   private final int[] colours = new int[16];
   /**
    * Scratch array for the palette lookup, reused every frame.
    */
   private final int[] argb = new int[WIDTH * HEIGHT];
   private final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
   /**
    * Volatile because the loader thread compares item and writes graphics while the UI thread
    * reads them.
    */
   private volatile MediaItem item;
   private volatile byte[] graphics;
   /**
    * Index of the next packet to run; every packet below it has already been applied to pixels and
    * colours.
    */
   private int packet;
   private ArrayList refList;

   public MainActivity_CdgSurface(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      if (this.getClass() == MainActivity_CdgSurface.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.MainActivity+CdgSurface, JukeStage.Android",
            "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib",
            this,
            new Object[]{context, attrs, defStyleAttr}
         );
      }
   }

   public MainActivity_CdgSurface(Context context, AttributeSet attrs) {
      super(context, attrs);
      if (this.getClass() == MainActivity_CdgSurface.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.MainActivity+CdgSurface, JukeStage.Android",
            "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android",
            this,
            new Object[]{context, attrs}
         );
      }
   }

   public MainActivity_CdgSurface(Context context) {
      super(context);
      if (this.getClass() == MainActivity_CdgSurface.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.MainActivity+CdgSurface, JukeStage.Android",
            "Android.Content.Context, Mono.Android",
            this,
            new Object[]{context}
         );
      }
   }

   @Override
   public void onDraw(Canvas canvas) {
      this.n_onDraw(canvas);
   }

   private void n_onDraw(Canvas canvas) {
      MediaItem current = this.player.getCurrentMediaItem();
      // A new item, or no item, drops the old graphics and restarts replay; an equal item keeps
      // the decoded state.
      if (!Objects.equals(current, this.item)) {
         this.item = current;
         this.graphics = null;
         this.packet = 0;
         if (current != null && current.localConfiguration != null) {
            this.load(current);
         }
      }
      if (this.player.isPlaying()) {
         // While playing, the next frame is requested now, which keeps redraws going; while
         // paused, a redraw comes only from postInvalidate or from outside the view.
         this.postInvalidateOnAnimation();
      }
      byte[] graphics = this.graphics;
      if (graphics == null) {
         return;
      }
      long position = this.player.getCurrentPosition();
      // A position of 2000 ms gives 2000*300/1000 = 600 packets, capped at the file's whole
      // packets: a 24000-byte file has 1000, and a trailing partial packet never runs.
      long target = Math.min(position * PACKETS_PER_SECOND / 1000, graphics.length / PACKET);
      if (target < this.packet) {
         // A seek back replays the graphics from the start.
         this.packet = 0;
      }
      // Replay from packet 0 starts with a blank screen and a fully transparent palette, so
      // nothing shows until a palette load runs.
      if (this.packet == 0) {
         Arrays.fill(this.pixels, 0);
         Arrays.fill(this.colours, Color.TRANSPARENT);
      }
      // Only packets not yet run are executed, so steady playback costs a few packets per frame
      // rather than a full replay.
      for (; this.packet < target; this.packet++) {
         this.execute(graphics, this.packet * PACKET);
      }
      for (int i = 0; i < this.argb.length; i++) {
         this.argb[i] = this.colours[this.pixels[i]];
      }
      this.screen.setPixels(this.argb, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
      // The 300 by 216 bitmap is stretched to the view's full size without keeping its aspect
      // ratio.
      canvas.drawBitmap(this.screen, null, new Rect(0, 0, this.getWidth(), this.getHeight()), null);
   }

   /** Reads the item's .cdg twin on a background thread; without one, nothing is drawn. */
   private void load(MediaItem item) {
      Uri uri = item.localConfiguration.uri;
      String path = String.valueOf(uri.getPath());
      int dot = path.lastIndexOf('.');
      // The extension is swapped only if its dot is in the last path segment: '/music/song.mp3'
      // becomes '/music/song.cdg', while '/music.d/song' becomes '/music.d/song.cdg'.
      String twin = (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".cdg";
      // The scheme, host and query of the audio URI are kept; only the path changes.
      DataSpec dataSpec = new DataSpec(uri.buildUpon().path(twin).build());
      // A fresh source for each load, so the background read shares no source object with audio
      // playback.
      DataSource source = this.dataSourceFactory.createDataSource();
      new Thread(() -> {
         try {
            source.open(dataSpec);
            byte[] bytes = DataSourceUtil.readToEnd(source);
            // If the player has moved to another item in the meantime, the bytes are dropped, so
            // stale graphics never replace the current ones.
            if (item == this.item) {
               this.graphics = bytes;
               this.postInvalidate();
            }
         } catch (IOException e) {
            // No twin: the item has no graphics.
         } finally {
            // Closed whether the read succeeded or failed.
            DataSourceUtil.closeQuietly(source);
         }
      }).start();
   }

   /** Runs one CD+G packet: only the graphics command (9), and of it the instructions below. */
   private void execute(byte[] graphics, int offset) {
      // The low six bits of the first byte hold the command; packets with any other value are
      // skipped.
      if ((graphics[offset] & 0x3F) != 9) {
         return;
      }
      int instruction = graphics[offset + 1] & 0x3F;
      // Instruction data starts four bytes into the packet, and the cases below read up to 16
      // bytes from here.
      int data = offset + 4;
      if (instruction == 1) {
         // Clears the whole screen to the colour index in the first data byte.
         Arrays.fill(this.pixels, graphics[data] & 0x0F);
      } else if (instruction == 2) {
         for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
               // The border is the outer 6 columns on each side and the outer 12 rows at top and
               // bottom, one tile's width and height.
               if (x < 6 || x >= WIDTH - 6 || y < 12 || y >= HEIGHT - 12) {
                  this.pixels[y * WIDTH + x] = graphics[data] & 0x0F;
               }
            }
         }
      } else if (instruction == 6 || instruction == 38) {
         int row = graphics[data + 2] & 0x1F;
         int column = graphics[data + 3] & 0x3F;
         // The grid holds 18 rows of tiles by 50 columns; positions beyond it are skipped so the
         // pixel index stays in range.
         if (row >= HEIGHT / 12 || column >= WIDTH / 6) {
            return;
         }
         for (int y = 0; y < 12; y++) {
            int bits = graphics[data + 4 + y];
            for (int x = 0; x < 6; x++) {
               // Reading the low six bits from left to right, a 0 picks the first data byte's
               // colour and a 1 picks the second's.
               int colour = graphics[data + ((bits >> (5 - x)) & 1)] & 0x0F;
               int pixel = (row * 12 + y) * WIDTH + column * 6 + x;
               // Instruction 6 writes the colour, while 38 XORs it into what is already there, so
               // applying the same tile twice restores the screen.
               this.pixels[pixel] = instruction == 6 ? colour : this.pixels[pixel] ^ colour;
            }
         }
      } else if (instruction == 30 || instruction == 31) {
         for (int i = 0; i < 8; i++) {
            int high = graphics[data + 2 * i];
            int low = graphics[data + 2 * i + 1];
            int red = (high >> 2) & 0x0F;
            int green = ((high & 0x03) << 2) | ((low >> 4) & 0x03);
            int blue = low & 0x0F;
            // Each colour is 4 bits per channel packed into two bytes: high 0x3F and low 0x3F give
            // red 15, green 12|3 = 15 and blue 15, each scaled by 17 to 255, which is white.
            // Instruction 30 loads entries 0 to 7, and 31 loads entries 8 to 15.
            this.colours[(instruction - 30) * 8 + i] = Color.rgb(red * 17, green * 17, blue * 17);
         }
      }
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
