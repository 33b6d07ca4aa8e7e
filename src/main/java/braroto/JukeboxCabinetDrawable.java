package braroto;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class JukeboxCabinetDrawable extends Drawable implements IGCUserPeer {
   private ArrayList refList;

   public JukeboxCabinetDrawable() {
      // Both constructors activate only for this exact class, leaving subclasses to do their own.
      if (this.getClass() == JukeboxCabinetDrawable.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.JukeboxCabinetDrawable, JukeStage.Android",
            "",
            this,
            new Object[0]
         );
      }
   }

   /**
    * The signature string names both parameter types, separated by a colon, in the same order as
    * the argument array; the int is boxed.
    */
   public JukeboxCabinetDrawable(Drawable drawable, int value) {
      if (this.getClass() == JukeboxCabinetDrawable.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.JukeboxCabinetDrawable, JukeStage.Android",
            "Android.Graphics.Drawables.Drawable, Mono.Android:System.Int32, System.Private.CoreLib",
            this,
            new Object[]{drawable, value}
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
      // Must return a PixelFormat opacity constant.
      return this.n_getOpacity();
   }

   private native int n_getOpacity();

   @Override
   public void monodroidAddReference(Object obj) {
      if (this.refList == null) {
         this.refList = new ArrayList();
      }

      this.refList.add(obj);
   }

   @Override
   public void monodroidClearReferences() {
      // Does nothing when no reference was ever added.
      if (this.refList != null) {
         this.refList.clear();
      }
   }
}
