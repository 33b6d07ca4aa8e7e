package braroto;

import androidx.media3.ui.PlayerView;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * Listener for PlayerView controller visibility; the second constructor passes the owning
 * MainActivity to the managed peer.
 */
public class MainActivity_FullscreenControls implements IGCUserPeer, PlayerView.ControllerVisibilityListener {
   private ArrayList refList;

   public MainActivity_FullscreenControls() {
      if (this.getClass() == MainActivity_FullscreenControls.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.MainActivity+FullscreenControls, JukeStage.Android",
            "",
            this,
            new Object[0]
         );
      }
   }

   /**
    * The activity goes into the argument array, so it must match the MainActivity entry in the
    * signature string.
    */
   public MainActivity_FullscreenControls(MainActivity activity) {
      if (this.getClass() == MainActivity_FullscreenControls.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.MainActivity+FullscreenControls, JukeStage.Android",
            "JukeStage.AndroidApp.MainActivity, JukeStage.Android",
            this,
            new Object[]{activity}
         );
      }
   }

   @Override
   public void onVisibilityChanged(int visibility) {
      // Receives a View visibility constant, VISIBLE or GONE, as reported by PlayerView.
      this.n_onVisibilityChanged(visibility);
   }

   private native void n_onVisibilityChanged(int visibility);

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
