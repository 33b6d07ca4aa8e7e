/*
 * Works as a layer that lightens the top half of its bounds. The paint's colour is set once at
 * construction; after that, only its alpha and colour filter change.
 */
package braroto;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * A translucent white band over the top half of the bounds; drawing, alpha, colour filter and
 * opacity are decided in the n_ methods, which the public ones forward to.
 */
public class GlossSurfaceDrawable extends Drawable implements IGCUserPeer {
   /**
    * 0x40 is 64 of 255, so at full drawable alpha the band is about a quarter opaque.
    */
   private static final int GLOSS_ALPHA = 0x40;

   private final Paint paint = new Paint();
   private ArrayList refList;

   public GlossSurfaceDrawable() {
      if (this.getClass() == GlossSurfaceDrawable.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.GlossSurfaceDrawable, JukeStage.Android", "", this, new Object[0]
         );
      }

      this.paint.setColor(Color.argb(GLOSS_ALPHA, 255, 255, 255));
   }

   @Override
   public void draw(Canvas canvas) {
      this.n_draw(canvas);
   }

   private void n_draw(Canvas canvas) {
      Rect bounds = this.getBounds();
      // The bottom edge is exactCenterY, so bounds running from 0 to 100 are covered from 0 to 50.
      canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.exactCenterY(), this.paint);
   }

   @Override
   public void setAlpha(int alpha) {
      this.n_setAlpha(alpha);
   }

   private void n_setAlpha(int alpha) {
      // This scales the built-in alpha rather than replacing it: 255 gives 64, 128 gives
      // 64*128/255 = 32 with integer division, and 0 gives 0.
      this.paint.setAlpha(GLOSS_ALPHA * alpha / 255);
      this.invalidateSelf();
   }

   @Override
   public void setColorFilter(ColorFilter colorFilter) {
      this.n_setColorFilter(colorFilter);
   }

   private void n_setColorFilter(ColorFilter colorFilter) {
      this.paint.setColorFilter(colorFilter);
      this.invalidateSelf();
   }

   @Override
   public int getOpacity() {
      return this.n_getOpacity();
   }

   private int n_getOpacity() {
      // TRANSLUCENT because the band is partly transparent and covers only half the bounds.
      return PixelFormat.TRANSLUCENT;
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
