/*
 * Wraps a player so that starting playback depends on the licence flag in LicenceActivity, which
 * is read again on every call.
 */
package braroto;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.Player;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * ForwardingPlayer passes every call not overridden here to the wrapped player; play, prepare and
 * the play-when-ready pair pass only while the app is licensed.
 */
public class LicensedControlsPlayer extends ForwardingPlayer implements IGCUserPeer {
   private ArrayList refList;

   public LicensedControlsPlayer(Player player) {
      super(player);
      if (this.getClass() == LicensedControlsPlayer.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.LicensedControlsPlayer, JukeStage.Android",
            "AndroidX.Media3.Common.IPlayer, Xamarin.AndroidX.Media3.Common",
            this,
            new Object[]{player}
         );
      }
   }

   @Override
   public void play() {
      this.n_play();
   }

   private void n_play() {
      // Unlicensed calls are dropped silently; nothing is queued to run later.
      if (LicenceActivity.licensed) {
         super.play();
      }
   }

   @Override
   public void prepare() {
      this.n_prepare();
   }

   private void n_prepare() {
      if (LicenceActivity.licensed) {
         // Without prepare the wrapped player loads no media, so MainActivity's prepare-then-play
         // after a book is chosen does nothing while unlicensed.
         super.prepare();
      }
   }

   @Override
   public boolean getPlayWhenReady() {
      return this.n_getPlayWhenReady();
   }

   private boolean n_getPlayWhenReady() {
      // Reports false while unlicensed, even if the wrapped player's value is true.
      return LicenceActivity.licensed && super.getPlayWhenReady();
   }

   @Override
   public void setPlayWhenReady(boolean playWhenReady) {
      this.n_setPlayWhenReady(playWhenReady);
   }

   private void n_setPlayWhenReady(boolean playWhenReady) {
      // true becomes false while unlicensed; false always passes through, so pausing works either
      // way.
      super.setPlayWhenReady(playWhenReady && LicenceActivity.licensed);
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
