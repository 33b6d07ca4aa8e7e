/*
 * Switches the activity's window between normal and immersive full screen as the player controls
 * appear and disappear: visible controls bring the system bars back, and hidden ones remove them.
 * It needs the activity passed in; the no-argument constructor leaves that field null, so such an
 * instance must not receive callbacks.
 */
package braroto;

import android.view.View;

import androidx.media3.ui.PlayerView;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class MainActivity_FullscreenControls implements IGCUserPeer, PlayerView.ControllerVisibilityListener {
   private MainActivity activity;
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

   public MainActivity_FullscreenControls(MainActivity activity) {
      if (this.getClass() == MainActivity_FullscreenControls.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.MainActivity+FullscreenControls, JukeStage.Android",
            "JukeStage.AndroidApp.MainActivity, JukeStage.Android",
            this,
            new Object[]{activity}
         );
      }

      this.activity = activity;
   }

   @Override
   public void onVisibilityChanged(int visibility) {
      this.n_onVisibilityChanged(visibility);
   }

   private void n_onVisibilityChanged(int visibility) {
      int fullscreen = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
         | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      // VISIBLE clears all flags; GONE, INVISIBLE or any other value hides the status and
      // navigation bars, and with IMMERSIVE_STICKY a swipe shows them only briefly.
      this.activity.getWindow().getDecorView().setSystemUiVisibility(
         visibility == View.VISIBLE ? 0 : fullscreen
      );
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
