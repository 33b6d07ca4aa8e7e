package braroto;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class JukeboxRecordDrawable extends Drawable implements IGCUserPeer {
   private ArrayList refList;

   public JukeboxRecordDrawable() {
      if (this.getClass() == JukeboxRecordDrawable.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.JukeboxRecordDrawable, JukeStage.Android", "", this, new Object[0]
         );
      }
   }

   /**
    * Intrinsic size comes from native code; per the Drawable contract, -1 means the drawable has
    * no intrinsic width.
    */
   @Override
   public int getIntrinsicWidth() {
      return this.n_getIntrinsicWidth();
   }

   private native int n_getIntrinsicWidth();

   @Override
   public int getIntrinsicHeight() {
      // Asked separately from width, so the two native results can differ.
      return this.n_getIntrinsicHeight();
   }

   private native int n_getIntrinsicHeight();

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
      // Must be a PixelFormat opacity constant such as PixelFormat.TRANSLUCENT.
      return this.n_getOpacity();
   }

   private native int n_getOpacity();

   @Override
   public void monodroidAddReference(Object obj) {
      // Created lazily, so a drawable that never gets references allocates no list.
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
