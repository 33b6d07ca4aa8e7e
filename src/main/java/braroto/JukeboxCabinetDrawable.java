/*
 * Draws a rounded, filled backing shape in one colour and can lay another drawable inside it,
 * inset from the edge. Alpha and colour-filter changes reach both the shape's paint and the inner
 * drawable. Each draw recomputes the inner bounds from the current bounds, so a resize needs no
 * extra call.
 */
package braroto;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class JukeboxCabinetDrawable extends Drawable implements IGCUserPeer {
   /**
    * Colour used by the no-argument constructor, which also leaves the inner drawable null.
    */
   private static final int DEFAULT_COLOUR = 0xFF5D3A1A;

   /**
    * Anti-aliasing smooths the rounded corners.
    */
   private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private Drawable drawable;
   private ArrayList refList;

   public JukeboxCabinetDrawable() {
      if (this.getClass() == JukeboxCabinetDrawable.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.JukeboxCabinetDrawable, JukeStage.Android",
            "",
            this,
            new Object[0]
         );
      }

      this.paint.setColor(DEFAULT_COLOUR);
   }

   public JukeboxCabinetDrawable(Drawable drawable, int colour) {
      if (this.getClass() == JukeboxCabinetDrawable.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.JukeboxCabinetDrawable, JukeStage.Android",
            "Android.Graphics.Drawables.Drawable, Mono.Android:System.Int32, System.Private.CoreLib",
            this,
            new Object[]{drawable, colour}
         );
      }

      this.drawable = drawable;
      this.paint.setColor(colour);
   }

   @Override
   public void draw(Canvas canvas) {
      this.n_draw(canvas);
   }

   private void n_draw(Canvas canvas) {
      Rect bounds = this.getBounds();
      // The corner radius is an eighth of the shorter side: bounds of 800 by 480 give 60.
      float radius = Math.min(bounds.width(), bounds.height()) / 8f;
      canvas.drawRoundRect(new RectF(bounds), radius, radius, this.paint);
      if (this.drawable != null) {
         // The inner drawable is inset by half the radius on every side, 30 pixels in the 800 by
         // 480 case, which keeps it inside the corner curves.
         int inset = (int) (radius / 2);
         // Bounds are set on every draw, overwriting any bounds set elsewhere on the inner
         // drawable.
         this.drawable.setBounds(
            bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset
         );
         this.drawable.draw(canvas);
      }
   }

   @Override
   public void setAlpha(int alpha) {
      this.n_setAlpha(alpha);
   }

   private void n_setAlpha(int alpha) {
      this.paint.setAlpha(alpha);
      if (this.drawable != null) {
         // Both layers take the same alpha, so they fade together.
         this.drawable.setAlpha(alpha);
      }
      this.invalidateSelf();
   }

   @Override
   public void setColorFilter(ColorFilter colorFilter) {
      this.n_setColorFilter(colorFilter);
   }

   private void n_setColorFilter(ColorFilter colorFilter) {
      this.paint.setColorFilter(colorFilter);
      if (this.drawable != null) {
         this.drawable.setColorFilter(colorFilter);
      }
      this.invalidateSelf();
   }

   @Override
   public int getOpacity() {
      return this.n_getOpacity();
   }

   private int n_getOpacity() {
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
