package braroto;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.Player;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * ForwardingPlayer passes every call not overridden here to the wrapped player; play, prepare and
 * the play-when-ready pair go to native code instead.
 */
public class LicensedControlsPlayer extends ForwardingPlayer implements IGCUserPeer {
   private ArrayList refList;

   public LicensedControlsPlayer(Player player) {
      // The wrapped player is set before activation, then handed over again as the IPlayer
      // argument.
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

   private native void n_play();

   @Override
   public void prepare() {
      this.n_prepare();
   }

   private native void n_prepare();

   @Override
   public boolean getPlayWhenReady() {
      return this.n_getPlayWhenReady();
   }

   private native boolean n_getPlayWhenReady();

   @Override
   public void setPlayWhenReady(boolean playWhenReady) {
      this.n_setPlayWhenReady(playWhenReady);
   }

   private native void n_setPlayWhenReady(boolean playWhenReady);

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
