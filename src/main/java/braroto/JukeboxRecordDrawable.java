/*
 * Draws a black disc with a smaller coloured centre circle in the middle of its bounds, and
 * reports a fixed square intrinsic size so a view can size it without explicit bounds. Two paints
 * hold the disc and label colours, and alpha and colour filter go to both so they change together.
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

public class JukeboxRecordDrawable extends Drawable implements IGCUserPeer {
   private static final int SIZE = 512;
   private static final int LABEL_COLOUR = 0xFFD4A017;

   private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
   private ArrayList refList;

   public JukeboxRecordDrawable() {
      if (this.getClass() == JukeboxRecordDrawable.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.JukeboxRecordDrawable, JukeStage.Android", "", this, new Object[0]
         );
      }

      this.disc.setColor(Color.BLACK);
      this.label.setColor(LABEL_COLOUR);
   }

   /**
    * The record is drawn at 512 pixels square; per the Drawable contract, -1 would mean the
    * drawable has no intrinsic width.
    */
   @Override
   public int getIntrinsicWidth() {
      return this.n_getIntrinsicWidth();
   }

   private int n_getIntrinsicWidth() {
      return SIZE;
   }

   @Override
   public int getIntrinsicHeight() {
      // Asked separately from width, though the record is square.
      return this.n_getIntrinsicHeight();
   }

   private int n_getIntrinsicHeight() {
      return SIZE;
   }

   @Override
   public void draw(Canvas canvas) {
      this.n_draw(canvas);
   }

   private void n_draw(Canvas canvas) {
      Rect bounds = this.getBounds();
      // The radius is half the shorter side, so non-square bounds still give a circle that fits:
      // 512 by 300 gives 150.
      float radius = Math.min(bounds.width(), bounds.height()) / 2f;
      canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, this.disc);
      // The label circle has a third of the disc radius, 50 in that case, and shares the disc's
      // exact centre.
      canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius / 3, this.label);
   }

   @Override
   public void setAlpha(int alpha) {
      this.n_setAlpha(alpha);
   }

   private void n_setAlpha(int alpha) {
      // Both paints take the alpha, so the disc and the label stay in proportion.
      this.disc.setAlpha(alpha);
      this.label.setAlpha(alpha);
      this.invalidateSelf();
   }

   @Override
   public void setColorFilter(ColorFilter colorFilter) {
      this.n_setColorFilter(colorFilter);
   }

   private void n_setColorFilter(ColorFilter colorFilter) {
      this.disc.setColorFilter(colorFilter);
      this.label.setColorFilter(colorFilter);
      this.invalidateSelf();
   }

   @Override
   public int getOpacity() {
      return this.n_getOpacity();
   }

   private int n_getOpacity() {
      // TRANSLUCENT because the corners outside the disc are left undrawn.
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
