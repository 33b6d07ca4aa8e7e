package braroto;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * A View drawn from native code; the three constructors mirror View's, so it can be built in code
 * or inflated from XML.
 */
public class MainActivity_CdgSurface extends View implements IGCUserPeer {
   private ArrayList refList;

   public MainActivity_CdgSurface(Context context, AttributeSet attrs, int defStyleAttr) {
      // Java requires super first, so the View is fully constructed before the managed peer is
      // activated.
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
         // Each signature string must list exactly the constructor's parameter types,
         // colon-separated, in argument order.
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
      // Called on every redraw of the view.
      this.n_onDraw(canvas);
   }

   private native void n_onDraw(Canvas canvas);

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
