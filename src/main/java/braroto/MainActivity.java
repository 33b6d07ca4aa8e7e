package braroto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * Every lifecycle, key, focus and configuration callback is forwarded to native code; none of them
 * calls the superclass here.
 */
public class MainActivity extends Activity implements IGCUserPeer {
   private ArrayList refList;

   public MainActivity() {
      if (this.getClass() == MainActivity.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.MainActivity, JukeStage.Android", "", this, new Object[0]
         );
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      this.n_onCreate(savedInstanceState);
   }

   private native void n_onCreate(Bundle savedInstanceState);

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      this.n_onActivityResult(requestCode, resultCode, data);
   }

   private native void n_onActivityResult(int requestCode, int resultCode, Intent data);

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      // Runs each time the window gains or loses focus, not only at start.
      this.n_onWindowFocusChanged(hasFocus);
   }

   private native void n_onWindowFocusChanged(boolean hasFocus);

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      // The native result is returned unchanged; true marks the key event as consumed.
      return this.n_dispatchKeyEvent(event);
   }

   private native boolean n_dispatchKeyEvent(KeyEvent event);

   @Override
   public void onBackPressed() {
      this.n_onBackPressed();
   }

   private native void n_onBackPressed();

   @Override
   public void onStart() {
      this.n_onStart();
   }

   private native void n_onStart();

   @Override
   public void onStop() {
      this.n_onStop();
   }

   private native void n_onStop();

   @Override
   public void onDestroy() {
      this.n_onDestroy();
   }

   private native void n_onDestroy();

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      // Called only for changes the activity declares it handles itself; other changes recreate
      // the activity.
      this.n_onConfigurationChanged(newConfig);
   }

   private native void n_onConfigurationChanged(Configuration newConfig);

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
