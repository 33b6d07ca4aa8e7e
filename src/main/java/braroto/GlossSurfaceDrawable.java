package braroto;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * Drawing, alpha, colour filter and opacity are all decided in native code; this class only
 * forwards them.
 */
public class GlossSurfaceDrawable extends Drawable implements IGCUserPeer {
   private ArrayList refList;

   public GlossSurfaceDrawable() {
      if (this.getClass() == GlossSurfaceDrawable.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.GlossSurfaceDrawable, JukeStage.Android", "", this, new Object[0]
         );
      }
   }

   @Override
   public void draw(Canvas canvas) {
      this.n_draw(canvas);
   }

   private native void n_draw(Canvas canvas);

   @Override
   public void setAlpha(int alpha) {
      this.n_setAlpha(alpha);
   }

   private native void n_setAlpha(int alpha);

   @Override
   public void setColorFilter(ColorFilter colorFilter) {
      this.n_setColorFilter(colorFilter);
   }

   private native void n_setColorFilter(ColorFilter colorFilter);

   @Override
   public int getOpacity() {
      // The value must be a PixelFormat opacity constant, as the Drawable contract requires.
      return this.n_getOpacity();
   }

   private native int n_getOpacity();

   @Override
   public void monodroidAddReference(Object obj) {
      // Duplicates are kept; every added object stays reachable until the list is cleared.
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
