package braroto;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * Each lifecycle callback of this Service hands straight to its native counterpart and passes back
 * what that returns.
 */
public class AudioPlaybackService extends Service implements IGCUserPeer {
   private ArrayList refList;

   public AudioPlaybackService() {
      // Only an instance of exactly this class is activated here; a subclass is left to activate
      // its own type. The empty signature string pairs with the empty argument array.
      if (this.getClass() == AudioPlaybackService.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.AudioPlaybackService, JukeStage.Android",
            "",
            this,
            new Object[0]
         );
      }
   }

   @Override
   public IBinder onBind(Intent intent) {
      return this.n_onBind(intent);
   }

   private native IBinder n_onBind(Intent intent);

   @Override
   public void onCreate() {
      this.n_onCreate();
   }

   private native void n_onCreate();

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      return this.n_onStartCommand(intent, flags, startId);
   }

   private native int n_onStartCommand(Intent intent, int flags, int startId);

   @Override
   public void onTaskRemoved(Intent rootIntent) {
      this.n_onTaskRemoved(rootIntent);
   }

   private native void n_onTaskRemoved(Intent rootIntent);

   @Override
   public void onDestroy() {
      this.n_onDestroy();
   }

   private native void n_onDestroy();

   @Override
   public void monodroidAddReference(Object obj) {
      // Created on first add, so a peer that never receives a reference holds no list.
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
